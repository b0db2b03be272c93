/*
 * Stores a collection of RomEntry records plus descriptive metadata, and keeps a hashtable from
 * each entry's normalized digest to the entry. A scan is compared against it in three steps:
 * initializeMissHave clears the lists, checkDigestElement is called per scanned entry and records
 * digest hits, and finalizeMissHave sorts every stored entry's name into the have or miss list.
 * setData rebuilds the index wholesale, while addElement updates index and data together.
 */
package unnamed;

import java.io.File;
import java.text.DateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public final class RomDatabase {

	/**
	 * Result codes of checkDigestElement.
	 */
	public static final int MATCH_SAME = 0;
	public static final int MATCH_RENAMED = 1;
	public static final int MATCH_NONE = 2;
	
	private File dbFile;
	private String fileSHA = defaultName;
	private String name = defaultName;
	private Vector data = new Vector(1000);
	private long createTime = 0L;
	private String comment = defaultName;
	private String author = defaultName;
	private int version = 1;
	private String targetDir;
	/**
	 * Keyed by the trimmed lowercase digest; entries sharing a digest leave only the last one
	 * indexed.
	 */
	private Hashtable digestIndex = new Hashtable(1000);
	private Vector missList = new Vector();
	private Vector haveList = new Vector();
	/**
	 * Digests hit since the last initializeMissHave; repeats are allowed and collapse in
	 * classifyEntries.
	 */
	private Vector matchedDigests = new Vector();
	

	/**
	 * Instance field initializers run only at construction, after this static block, so they see
	 * the decoded value.
	 */
	private static String defaultName = "";
	
	static {
		defaultName = decryptString( defaultName );
	}
	
	public RomDatabase() {
		super();
		
		createTime = System.currentTimeMillis();
	}

	/**
	 * Must precede a scan, because classifyEntries appends to the lists instead of replacing them.
	 */
	public void initializeMissHave(){
		missList = new Vector();
		haveList = new Vector();
		matchedDigests = new Vector();
	}
	
	public void finalizeMissHave(){
		classifyEntries();
	}
	
	public Vector getHaveList(){
		return haveList;
	}
	
	public Vector getMissList(){
		return missList;
	}
	
	
	/**
	 * Every stored entry's name lands in exactly one list; two entries with the same digest both
	 * count as had when that digest matched.
	 */
	private void classifyEntries(){
		
		Enumeration e = matchedDigests.elements();
		Hashtable matched = new Hashtable();

		while (e.hasMoreElements()){
			String digest = (String)e.nextElement();
			matched.put(digest,digest);
		}
		
		Enumeration entries = elements();
		
		while (entries.hasMoreElements()){
			RomEntry rentry = (RomEntry) entries.nextElement();
			
			if (matched.get(rentry.getSHADigest()) == null){
				missList.add(rentry.getName());
			}else{
				haveList.add(rentry.getName());
			}
		}
	}

	/**
	 * A blank name is derived from the file name minus its last four characters, e.g. "games.dat"
	 * becomes "games".
	 */
	public void setDBFile(File dbFile) {
		this.dbFile = dbFile;
		if (getName() == null || getName().trim().length() == 0) {
			name = dbFile.getName();
			name = name.substring(0, name.length() - 4);
		}
	}

	public File getDBFile() {
		return dbFile;
	}

	public void setFileSHA(String fileSHA) {
		this.fileSHA = fileSHA;
	}

	public String getFileSHA() {
		return fileSHA;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setTargetDir(String targetDir) {
		this.targetDir = targetDir;
	}

	public String getTargetDir() {
		return targetDir;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private void indexDigests() {
		digestIndex = new Hashtable(1000);

		Enumeration e = getData().elements();
		while (e.hasMoreElements()) {
			RomEntry rentry = (RomEntry) e.nextElement();
			digestIndex.put(rentry.getSHADigest(), rentry);
		}
	}

	/**
	 * The key must already be trimmed and lowercase and present in the index; otherwise get
	 * returns null and the call throws NullPointerException.
	 */
	public String getNameForDigest(String SHADigest) {
		return ((RomEntry) digestIndex.get(SHADigest)).getName();
	}

	/**
	 * A hit needs the same normalized digest and an equal size; the name is then compared
	 * case-sensitively, so "a.bin" against "A.bin" gives MATCH_RENAMED. A size mismatch gives
	 * MATCH_NONE and records nothing.
	 */
	public int checkDigestElement(RomEntry rd) {
		if (digestIndex.containsKey(rd.getSHADigest()) && ((RomEntry) digestIndex.get(rd.getSHADigest())).getFileSize().compareTo(rd.getFileSize()) == 0) {
			RomEntry known = (RomEntry) digestIndex.get(rd.getSHADigest());
			
			matchedDigests.add(rd.getSHADigest());
			
			if (known.getName().compareTo(rd.getName()) == 0) {
				return MATCH_SAME;
			}
			return MATCH_RENAMED;
		}
		return MATCH_NONE;
	}

	/**
	 * The given vector is stored by reference and the index is rebuilt from it.
	 */
	public void setData(Vector data) {
		this.data = data;
		indexDigests();
	}


	public long getFileSize() {
		if (getDBFile() != null) {
			return getDBFile().length();
		}
		return 0;
	}

	public Vector getData() {
		return data;
	}

	public int getItemCount() {
		return data.size();
	}

	/**
	 * Each element must be a RomEntry, otherwise the cast throws.
	 */
	public void addData(Collection coll) {
		Iterator i = coll.iterator();

		while (i.hasNext()) {
			addElement((RomEntry) i.next());
		}

	}

	public Enumeration elements() {
		return data.elements();
	}

	public void addElement(RomEntry rd) {
		digestIndex.put(rd.getSHADigest(), rd);
		data.add(rd);
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getComment() {
		return comment;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthor() {
		return author;
	}

	public long getCreateTime() {
		return createTime;
	}

	/**
	 * Formats the creation time with long date and time styles in the default locale.
	 */
	public String getLoalizedCreateDate() {
		return DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG).format(new Date(getCreateTime()));
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	private static String decryptString( String value )
	{
		int base = value.length();
		char[] chars = new char[base];
		for ( int i = 0; i < base; i++ )
			chars[i] = (char)(value.charAt( i ) ^ 0xfffe879b);
		return new String( chars );
	}
	
}
