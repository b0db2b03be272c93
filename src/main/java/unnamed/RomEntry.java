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
	/**
	 * Instance initializers run after the static block, so this sees the decoded default; both
	 * constructors overwrite it anyway.
	 */
	private String sha1Digest = defaultDigest;
	private Long fileSize;
	private String comment;

	/**
	 * Not part of equals or the DOM output.
	 */
	private File file;

	private static String defaultDigest = "";
	private static String nameAttribute = "\ub0a2\ub0ad\ub0a1\ub0a9";
	private static String digestAttribute = "\ub0bf\ub0a4\ub0ad\ub0fd";
	private static String sizeAttribute = "\ub0bf\ub0a5\ub0b6\ub0a9";
	private static String badSizeMessage = "\ub08d\ub0ec\ub09e\ub083\ub081\ub0ec\ub0a9\ub0a2\ub0b8\ub0be\ub0b5\ub0ec\ub0a4\ub0ad\ub0bf\ub0ec\ub0ad\ub0ec\ub0ae\ub0ad\ub0a8\ub0ec\ub0bf\ub0a5\ub0b6\ub0a9";
	private static String missingFieldMessage = "\ub08d\ub0ec\ub09e\ub083\ub081\ub0ec\ub0a9\ub0a2\ub0b8\ub0be\ub0b5\ub0ec\ub0a0\ub0ad\ub0af\ub0a7\ub0bf\ub0ec\ub0ad\ub0ec\ub0aa\ub0a5\ub0a9\ub0a0\ub0a8";
	private static String fieldSeparator = "\ub0ec";
	private static String toStringPrefix = "\ub09e\ub083\ub081\ub0ec";
	private static String digestLabel = "\ub0e0\ub0ec\ub09f\ub084\ub08d\ub0e1\ub0fd\ub0ec";
	private static String sizeLabel = "\ub0e0\ub0ec\ub0bf\ub0a5\ub0b6\ub0a9\ub0ec";
	private static String elementName = "\ub0be\ub0a3\ub0a1";

	/**
	 * Runs after the field initializers above, so each field still holds its literal when decoded.
	 */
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

	/**
	 * A size attribute that is not a number throws with badSizeMessage; any missing name, digest
	 * or size, or a null comment, throws with missingFieldMessage.
	 */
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

	/**
	 * Normalized form used by equality, indexing and XML output.
	 */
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

	/**
	 * Uses the raw digest, so spacing and case are kept as stored.
	 */
	public String toString()
	{
		return sha1Digest + fieldSeparator + name;
	}

	/**
	 * A non-RomEntry argument fails the cast and gives false. Names compare exactly, digests after
	 * normalization, sizes by value: digests "ABC " and "abc" count as equal.
	 */
	public boolean equals( Object obj )
	{
		RomEntry other = null;

		try
		{
			other = (RomEntry) obj;
		}
		catch ( ClassCastException cce )
		{
			return false;
		}

		if ( getName().compareTo( other.getName() ) == 0 && getSHADigest().compareTo( other.getSHADigest() ) == 0 && getFileSize().longValue() == other.getFileSize().longValue() )
		{
			return true;
		}

		return false;
	}

	public String toDetailString()
	{
		return toStringPrefix + name + digestLabel + sha1Digest + sizeLabel + getFileSize();
	}

	/**
	 * Writes the normalized digest, so reading this element back yields a lowercase, trimmed
	 * digest.
	 */
	public Element toDOMElement()
	{
		Element aRomElement = DocumentFactory.getInstance().createElement( elementName );

		aRomElement.addAttribute( nameAttribute, getName() );
		aRomElement.addAttribute( digestAttribute, getSHADigest() );
		aRomElement.addAttribute( sizeAttribute, getFileSize().toString() );

		aRomElement.setText( getComment() );

		return aRomElement;
	}

	/**
	 * XORs each character with this constant's low 16 bits; output has the same length as input.
	 */
	private static String decryptString( String value )
	{
		int base = value.length();
		char[] chars = new char[base];
		for ( int i = 0; i < base; i++ )
			chars[i] = (char)(value.charAt( i ) ^ 0xffffb0cc);
		return new String( chars );
	}

}
