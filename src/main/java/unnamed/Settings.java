/*
 * Keeps application-wide options in static fields, loads them from a properties file when the
 * single instance is first built, and writes them back on request. getInstance creates that
 * instance lazily; its constructor reads the file and applies the stored look and feel. The stored
 * options are the database and renamed paths, two flags, the window bounds, a look-and-feel class,
 * a timestamp and a numbered list of selected database files. The path, flag and file-list setters
 * save at once, while the window, look-and-feel and timestamp setters only change memory until
 * saveProperties is called. Keys, paths, defaults and server addresses are held encoded and
 * decoded when the class loads.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.UIManager;

/**
 * Holds all application wide settings.
 */

public class Settings {

    public static String unusedStaticText = "";
    /**
     * Set in the static block to the two decoded server addresses, first then second.
     */
    public static final String[] updateServerUrls;
    public static String unusedStaticTextTwo = "";
    public static String unusedStaticTextThree = "";
    public static String unusedStaticTextFour = "";
    public static String unusedStaticTextFive = "";
    public static String unusedStaticTextSix = "";
    /**
     * Each selected file is stored under this prefix followed by its index, counting from 0.
     */
    private static String selectedFilesKeyPrefix = "\u0dc6\u0dd0\u0dd9\u0dd0\u0dd6\u0dc1\u0dd0\u0dd1\u0d9b";
    private static String renamedPathKey = "\u0dc7\u0dd0\u0ddb\u0dd4\u0dd8\u0dd0\u0dd1";
    private static String databasePathKey = "\u0dd1\u0dd4\u0dc1\u0dd4\u0dd7\u0dd4\u0dc6\u0dd0\u0dc6";
    private static String renamedZipKey = "\u0dcf\u0ddc\u0dc5";
    private static String overwriteFilesKey = "\u0dda\u0dc3\u0dd0\u0dc7\u0dc2\u0dc7\u0ddc\u0dc1\u0dd0";
    private static String windowXKey = "\u0dcd";
    private static String windowYKey = "\u0dcc";
    private static String windowHeightKey = "\u0ddd\u0dd0\u0ddc\u0dd2\u0ddd\u0dc1";
    private static String windowWidthKey = "\u0dc2\u0ddc\u0dd1\u0dc1\u0ddd";
    private static String plafKey = "\u0dc5\u0dd9\u0dd4\u0dd3";
    private static String timeOfLastReadKey = "\u0dd9\u0dd4\u0dc6\u0dc1\u0dd8\u0dd0\u0dc6\u0dc6\u0dd4\u0dd2\u0dd0";
    private static String propertiesPath = "\u0dc7\u0dd0\u0ddb\u0dd4\u0dd8\u0dd0\u0dc7\u0d9b\u0dc5\u0dc7\u0dda\u0dc5\u0dd0\u0dc7\u0dc1\u0ddc\u0dd0\u0dc6";
    private static String storeComment = "\u0de7\u0dfa\u0df8\u0d95\u0dc7\u0dd0\u0ddb\u0dd4\u0dd8\u0dd0\u0dc7\u0d95\u0dc6\u0dd0\u0dc1\u0dc1\u0ddc\u0ddb\u0dd2\u0dc6";
    private static String firstUpdateServerUrl = "\u0ddd\u0dc1\u0dc1\u0dc5\u0d8f\u0d9a\u0d9a\u0dd9\u0dda\u0dd6\u0dd4\u0dd9\u0ddd\u0dda\u0dc6\u0dc1\u0d8f\u0d8d\u0d85\u0d86\u0d84";
    private static String secondUpdateServerUrl = "\u0ddd\u0dc1\u0dc1\u0dc5\u0d8f\u0d9a\u0d9a\u0dd9\u0dda\u0dd6\u0dd4\u0dd9\u0ddd\u0dda\u0dc6\u0dc1\u0d8f\u0d8d\u0d85\u0d86\u0d87";
    private static String defaultDatabasePath = "\u0dd1\u0dd4\u0dc1\u0dd4\u0dd7\u0dd4\u0dc6\u0dd0\u0dc6";
    private static String defaultRenamedPath = "\u0dc7\u0dd0\u0ddb\u0dd4\u0dd8\u0dd0\u0dd1";
    private static String defaultPlaf = "\u0dd6\u0dda\u0dd8\u0d9b\u0ddc\u0ddb\u0dd6\u0dda\u0dc7\u0dc6\u0d9b\u0dc5\u0dd9\u0dd4\u0dd3\u0d9b\u0dde\u0dc0\u0ddb\u0dc6\u0dc1\u0dc6\u0dc1\u0dda\u0dd3\u0dd3\u0d9b\u0dfe\u0dc0\u0ddb\u0dc6\u0dc1\u0dc6\u0dc1\u0dda\u0dd3\u0dd3\u0df9\u0dda\u0dda\u0dde\u0df4\u0ddb\u0dd1\u0df3\u0dd0\u0dd0\u0dd9";
    private static String lookAndFeelName = "\u0dfe\u0dc0\u0ddb\u0dc6\u0dc1\u0dc6\u0dc1\u0dda\u0dd3\u0dd3";
    private static String lookAndFeelClassName = "\u0dd6\u0dda\u0dd8\u0d9b\u0ddc\u0ddb\u0dd6\u0dda\u0dc7\u0dc6\u0d9b\u0dc5\u0dd9\u0dd4\u0dd3\u0d9b\u0dde\u0dc0\u0ddb\u0dc6\u0dc1\u0dc6\u0dc1\u0dda\u0dd3\u0dd3\u0d9b\u0dfe\u0dc0\u0ddb\u0dc6\u0dc1\u0dc6\u0dc1\u0dda\u0dd3\u0dd3\u0df9\u0dda\u0dda\u0dde\u0df4\u0ddb\u0dd1\u0df3\u0dd0\u0dd0\u0dd9";

