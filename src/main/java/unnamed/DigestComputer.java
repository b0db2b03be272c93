/*
 * Computes a message digest over a whole stream while reporting percent progress to an optional
 * listener. computeDigest resets the digest and feeds the stream through a DigestInputStream in
 * 10000-byte reads. It reports 0, then a running estimate, then 100, and returns the digest bytes.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;

public final class DigestComputer {
    
    private MessageDigest digest;
    private ProcessStatusListener listener;
    
    public DigestComputer(MessageDigest type) {
        digest = type;
    }
    
    public void setStatusListener(ProcessStatusListener listener) {
        this.listener = listener;
    }
    
    public byte[] computeDigest(InputStream input, long length) throws IOException {
        // Returns null rather than failing when no digest algorithm or no stream is given.
        if(digest == null || input == null) return null;
        byte[] bytes;
        MessageDigest messageDigest;
        DigestInputStream digestInput = new DigestInputStream(input, digest);
        resetDigest();
        bytes = new byte[10000];
        int bytesRead = 0;
        // progress is estimated from the number of buffer reads expected for the given length
        long loops = length / bytes.length + 1;
        long readed = 0;
        commitStatus(0);
        while(bytesRead >= 0) {
            bytesRead = digestInput.read(bytes);
            // Example: length 25000 gives loops 3, so the four reads report 0, 33, 66 and, on the
            // end-of-stream read, 100.
            commitStatus((int)(readed * 100 / loops));
            readed++;
        }
        commitStatus(100);
        messageDigest = digestInput.getMessageDigest();
        // MessageDigest.digest also resets the digest, so the same instance can hash another
        // stream afterwards.
        return messageDigest.digest();
    }

    protected void commitStatus(int status) {
        if(listener != null) listener.commitProzessStatus(status);
    }
    
    public void resetDigest() {
        digest.reset();
    }

}
