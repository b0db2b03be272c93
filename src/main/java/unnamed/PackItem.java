/*
 * Extends a catalog item with a name and an entries-count string, orders packs by name and
 * displays them by file name. Its defaults are static strings passed through the class's XOR
 * decoder in the class initializer. That initializer runs before any instance field initializer
 * reads the defaults.
 */
package unnamed;

/**
 * DB pack item structure.
 * Holds all information about DB pack.
 */
public class PackItem extends CatalogItem implements Comparable {

    public String getEntriesNumber() {
        return entriesNumber;
    }

    public void setEntriesNumber(String entriesNumber) {
        this.entriesNumber = entriesNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Returning the file name means a Swing list using the default renderer shows the file
        // name, not the pack name.
        return getFileName();
    }

    /**
     * Orders by name with String.compareTo; an argument that is not a PackItem throws
     * ClassCastException, and a null name throws NullPointerException.
     */
    public int compareTo(Object o) {
        PackItem pi = (PackItem) o;
        return getName().compareTo(pi.getName());
    }

    /**
     * Decrypt string.
     * @param encStr string to be decrypted
     * @return decrypted string
     */
    private static String decryptString(String encStr) {
        // Uses the same XOR-per-char scheme as the other classes, with key 0xe1ee; the output
        // length equals the input length.
        int key = 0xe1ee;
        int size = encStr.length();
        char[] outarray = new char[size];
        for (int i = 0; i < size; i++) {
            outarray[i] = (char) (encStr.charAt(i) ^ key);
        }

        return new String(outarray);

    }

    private static String defaultEntriesNumber = "";
    private static String defaultName = "";

    static {
        defaultEntriesNumber = decryptString(defaultEntriesNumber);
        defaultName = decryptString(defaultName);

    }
    /**
     * Instance initializers run after class initialization, so these copy the defaults after the
     * static block has processed them.
     */
    private String entriesNumber = defaultEntriesNumber;
    private String name = defaultName;
}