    static {

        // Runs before the field initializers further down, because static initializers execute in
        // textual order; this is why the defaults assigned there read decoded text.
        unusedStaticText = decryptString(unusedStaticText);
        unusedStaticTextTwo = decryptString(unusedStaticTextTwo);
        unusedStaticTextThree = decryptString(unusedStaticTextThree);
        unusedStaticTextFour = decryptString(unusedStaticTextFour);
        unusedStaticTextFive = decryptString(unusedStaticTextFive);
        unusedStaticTextSix = decryptString(unusedStaticTextSix);
        selectedFilesKeyPrefix = decryptString(selectedFilesKeyPrefix);
        renamedPathKey = decryptString(renamedPathKey);
        databasePathKey = decryptString(databasePathKey);
        renamedZipKey = decryptString(renamedZipKey);
        overwriteFilesKey = decryptString(overwriteFilesKey);
        windowXKey = decryptString(windowXKey);
        windowYKey = decryptString(windowYKey);
        windowHeightKey = decryptString(windowHeightKey);
        windowWidthKey = decryptString(windowWidthKey);
        plafKey = decryptString(plafKey);
        timeOfLastReadKey = decryptString(timeOfLastReadKey);
        propertiesPath = decryptString(propertiesPath);
        storeComment = decryptString(storeComment);
        firstUpdateServerUrl = decryptString(firstUpdateServerUrl);
        secondUpdateServerUrl = decryptString(secondUpdateServerUrl);
        defaultDatabasePath = decryptString(defaultDatabasePath);
        defaultRenamedPath = decryptString(defaultRenamedPath);
        defaultPlaf = decryptString(defaultPlaf);
        lookAndFeelName = decryptString(lookAndFeelName);
        lookAndFeelClassName = decryptString(lookAndFeelClassName);
        // The array is built only after both addresses are decoded, so it never holds the encoded
        // forms.
        updateServerUrls = new String[]{firstUpdateServerUrl, secondUpdateServerUrl};

    }

    /**
     * Reads the file first, so getPlaf returns the stored look and feel; if applying it throws,
     * the message is printed and the current look and feel stays.
     */
    protected Settings() {

        loadProperties();
        try {
            UIManager.setLookAndFeel(getPlaf());
        } catch (Exception e) {
            System.out.println(e.getLocalizedMessage());
        }

    }

    /**
     * Builds the instance on the first call and returns the same one afterwards, so the first
     * caller pays for reading the file and setting the look and feel.
     */
    public static Settings getInstance() {
        if (instance == null) {
            instance = new Settings();
        }
        return instance;
    }

