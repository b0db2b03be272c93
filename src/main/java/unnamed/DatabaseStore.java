package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * Reads and saves data from database files.
 */
public class DatabaseStore
{
  /** Security key storage.*/
  private KeyStore keyStore;

  /** Security key resource.*/
  private Key      key;

  /** Security certificate.*/
  private Certificate certificate;

  /** Instance of singleton.*/
  private static DatabaseStore instance;

  /** Stored reference to opened zip/jar file.*/
  private JarInputStream jarInputStream;

  /** Stored reference to JarEntry of opened jar file.*/
  private JarEntry       jarEntry;

  /** Stored name of openned database file.*/
  private String          fileName;

  /*Constant strings below are encrypted, and decoded in the static initializer.*/
  
  private static String keyStoreType = "\u6e20\u6e21\u6e39";
  
  private static String keyStoreResource = "\u6e18\u6e0f\u6e04\u6e0b\u6e07\u6e0f\u6e18\u6e44\u6e01\u6e0f\u6e13\u6e19\u6e1e\u6e05\u6e18\u6e0f";
  
  private static String certificateAlias = "\u6e0e\u6e0b\u6e1e\u6e0b\u6e08\u6e0b\u6e19\u6e0f\u6e19";
  
  private static String keyStoreErrorMessage = "\u6e29\u6e0b\u6e04\u6e04\u6e05\u6e1e\u6e4a\u6e06\u6e05\u6e0b\u6e0e\u6e4a\u6e1e\u6e02\u6e0f\u6e4a\u6e01\u6e0f\u6e13\u6e4a\u6e19\u6e1e\u6e05\u6e18\u6e0f";
  
  private static String dataEntryName = "\u6e0e\u6e0b\u6e1e\u6e0b\u6e08\u6e0b\u6e19\u6e0f\u6e44\u6e12\u6e07\u6e06";
  
  private static String missingEntryMessage = "\u6e3e\u6e02\u6e0f\u6e4a\u6e0c\u6e03\u6e06\u6e0f\u6e4a\u6e02\u6e05\u6e06\u6e0e\u6e19\u6e4a\u6e04\u6e05\u6e4a\u6e0e\u6e0b\u6e1e\u6e0b\u6e08\u6e0b\u6e19\u6e0f";
  
  private static String itemsElementName = "\u6e18\u6e05\u6e07\u6e19";
  
  private static String missingItemsMessage = "\u6e3e\u6e02\u6e0f\u6e4a\u6e0e\u6e0b\u6e1e\u6e0b\u6e08\u6e0b\u6e19\u6e0f\u6e4a\u6e02\u6e05\u6e06\u6e0e\u6e19\u6e4a\u6e04\u6e05\u6e4a\u6e38\u6e25\u6e27\u6e4a\u6e06\u6e03\u6e19\u6e1e";
  
  private static String itemElementName = "\u6e18\u6e05\u6e07";
  
  private static String infoElementName = "\u6e03\u6e04\u6e0c\u6e05";
  
  private static String createTimeElementName = "\u6e09\u6e18\u6e0f\u6e0b\u6e1e\u6e0f\u6e0e";
  
  private static String authorElementName = "\u6e0b\u6e1f\u6e1e\u6e02\u6e05\u6e18";
  
  private static String nameElementName = "\u6e04\u6e0b\u6e07\u6e0f";
  
  private static String commentElementName = "\u6e09\u6e05\u6e07\u6e07\u6e0f\u6e04\u6e1e";
  
  private static String versionElementName = "\u6e1c\u6e0f\u6e18\u6e19\u6e03\u6e05\u6e04";
  
  private static String targetDirElementName = "\u6e1e\u6e0b\u6e18\u6e0d\u6e0f\u6e1e\u6e0e\u6e03\u6e18";
  
  private static String noFileMessagePrefix = "\u6e29\u6e0b\u6e04\u6e04\u6e05\u6e1e\u6e4a\u6e1d\u6e18\u6e03\u6e1e\u6e0f\u6e4a";
  
