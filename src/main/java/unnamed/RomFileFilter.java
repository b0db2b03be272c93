/*
 * Filters files by a fixed extension, stored encoded, for both Swing file choosers and java.io
 * listings, and can let directories through. makeCorrect appends the extension parts to a file
 * name that lacks the extension, so chosen save targets end with the expected suffix.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class RomFileFilter extends FileFilter implements java.io.FileFilter {
    
    private boolean acceptDirectories = false;
    
    static private String
      extension = "\u6a41\u6a1d\u6a0b\u6a0d",
      description = "\u6a3d\u6a20\u6a22\u6a4f\u6a0b\u6a0e\u6a1b\u6a0e\u6a0d\u6a0e\u6a1c\u6a0a\u6a1c\u6a4f\u6a47\u6a45\u6a41\u6a1d\u6a0b\u6a0d\u6a46",
      extensionPrefix = "\u6a41",
      extensionSuffix = "\u6a1d\u6a0b\u6a0d";
   
    static {
        extension = decryptString(extension);
        description = decryptString(description);
        extensionPrefix = decryptString(extensionPrefix);
        extensionSuffix = decryptString(extensionSuffix);
    };
    
    public RomFileFilter(boolean acceptsDirectories) {
        acceptDirectories = acceptsDirectories;
    }
    
    public boolean accept(File pathName) {
        String name = pathName.getName();
        // Directories pass only when the constructor allowed them; otherwise they fall through and
        // are rejected, because isFile is false for them.
        if(pathName.isDirectory() && acceptDirectories) return true;
        // endsWith is case-sensitive, so a name whose extension differs only in letter case is
        // rejected.
        if(pathName.isFile() && name.endsWith(extension)) return true;
        return false;
    }
    
    public String getDescription() {
        return description;
    }
    
    public static File makeCorrect(File srcFile) {
        // A file already ending in the extension is returned unchanged; any other file becomes a
        // new File at its absolute path with prefix and suffix appended.
        if(srcFile.getName().endsWith(extension)) return srcFile;
        return new File(srcFile.getAbsolutePath() + extensionPrefix + extensionSuffix);
    }
    
    private static String decryptString(String s) {
        char[] temp = new char[s.length()];
        for(int i = 0; i < temp.length; i++) {
            // The char is widened, XORed with the int mask and cast back, so only the low 16 bits
            // of the mask matter.
            temp[i] = (char)(s.charAt(i) ^ 0xFFFF6A6F);
        }
        return new String(temp);
    }

}
