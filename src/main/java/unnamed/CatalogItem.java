/*
 * Holds the catalog data its subclasses share: file name, size, creation time, SHA digest, comment
 * and a list of URLs, each read and replaced through a getter and setter. The digest is handed
 * back trimmed and lower-cased, and the creation time is kept as milliseconds and formatted for
 * the default locale on request.
 */
package unnamed;

import java.text.DateFormat;
import java.util.Date;
import java.util.Vector;

public abstract class CatalogItem {

    private String fileName = defaultText;
    /**
     * The creation time counts milliseconds since the epoch, which is how getLocalizedCreateDate
     * reads it.
     */
    private Long fileSize = new Long(0);
    private Long createDate = new Long(0);
    private String sha = defaultSha;
    private String comment = defaultText;
    private Vector urls = new Vector();
    /** constants */
    private static String defaultText = "";
    private static String defaultSha = "";

    static {
        // Static fields are set in textual order before this block runs, and instances read the
        // defaults only after it, so the instance fields above get the values this block leaves.
        defaultText = CatalogItem.decryptString(defaultText);
        defaultSha = CatalogItem.decryptString(defaultSha);
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public String getSHA() {
        // Trimmed and lower-cased on each read, so a digest stored as " AB12" reads back as
        // "ab12", while the stored value keeps its original form.
        return sha.trim().toLowerCase();
    }

    public void setSHA(String sha) {
        this.sha = sha;
    }

    /**
     * Hands out the list itself, so changes the caller makes show up here.
     */
    public Vector getURLs() {
        return urls;
    }

    public void setURLs(Vector urls) {
        this.urls = urls;
    }

    public void addURL(String url) {
        urls.add(url);
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public String getLocalizedCreateDate() {
        // Uses the long date style and long time style of the default locale.
        return DateFormat.getDateTimeInstance(DateFormat.LONG,
                                              DateFormat.LONG).format(
            new Date(getCreateDate().longValue()));
    }

    private static String decryptString(String str) {
        final int key = 7534;
        final int strLength = str.length();
        final char[] charArray = new char[strLength];

        for (int i = 0; i < strLength; i++) {
            // Each char is XORed with the same key and cast back to char, so applying the method
            // twice gives back the input.
            charArray[i] = (char) (str.charAt(i) ^ key);
        }

        return new String(charArray);
    }
}