  private static String rootElementName = "\u6e18\u6e05\u6e07\u6e0e\u6e0b\u6e1e\u6e0b\u6e08\u6e0b\u6e19\u6e0f";
  
  static
  {
    keyStoreType = decryptString( keyStoreType );
    keyStoreResource = decryptString( keyStoreResource );
    certificateAlias = decryptString( certificateAlias );
    keyStoreErrorMessage = decryptString( keyStoreErrorMessage );
    dataEntryName = decryptString( dataEntryName );
    missingEntryMessage = decryptString( missingEntryMessage );
    itemsElementName = decryptString( itemsElementName );
    missingItemsMessage = decryptString( missingItemsMessage );
    itemElementName = decryptString( itemElementName );
    infoElementName = decryptString( infoElementName );
    createTimeElementName = decryptString( createTimeElementName );
    authorElementName = decryptString( authorElementName );
    nameElementName = decryptString( nameElementName );
    commentElementName = decryptString( commentElementName );
    versionElementName = decryptString( versionElementName );
    targetDirElementName = decryptString( targetDirElementName );
    noFileMessagePrefix = decryptString( noFileMessagePrefix );
    rootElementName = decryptString( rootElementName );
  }  
  
  /**
   * Instantiates a store, and initializes key stores.
   */
  protected DatabaseStore()
  {
    try
    {
      //key store with certificate for jar files
      keyStore = KeyStore.getInstance( keyStoreType );
      keyStore.load( getClass().getResourceAsStream( keyStoreResource ), new char[] {} );
      certificate = keyStore.getCertificate( certificateAlias );
    }
    catch( Exception e )
    {
      e.printStackTrace();
      throw new RuntimeException(keyStoreErrorMessage);
    }
  }

  /**
   * Lazy-init for store instance.
   */
  public static DatabaseStore getInstance()
  {
    if( instance == null )
      instance = new DatabaseStore();
    return instance;
  }

  /**
   * Creates a jar file, and writes an entry with data.
   */
  private OutputStream createJarOutputStream( File file ) throws IOException
  {
    JarEntry jarEntry = new JarEntry( dataEntryName );
    JarOutputStream jarStream = new JarOutputStream( new FileOutputStream( file ) );
    jarStream.putNextEntry( jarEntry );
    return new DeflaterOutputStream( jarStream, new Deflater( Deflater.BEST_COMPRESSION ) );
  }

  /**
   * Returns a stream with unpacked data of specified jar file.
   */
  private InputStream openJarInputStream( File file ) throws IOException
  {    
    //wraps zip input stream, and ensures that data was not changed.
    FileInputStream fileStream = new FileInputStream( file );
    CertifiedJarInputStream jarStream = new CertifiedJarInputStream( fileStream, certificate );
    for( ;; )
    {
      JarEntry nextEntry = jarStream.getNextJarEntry();
      if( nextEntry == null )
      {
        fileStream.close();
        throw new IOException(missingEntryMessage);
      }
      //we are interested only in data which has specified name
      if( nextEntry.getName().compareTo(dataEntryName) == 0 )
      {
        jarEntry = nextEntry;        
        fileName = file.getName(); 
        break;
      }
    }
    return new InflaterInputStream( jarStream );
  }

