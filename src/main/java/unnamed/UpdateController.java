package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

import romscanner.renamer.Renamer;

/**
 * This is the update module controller application class (in application of MVC).
 * It handles the logic behind downloading updates. It also keeps the other ends
 * of events from view.
 *  
 */
public class UpdateController
{
  /**The view of this controller*/
  private static UpdateModuleFrame window;
  /**The instance of the controller which represents all there is to it*/
  private static UpdateController instance;
  /**Flag determining whether instance is initialized or not*/
  private static boolean initialized;
  /**Document of the update catalog loaded from the server.*/  
  private static UpdateCatalog updateDocument;   
  /**Instance of renamer - needed for callbacks.*/
  private static Renamer renamer;  

  /*Constant strings below are encrypted, and decoded in the static initializer.*/  
  
  private static String urlPrefix = "\u9afc\u9aa6\u9aa3\u9ab7\u9ab2\u9aa7\u9ab6\u9afc";
  
  private static String urlSuffix = "\u9ab0\u9ab2\u9aa7\u9ab2\u9abf\u9abc\u9ab4\u9afd\u9aab\u9abe\u9abf";
  
  private static String connectErrorPrefix = "\u9a90\u9ab2\u9abd\u9abd\u9abc\u9aa7\u9af3\u9aa1\u9ab6\u9ab2\u9ab0\u9abb\u9af3";
  
  private static String connectErrorSuffix = "\u9aff\u9af3\u9aa7\u9aa1\u9aaa\u9aba\u9abd\u9ab4\u9af3";
  
  private static String updateErrorMessage = "\u9a90\u9ab2\u9abd\u9abd\u9abc\u9aa7\u9af3\u9abf\u9abc\u9ab2\u9ab7\u9af3\u9aa7\u9abb\u9ab6\u9af3\u9aa6\u9aa3\u9ab7\u9ab2\u9aa7\u9ab6\u9af3\u9ab0\u9ab2\u9aa7\u9ab2\u9abf\u9abc\u9ab4\u9af3\u9ab5\u9aa1\u9abc\u9abe\u9af3\u9aa7\u9abb\u9ab6\u9af3\u9aa6\u9aa3\u9ab7\u9ab2\u9aa7\u9ab6\u9af3\u9aa0\u9ab6\u9aa1\u9aa5\u9ab6\u9aa1\u9aa0\u9afd";
  
  private static String updateErrorTitle = "\u9a9c\u9abd\u9abf\u9aba\u9abd\u9ab6\u9af3\u9aa6\u9aa3\u9ab7\u9ab2\u9aa7\u9ab6";
  
  private static String newMessageTitleSuffix = "\u9af3\u9afb";
  
  private static String newMessageDateSuffix = "\u9afa";
  
  private static String fileErrorPrefix = "\u9a90\u9ab2\u9abd\u9abd\u9abc\u9aa7\u9af3\u9ab0\u9abb\u9ab6\u9ab0\u9ab8\u9af3";
  
  private static String fileErrorSuffix = "\u9ae9\u9af3";
  
  private static String urlErrorPrefix = "\u9a90\u9ab2\u9abd\u9abd\u9abc\u9aa7\u9af3\u9abc\u9aa3\u9ab6\u9abd\u9af3";
  
  private static String urlErrorSuffix = "\u9afd";
  
  static
  {
    urlPrefix = decryptString( urlPrefix );
    urlSuffix = decryptString( urlSuffix );
    connectErrorPrefix = decryptString( connectErrorPrefix );
    connectErrorSuffix = decryptString( connectErrorSuffix );    
    updateErrorMessage = decryptString( updateErrorMessage );
    updateErrorTitle = decryptString( updateErrorTitle );
    newMessageTitleSuffix = decryptString( newMessageTitleSuffix );
    newMessageDateSuffix = decryptString( newMessageDateSuffix ); 
    fileErrorPrefix = decryptString( fileErrorPrefix );
    fileErrorSuffix = decryptString( fileErrorSuffix );    
    urlErrorPrefix = decryptString( urlErrorPrefix );
    urlErrorSuffix = decryptString( urlErrorSuffix );    
    //also initialize here lazy initialized fields
    initialized = false;
  }  
  
