/*
 * Collects files recursively under one or more roots into raw Vectors, optionally keeping only
 * those whose text after the last dot matches a suffix, ignoring case. The walk is depth-first in
 * listFiles order, and a null suffix keeps every file.
 */
package unnamed;

import java.io.File;
import java.util.Vector;

public class FileUtils {

  private static String defaultSuffix = "";

  // Zum Entschlüsseln
  static {
    defaultSuffix = decryptString(defaultSuffix);
  }

  public final static Vector getAllChildFiles(File topmost){
    return getAllChildFiles(topmost, null);
  }

  /**
   * A root that is itself a file is tested directly; a path that does not exist, or a directory
   * whose listFiles returns null, yields an empty Vector rather than an error.
   */
  public final static Vector getAllChildFiles(File topmost, String suffix){
    Vector results = new Vector();
    if (topmost.isFile()){
      if (matchesSuffix(suffix, topmost))
        results.add(topmost);
      return results;
    }
    if (!topmost.isDirectory())
      return results;
    File[] files = topmost.listFiles();
    if (files == null)
      return results;
    for (int i = 0; i < files.length; i++)
      results.addAll(getAllChildFiles(files[i], suffix));
    return results;
  }

  /**
   * compareToIgnoreCase means "ZIP" matches "zip".
   */
  private final static boolean matchesSuffix(String suffix, File file){
    return (suffix == null) ||
    (getSuffix(file).compareToIgnoreCase(suffix) == 0);
  }

  public static Vector getAllChildFiles(File[] topmost){
    return getAllChildFiles(topmost, null);
  }

  /**
   * Null array entries are skipped, and each root's results are appended in array order.
   */
  public static Vector getAllChildFiles(File[] topmost, String suffix){
    Vector result = new Vector();
    for (int i = 0; i < topmost.length; i++)
      if (topmost[i] != null)
        result.addAll(getAllChildFiles(topmost[i],suffix));
    return result;
  }

  // Liefert den Text nach dem letzten Punkt im Dateinamen.
  public static String getSuffix(File file){
    // For example, "game.v1.zip" yields "zip", and "readme" yields defaultSuffix.
    String suffix = defaultSuffix;
    int i = file.getName().lastIndexOf('.');
    try{
      if (i >= 0)
        suffix = file.getName().substring(i + 1);
    }catch (IndexOutOfBoundsException ioobe){}
    return suffix;
  }

  /**
   * Uses the same XOR scheme as the other classes, with its own key.
   */
  private static String decryptString(String encryptedString) {
    int length = encryptedString.length();
    char[] decrypted = new char[length];
    for (int i = 0; i < length; i++)
      decrypted[i] = (char)(encryptedString.charAt(i) ^ 33680);
    return new String(decrypted);
  }
}