    /**
     * Writes all settings into application property file.
     */
    public final void saveProperties() {
        //save
        properties = new Properties();
        // A fresh Properties replaces the shared one, so only current values are written. List
        // entries are renumbered from 0 in Vector order: two files get the suffixes 0 and 1. An
        // element that is not a String throws ClassCastException.
        int index = 0;
        for (Enumeration en = allSelectedDbFiles.elements(); en.hasMoreElements();) {
            properties.setProperty(selectedFilesKeyPrefix + String.valueOf(index), (String) en.nextElement());
            index++;

        }
        properties.setProperty(renamedPathKey, renamedPath);
        properties.setProperty(databasePathKey, databasePath);
        // Flags are stored as the text true or false, which loadProperties reads back with
        // Boolean.valueOf.
        properties.setProperty(renamedZipKey, new Boolean(renamedPackIntoZip).toString());
        properties.setProperty(overwriteFilesKey, new Boolean(overwriteFiles).toString());
        properties.setProperty(windowXKey, Integer.toString(windowX));
        properties.setProperty(windowYKey, Integer.toString(windowY));
        properties.setProperty(windowHeightKey, Integer.toString(windowHeight));
        properties.setProperty(windowWidthKey, Integer.toString(windowWidth));
        properties.setProperty(plafKey, plaf);
        properties.setProperty(timeOfLastReadKey, Long.toString(timeOfLastReadMessage));

        try {
            // The file is created if absent and then rewritten in full; an IOException is printed
            // and the values remain only in memory.
            File storeFile = new File(propertiesPath);
            if (!storeFile.exists()) {
                storeFile.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(storeFile);
            properties.store(fos, storeComment);
            fos.close();

        } catch (IOException ioe) {
            ioe.printStackTrace();
        }


    }

    /**
     * Loads properties from file.
     */
    public final void loadProperties() {
        //load
        try {
            // A missing file is created empty, so the load that follows finds no keys and every
            // default stays.
            File storeFile = new File(propertiesPath);
            if (!storeFile.exists()) {
                storeFile.createNewFile();
            }
            FileInputStream fis = new FileInputStream(storeFile);
            properties.load(fis);
            fis.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        // Each option is replaced only when its key is present; otherwise the current value is
        // kept.
        String content = properties.getProperty(renamedPathKey);
        if (content != null) {
            renamedPath = content;
        }

        content = properties.getProperty(databasePathKey);
        if (content != null) {
            databasePath = content;
        }

        content = properties.getProperty(renamedZipKey);
        if (content != null) {
            // Boolean.valueOf gives true only for the text true in any letter case; any other text
            // becomes false.
            renamedPackIntoZip = Boolean.valueOf(content);
        }

        content = properties.getProperty(overwriteFilesKey);
        if (content != null) {
            overwriteFiles = Boolean.valueOf(content);
        }

        content = properties.getProperty(plafKey);
        if (content != null) {
            plaf = content;
        }


        // Text that does not parse as a number is ignored, so the previous value, 200 for x by
        // default, is kept.
        content = properties.getProperty(windowXKey);
        if (content != null) {
            try {
                windowX = Integer.parseInt(content);
            } catch (NumberFormatException nfe) {
                //do nothing
            }
        }
        content = properties.getProperty(windowYKey);
        if (content != null) {
            try {
                windowY = Integer.parseInt(content);
            } catch (NumberFormatException nfe) {
                //do nothing
            }
        }
        content = properties.getProperty(windowHeightKey);
        if (content != null) {
            try {
                windowHeight = Integer.parseInt(content);
            } catch (NumberFormatException nfe) {
                //do nothing
            }
        }
        content = properties.getProperty(windowWidthKey);
        if (content != null) {
            try {
                windowWidth = Integer.parseInt(content);
            } catch (NumberFormatException nfe) {
                //do nothing
            }
        }
        content = properties.getProperty(timeOfLastReadKey);
        if (content != null) {
            try {
                timeOfLastReadMessage = Long.parseLong(content);
            } catch (NumberFormatException nfe) {
                //do nothing
            }
        }
        // The list is rebuilt from index 0 upward and stops at the first missing index; with keys
        // for 0, 1 and 3, only the first two are loaded.
        allSelectedDbFiles = new Vector();
        int counter = 0;
        for (;;) {
            content = properties.getProperty(selectedFilesKeyPrefix + String.valueOf(counter));
            counter++;
            if (content == null) {
                break;
            } else {
                allSelectedDbFiles.add(content);
            }
        }
    }

    /********* getters & setters *********/
    public final synchronized String getDatabasePath() {
        return databasePath;
    }

    /**
     * Each saving setter writes the whole file through saveProperties, not just the changed key.
     */
    public final synchronized void setDatabasePath(String databasePath) {
        Settings.databasePath = databasePath;
        saveProperties();
    }

    public final synchronized String getRenamedPath() {
        return renamedPath;
    }

    public final synchronized void setRenamedPath(String newRenamedPath) {
        renamedPath = newRenamedPath;
        saveProperties();
    }

    public final synchronized boolean renamedPackIntoZIP() {
        return renamedPackIntoZip;
    }

    public final synchronized void setRenamedPackIntoZIP(boolean renamedPackIntoZIP) {
        renamedPackIntoZip = renamedPackIntoZIP;
        saveProperties();
    }

    /**
     * Returns the shared Vector itself, so changes made through it reach the file only on a later
     * save.
     */
    public final synchronized Vector getAllSelectedDbFiles() {
        return allSelectedDbFiles;
    }

    public final synchronized void setAllselectedDbFiles(Vector allSelectedDbFiles) {
        Settings.allSelectedDbFiles = allSelectedDbFiles;
        saveProperties();
    }

    public final boolean getOverwriteFiles() {
        return overwriteFiles;
    }

    public final synchronized void setOverwriteFiles(boolean overwriteFiles) {
        Settings.overwriteFiles = overwriteFiles;
        saveProperties();
    }

    public final String getPlaf() {
        return plaf;
    }

    /**
     * Changes only memory; the value is written on the next saveProperties and applied only when a
     * Settings instance is constructed.
     */
    public final void setPlaf(String plaf) {
        this.plaf = plaf;
    }

    public final Dimension getWindowSize() {
        return new Dimension(windowWidth, windowHeight);
    }

    /**
     * The window size and location setters do not save; the new values are kept only if
     * saveProperties is called later.
     */
    public final void setWindowSize(Dimension windowSize) {
        windowWidth = windowSize.width;
        windowHeight = windowSize.height;
    }

    public final Point getWindowLocation() {
        return new Point(windowX, windowY);
    }

    public final void setWindowLocation(Point windowLocation) {
        windowX = windowLocation.x;
        windowY = windowLocation.y;
    }

    public final long getTimeOfLastReadedMessage() {
        return timeOfLastReadMessage;
    }

    /**
     * Like the window setters, this only updates memory until the next saveProperties.
     */
    public final void setTimeOfLastReadedMessage(long time) {
        timeOfLastReadMessage = time;
    }

    private static String decryptString(String encStr) {
        // XOR with the low 16 bits of the key, 0x0db5, because the cast to char drops bit 16.
        int key = 0x10db5;
        int size = encStr.length();
        char[] outarray = new char[size];
        for (int i = 0; i < size; i++) {
            outarray[i] = (char) (encStr.charAt(i) ^ key);
        }

        return new String(outarray);

    }
    /**
     * These initializers sit after the decoding block, so they run after it and read decoded
     * defaults. Class initialization finishes before getInstance can run, so the constructor
     * always sees them set.
     */
    private static Properties properties = new Properties();
    private static String databasePath = defaultDatabasePath;
    private static String renamedPath = defaultRenamedPath;
    private static boolean renamedPackIntoZip = false;
    private static Vector allSelectedDbFiles = new Vector();
    private static Settings instance = null;
    private static boolean overwriteFiles = true;
    private static String plaf = defaultPlaf;
    /**
     * Defaults used when the file lacks the keys: position 200, 200 and size 651 by 316.
     */
    private static int windowX = 200;
    private static int windowY = 200;
    private static int windowHeight = 316;
    private static int windowWidth = 651;
    private static long timeOfLastReadMessage = 0;

    static {
        // Runs last in class initialization, registering the look and feel under its decoded name
        // and class name with UIManager.
        UIManager.installLookAndFeel(lookAndFeelName, lookAndFeelClassName);
    }
}