  /**
   * Constructor for update controller. Instantiates a view and centers it.
   */
  protected UpdateController()
  {
    super();
    window = new UpdateModuleFrame( this );
    WindowUtils.centreWindow( null, window );
  }

  /**
   * Method which is entry point for application. An instance of this class is created, and
   * a view is initialized.
   */
  public void init()
  {
    try
    {
      try
      {
        updateDocument = new UpdateCatalog( loadDocument( Settings.updateServerUrls[0] + urlPrefix + urlSuffix ) );
      }
      catch( Exception ex )
      {
        System.out.println( connectErrorPrefix + Settings.updateServerUrls[0] + connectErrorSuffix + Settings.updateServerUrls[1] );
        updateDocument = new UpdateCatalog( loadDocument( Settings.updateServerUrls[1] + urlPrefix + urlSuffix ) );
      }

      window.setMissedDownloadableDBFiles( missingDownloadableFiles( updateDocument.getDBItems() ) );
      window.setUpdatesForLocalDBFiles( filesNeedingUpdate( updateDocument.getDBItems() ) );
      window.setCoreUpdates( coreUpdatesToApply( updateDocument.getCoreItemsAsVector() ) );
      window.setMessages( updateDocument.getMessageItems() );
    }
    catch( Exception ex )
    {
      JOptionPane.showMessageDialog( window, updateErrorMessage, updateErrorTitle, JOptionPane.ERROR_MESSAGE );
      instance = null;
      window.dispose();
      initialized = false;
    }
  }

  //////
  // STATIC METHODS
  //////

  /**
   * Lazy initializator method for UpdateController instances.
   */
  private static UpdateController ensureInstance()
  {
    if( instance == null || !initialized )
    {
      initialized = true;
      instance = new UpdateController();
    }
    return instance;
  }

  /**
   * Brings an instance of this class on top of screen. New instance is created if neccessary.
   */
  public static void showFrame( Renamer renamer )
  {
    UpdateController.renamer = renamer;
    ensureInstance();
    instance.init();

    if( instance != null )
      window.setVisible( true );
  }

  /**
   * Checks for new messages on server. If there is new message - shows it.
   */  
  public static void showNewMessages( Renamer renamer )
  {
    UpdateController.renamer = renamer;
    ensureInstance();
    
    //if the catalog can't be loaded there is nothing to show
    try
    {
      updateDocument = new UpdateCatalog( loadDocument( Settings.updateServerUrls[0] + urlPrefix + urlSuffix ) );
    }
    catch( Exception ex )
    {
      return;
    }

    if( updateDocument == null )
      return;

    MessageItem lastMessage = null;
    
    if( instance != null && !updateDocument.getMessageItems().isEmpty() )
      lastMessage = (MessageItem) updateDocument.getMessageItems().lastElement();

    //no message to show
    if( lastMessage == null )
      return;

    //compares date with last readed message, and, if appropriate, show it.
    if( Settings.getInstance().getTimeOfLastReadedMessage() < lastMessage.getTime() )
    {
      Settings.getInstance().setTimeOfLastReadedMessage( lastMessage.getTime() );
      new MessageDialog( renamer.getFrame(), lastMessage.getTitle() + newMessageTitleSuffix + lastMessage.getLocalizedDate() + newMessageDateSuffix, lastMessage.getMessage() );
    }
  }

  /**
   * Returns the core items whose local file is missing or has a SHA different from the one on server.
   */
  private Vector coreUpdatesToApply( Vector items )
  {
    Vector result = new Vector();
    for( Enumeration i = items.elements(); i.hasMoreElements(); )
    {
      CoreItem currentItem = (CoreItem) i.nextElement();
      File currentFile = new File( currentItem.getFileName() );
      try
      {
        //core file has to be replaced if doesn't exist or it's SHA doesn't match with the one on server.    	
        if( !currentFile.exists() || isOutdated( currentFile, currentItem ) )
          result.add( currentItem );
      }
      catch( Exception ex )
      {
        JOptionPane.showMessageDialog( window, fileErrorPrefix + currentFile.getName() + fileErrorSuffix + ex.getLocalizedMessage(), updateErrorTitle, JOptionPane.ERROR_MESSAGE );
      }
    }

    return result;
  }

