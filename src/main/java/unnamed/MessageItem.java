/*
 * Holds one catalog message: author, title, body text and a timestamp in milliseconds. Items sort
 * by timestamp, and their string form joins the title with that timestamp formatted for the
 * default locale.
 */
package unnamed;

import java.text.DateFormat;
import java.util.Date;

public class MessageItem implements Comparable {

    String author = emptyText;
    long time = 0;
    String title = emptyText;
    String message = emptyText;
    /** constants */
    private static String emptyText = "";
    private static String titleSeparator = "\uf696\uf69e";
    private static String messageSuffix = "\uf69f";

    static {
        emptyText = MessageItem.decryptString(emptyText);
        titleSeparator = MessageItem.decryptString(titleSeparator);
        messageSuffix = MessageItem.decryptString(messageSuffix);
    }

    public MessageItem() {
        super();

        // Defaults the timestamp to creation time; a loader can overwrite it with setTime.
        time = System.currentTimeMillis();
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getLocalizedDate() {
        // Builds a new formatter on each call, using the long date and long time styles of the
        // default locale and time zone.
        return DateFormat.getDateTimeInstance(DateFormat.LONG,
                                              DateFormat.LONG).format(
            new Date(getTime()));
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String toString() {
        return getTitle() + titleSeparator + getLocalizedDate() + messageSuffix;
    }

    public int compareTo(Object obj) {
        // Orders ascending by timestamp, e.g. an item at 1000 sorts before one at 2000; a
        // non-MessageItem argument throws ClassCastException and null throws NullPointerException.
        return new Long(getTime()).compareTo(new Long(((MessageItem) obj).getTime()));
    }

    /**
     * Each character is XORed with the key and cast back to char, which keeps only the low 16
     * bits, so the result has the same length as the input.
     */
    private static String decryptString(String str) {
        final int key = 0xfffff6b6;
        final int strLength = str.length();
        final char[] charArray = new char[strLength];

        for (int i = 0; i < strLength; i++) {
            charArray[i] = (char) (str.charAt(i) ^ key);
        }

        return new String(charArray);
    }
}