  /**
   * Tries to read data from a specified file. Assumes that file is a zip file.
   */
  public RomDatabase loadDataFromFile( File file ) throws IOException, DocumentException
  {
    RomDatabase container = new RomDatabase();
    InputStream inStrm = openJarInputStream( file );    

    SAXReader xmlReader = new SAXReader();
    Document document = xmlReader.read( inStrm );    
    
    Element rootElement = document.getRootElement();
    Element itemsElement = rootElement.element( itemsElementName );    
    if( itemsElement == null )
      throw new RuntimeException(missingItemsMessage);
    
    //for each entry create an appropriate rom item, and add it to read container.
    for( Iterator iter = itemsElement.elements( itemElementName ).iterator(); iter.hasNext(); )
      container.addElement( new RomEntry( (Element) iter.next() ) );
      
    Element infoElement = rootElement.element( infoElementName );
    
    //reads optional data, such as creation time, author name, dbFile name, version, comment and target dir of pack.    
    if( infoElement != null )
    {
      Element timeElement = infoElement.element( createTimeElementName );
      if( timeElement != null )
        container.setCreateTime( Long.parseLong( timeElement.getText() ) );

      Element paramElement = infoElement.element( authorElementName );
      if( paramElement != null )
        container.setAuthor( paramElement.getText() );
      
      paramElement = infoElement.element( nameElementName );
      if( paramElement != null )      
        container.setName( paramElement.getText() );
      
      paramElement = infoElement.element( commentElementName );
      if( paramElement != null )      
        container.setComment( paramElement.getText() );
      
      paramElement = infoElement.element( versionElementName );
      if( paramElement != null )
        container.setVersion( Integer.parseInt( paramElement.getText() ) );
      
      paramElement = infoElement.element( targetDirElementName );
      if( paramElement != null )      
        container.setTargetDir( paramElement.getText() );
      else
        container.setTargetDir( file.getName().substring( 0, file.getName().length() - 4 ) );
    }
    
    //calculates a SHA for the loaded database.
    RomEntry fileEntry = FileProcessor.processFile( file );
    //saves SHA and dbFile
    container.setFileSHA( fileEntry.getSHADigest() );
    container.setDBFile( file );
    return container;
  }

  /**
   * Saves a specified RomDatabase as a specified file. Current implementation doesn't appoint
   * a certificate.
   */
  public void saveDataToFile( RomDatabase data, File file ) throws IOException
  {
    //connects output stream to zip stream.
    OutputStream outputStream = createJarOutputStream( file );
    if( outputStream == null )
      throw new IOException(noFileMessagePrefix+file.getName());
    
    XMLWriter writer = new XMLWriter( outputStream );
    
    DocumentFactory factory = DocumentFactory.getInstance();
    
    //creates a rootElement with an element of data entries, and another one with pack info.
    Document document = factory.createDocument( factory.createElement(rootElementName) );

    Element itemsElement = factory.createElement( itemsElementName );
    addItemElements( itemsElement, data.elements() );
    document.getRootElement().add( itemsElement );

    Element infoElement = factory.createElement( infoElementName );
    document.getRootElement().add( infoElement );    
    infoElement.addElement( createTimeElementName ).setText( Long.toString( System.currentTimeMillis() ) );
    infoElement.addElement( authorElementName ).setText( data.getAuthor() );
    infoElement.addElement( nameElementName ).setText( data.getName() );
    infoElement.addElement( commentElementName ).setText( data.getComment() );
    infoElement.addElement( versionElementName ).setText( Integer.toString( data.getVersion() ) );
    infoElement.addElement( targetDirElementName ).setText( data.getTargetDir() );

    //writes data to stream
    writer.write( document );
    //closes the stream
    outputStream.flush();
    outputStream.close();
  }

  /**
   * Adds all entries as elements to a specified element.
   */
  private void addItemElements( Element itemsElement, Enumeration items )
  {
    while( items.hasMoreElements() )
    {
      itemsElement.add( ( (RomEntry) items.nextElement() ).toDOMElement() );
    }
  }

  /**
   * Returns a vector of files in specified folder which are accepted through RomFileFilter.
   */
  public static Vector findAllDBFiles( File dbPath )
  {
    return new Vector( Arrays.asList( dbPath.listFiles( new RomFileFilter( false ) ) ) );
  }

  /**
   * Decodes a string by XOR-ing each character with 0x00006e6a.
   */
  private static String decryptString( String src )
  {
    char[] dst = new char[src.length()];
    for( int i = 0; i < dst.length; ++i )
    {
      dst[i] = (char) ( src.charAt( i ) ^ 0x00006e6a );
    }
    return new String( dst );
  }  
}
