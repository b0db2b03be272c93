/*
 * Callback contract for reporting a process's status codes and final success value.
 */
package unnamed;

public interface ProcessStatusListener
{
    public static final int STATUS_STARTED = 0;
    public static final int STATUS_ENDED = 1;
    
    public void commitProzessStatus( int status );
    
    public void prozessEnded( int success );
}
