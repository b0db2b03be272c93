package unnamed;

import java.io.File;

import org.dom4j.DocumentFactory;
import org.dom4j.Element;

public final class RomEntry
{
	private static String reservedString = "";
	private static String reservedLabel = "";
	private static String reservedCaption = "";
	public static String sharedString = "";
	private String name;
	private String sha1Digest = defaultDigest;
	private Long fileSize;
	private String comment;

	private File file;

	private static String defaultDigest = "";
	private static String nameAttribute = "";
	private static String digestAttribute = "";
	private static String sizeAttribute = "";
	private static String badSizeMessage = "";
	private static String missingFieldMessage = "";
	private static String fieldSeparator = "";
	private static String toStringPrefix = "";
	private static String digestLabel = "";
	private static String sizeLabel = "";
	private static String elementName = "";

	static
	{
		reservedString = decryptString( reservedString );
		reservedLabel = decryptString( reservedLabel );
		reservedCaption = decryptString( reservedCaption );
		sharedString = decryptString( sharedString );
		defaultDigest = decryptString( defaultDigest );
		nameAttribute = decryptString( nameAttribute );
		digestAttribute = decryptString( digestAttribute );
		sizeAttribute = decryptString( sizeAttribute );
		badSizeMessage = decryptString( badSizeMessage );
		missingFieldMessage = decryptString( missingFieldMessage );
		fieldSeparator = decryptString( fieldSeparator );
		toStringPrefix = decryptString( toStringPrefix );
		digestLabel = decryptString( digestLabel );
		sizeLabel = decryptString( sizeLabel );
		elementName = decryptString( elementName );
	}

	public RomEntry( String name, String hash, Long size, String comment )
	{
		this.name = name;
		sha1Digest = hash;
		fileSize = size;
		this.comment = comment;
	}

	public RomEntry( Element dom )
	{
		name = dom.attributeValue( nameAttribute );
		sha1Digest = dom.attributeValue( digestAttribute );
		String s = dom.attributeValue( sizeAttribute );
		try
		{
			if ( s != null )
			{
				fileSize = new Long( s );
			}
		}
		catch ( NumberFormatException nfe )
		{
			throw new RuntimeException( badSizeMessage );
		}

		comment = dom.getTextTrim();

		if ( name == null || sha1Digest == null || fileSize == null || comment == null )
		{
			throw new RuntimeException( missingFieldMessage );
		}
	}

	public String getName()
	{
		return name;
	}

	public String getSHADigest()
	{
		return sha1Digest.trim().toLowerCase();
	}

	public void setSHADigest( String sha1Digest )
	{
		this.sha1Digest = sha1Digest;
	}

	public String getComment()
	{
		return comment;
	}

	public Long getFileSize()
	{
		return fileSize;
	}

	public void setFileSize( Long fileSize )
	{
		this.fileSize = fileSize;
	}

	public void setName( String name )
	{
		this.name = name;
	}

	public void setComment( String comment )
	{
		this.comment = comment;
	}

	public void setFile( File file )
	{
		this.file = file;
	}

	public File getFile()
	{
		return file;
	}

	public String toString()
	{
		return sha1Digest + fieldSeparator + name;
	}

	public boolean equals( Object arg0 )
	{
		RomEntry dRD = null;

		try
		{
			dRD = (RomEntry) arg0;
		}
		catch ( ClassCastException cce )
		{
			return false;
		}

		if ( getName().compareTo( dRD.getName() ) == 0 && getSHADigest().compareTo( dRD.getSHADigest() ) == 0 && getFileSize().longValue() == dRD.getFileSize().longValue() )
		{
			return true;
		}

		return false;
	}

	public String toString1()
	{
		return toStringPrefix + name + digestLabel + sha1Digest + sizeLabel + getFileSize();
	}

	public Element toDOMElement()
	{
		Element aRomElement = DocumentFactory.getInstance().createElement( elementName );

		aRomElement.addAttribute( nameAttribute, getName() );
		aRomElement.addAttribute( digestAttribute, getSHADigest() );
		aRomElement.addAttribute( sizeAttribute, getFileSize().toString() );

		aRomElement.setText( getComment() );

		return aRomElement;
	}

	private static String decryptString( String value )
	{
		int base = value.length();
		char[] chars = new char[base];
		for ( int i = 0; i < base; i++ )
			chars[i] = (char)(value.charAt( i ) ^ 0xffffb0cc);
		return new String( chars );
	}

}