  /**
   * Returns the downloadable packs which have no file of the same name in the database folder.
   */
  private Vector missingDownloadableFiles( Hashtable downloadable )
  {
    Vector missing = new Vector();

    Hashtable localFiles = new Hashtable();

    //for all local files put them in a hashtable for easier searching.
    for( Enumeration i = DatabaseStore.findAllDBFiles( new File( Settings.getInstance().getDatabasePath() ) ).elements(); i.hasMoreElements(); )    
    {
      File current = (File) i.nextElement();
      localFiles.put( current.getName(), current );
    }

    //from second hashtable searchs for files which are not to be found in first hashtable.
    for( Enumeration i = downloadable.elements(); i.hasMoreElements(); )
    {
      PackItem current = (PackItem) i.nextElement();
      if( localFiles.get( current.getFileName() ) == null )
        missing.add( current );
    }

    return missing;
  }

  /**
   * Checks which local files from dbFiles have newer version at the server, and returns their packs.
   */
  private Vector filesNeedingUpdate( Hashtable packsByName )
  {
    Vector outdated = new Vector();
    File currFile = null;
    PackItem currPack = null;
    //browse all local files, and their corresponding packItems if they exist, and compare their SHAs.
    for( Enumeration i = DatabaseStore.findAllDBFiles( new File( Settings.getInstance().getDatabasePath() ) ).elements(); i.hasMoreElements(); )
    {
      try
      {
        currFile = (File) i.nextElement();
        currPack = (PackItem) packsByName.get( currFile.getName() );

        if( currPack != null && isOutdated( currFile, currPack ) )
          outdated.add( currPack );
      }
      catch( Exception ex )
      {
        JOptionPane.showMessageDialog( window, fileErrorPrefix + currFile.getName() + fileErrorSuffix + ex.getLocalizedMessage(), updateErrorTitle, JOptionPane.ERROR_MESSAGE );
      }
    }

    return outdated;
  }

  /**
   * Routine for comparing local file's SHA to remote file's SHA.
   */
  private boolean isOutdated( File currentFile, CatalogItem currentItem ) throws IOException
  {
    //returns an object which holds the SHA of the file.
    RomEntry entry = FileProcessor.processFile( currentFile );
    return entry.getSHADigest().compareToIgnoreCase( currentItem.getSHA() ) != 0;
  }

  /**
   * Opens the specified url, which should return an xml document,
   * and transforms returned data into a Document object.
   */
  private static Document loadDocument( String urlString ) throws IOException, DocumentException
  {

    URL url = new URL( urlString );

    //gets a stream from url
    InputStream strm = url.openStream();

    if( strm == null )
      throw new IOException( urlErrorPrefix + urlString + urlErrorSuffix );

    //transforms xml document from stream into a document object
    SAXReader reader = new SAXReader();
    try
    {
      //external entities of a downloaded document are not resolved
      reader.setFeature( "http://xml.org/sax/features/external-general-entities", false );
      reader.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
      reader.setFeature( "http://apache.org/xml/features/nonvalidating/load-external-dtd", false );
    }
    catch( SAXException ex )
    {
      //a parser without these features keeps its defaults
    }
    Document document = reader.read( strm );
    strm.close();
    return document;
  }

  //////
  // HANDLERS FOR VIEW EVENTS
  //////

  /**
   * Downloads specified files.
   */
  public void download( Vector names )
  {
    new FileDownloader( this, window, names );
  }

  /**
   * Just translates an array of objects into a vector, and passes it to leading method.
   */
  public void download( Object[] array )
  {
    if( array == null || array.length == 0 )
      return;
    download( new Vector( Arrays.asList( array ) ) );
  }

  /**
   * Dispose all windows of this update utility.
   */
  public void exit()
  {
    initialized = false;
    window.dispose();
    instance = null;
    Settings.getInstance().setAllselectedDbFiles( ( (RenamerFrame) renamer.getFrame() ).getSelectedFileNames() );
    renamer.initRomscanner();
  }

  /**
   * Decodes a string by XOR-ing each character with 0xffff9ad3.
   */  
  private static String decryptString( String src )
  {
    char[] dst = new char[src.length()];
    for( int i = 0; i < dst.length; ++i )
    {
      dst[i] = (char) ( src.charAt( i ) ^ 0xffff9ad3 );
    }
    return new String( dst );
  }
}
