/*
 * Scans chosen folders and writes, for each RomDatabase, two text files listing the entries it has
 * and the entries it misses. createMissHave scans the given paths once; incrementalCreateMissHave
 * lets the user add folders over several rounds. The FileProcessor runs the scan and calls back
 * prozessEnded, which either writes the results directly or prompts again. The fields parentFrame,
 * databases, processor, filesGiven and pendingFiles carry one run across these callbacks, and
 * starting another run replaces them.
 */
package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class MissHaveController implements ProcessStatusListener{

    Hashtable databases;
    FileProcessor processor;
    JFrame parentFrame;
    /**
     * Instance initializers run after class initialization, so startDir is already converted here;
     * later the chooser follows the last approved directory.
     */
    private File currentDir = new File(startDir);
    /**
     * Gathers the results of every incremental round; this list is what finally gets written.
     */
    private Vector pendingFiles = new Vector();
    private boolean incremental = false;
    /**
     * When true, prozessEnded writes at once; when false, each finished scan returns to the
     * prompt.
     */
    private boolean filesGiven = false;

    private static String startDir = "\u362e";
  private static String promptMessage = "\u3641\u3664\u3664\u3620\u3661\u3620\u3666\u366f\u366c\u3664\u3665\u3672\u3620\u3674\u366f\u3620\u3674\u3668\u3665\u3620\u366d\u3669\u3673\u3673\u362f\u3668\u3661\u3676\u3665\u3620\u366c\u3669\u3673\u3674\u3673\u363f\u360a\u3643\u3661\u366e\u3663\u3665\u366c\u3620\u3677\u3672\u3669\u3674\u3665\u3673\u3620\u3674\u3668\u3665\u3620\u366c\u3669\u3673\u3674\u3673\u362e";
  private static String promptTitle = "\u3649\u366e\u3663\u3672\u3665\u366d\u3665\u366e\u3674\u3661\u366c\u3620\u366d\u3669\u3673\u3673\u362f\u3668\u3661\u3676\u3665\u3620\u366c\u3669\u3673\u3674\u3673";
  private static String okText = "\u364f\u364b";
  private static String cancelText = "\u3643\u3661\u366e\u3663\u3665\u366c";
  private static String chooserTitle = "\u3643\u3668\u366f\u366f\u3673\u3665\u3620\u3666\u366f\u366c\u3664\u3665\u3672\u3673";
  private static String chooseButtonText = "\u3643\u3668\u366f\u366f\u3673\u3665";
  private static String errorTitle = "\u364d\u3669\u3673\u3673\u362f\u3668\u3661\u3676\u3665\u3620\u3665\u3672\u3672\u366f\u3672";
  private static String outputDir = "\u366d\u3669\u3673\u3673\u3668\u3661\u3676\u3665";
  private static String haveFileSuffix = "\u365f\u3668\u3661\u3676\u3665\u362e\u3674\u3678\u3674";
  private static String haveHeaderPrefix = "\u3659\u366f\u3675\u3620\u3668\u3661\u3676\u3665\u3620";
  private static String countLabel = "\u3620\u366f\u3666\u3620";
  private static String separator = "\u3620\u3652\u364f\u364d\u3673\u3620\u366f\u3666\u3620";
  private static String headerSuffix = "\u362e";
  private static String blankLine = "";
  private static String indexSeparator = "\u363a\u3620";
  private static String missOutputDir = "\u366d\u3669\u3673\u3673\u3668\u3661\u3676\u3665\u362f";
  private static String missFileSuffix = "\u365f\u366d\u3669\u3673\u3673\u362e\u3674\u3678\u3674";
  private static String missHeaderPrefix = "\u3659\u366f\u3675\u3620\u366d\u3669\u3673\u3673\u3620";

  // Zum Entschlüsseln
  static {
    // Converts all constants at class load, before any controller instance reads them.
    startDir = decryptString(startDir);
    promptMessage = decryptString(promptMessage);
    promptTitle = decryptString(promptTitle);
    okText = decryptString(okText);
    cancelText = decryptString(cancelText);
    chooserTitle = decryptString(chooserTitle);
    chooseButtonText = decryptString(chooseButtonText);
    errorTitle = decryptString(errorTitle);
    outputDir = decryptString(outputDir);
    haveFileSuffix = decryptString(haveFileSuffix);
    haveHeaderPrefix = decryptString(haveHeaderPrefix);
    countLabel = decryptString(countLabel);
    separator = decryptString(separator);
    headerSuffix = decryptString(headerSuffix);
    blankLine = decryptString(blankLine);
    indexSeparator = decryptString(indexSeparator);
    missOutputDir = decryptString(missOutputDir);
    missFileSuffix = decryptString(missFileSuffix);
    missHeaderPrefix = decryptString(missHeaderPrefix);
  }

  public void incrementalCreateMissHave(JFrame parentFrame, Hashtable databases){
    this.parentFrame = parentFrame;
    this.databases = databases;
    incremental = true;
    filesGiven = false;
    // The parent frame is disabled while the prompt runs and re-enabled once promptAndProcess
    // returns.
    parentFrame.setEnabled(false);
    promptAndProcess(new Vector());
    parentFrame.setEnabled(true);
  }

  private void promptAndProcess(Vector results){
    // Banks the previous round's results first. showOptionDialog returns 0 for okText and 1 for
    // cancelText; closing the dialog returns -1, which matches neither branch, so nothing is
    // written.
    pendingFiles.addAll(results);
    int response = JOptionPane.showOptionDialog(parentFrame,
        promptMessage,promptTitle,
        JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE,
        null, new Object[]{okText, cancelText}, okText);
    if (response == 0){
      processor = new FileProcessor(parentFrame);
      processor.addProzessStatusListener(this);
      // If the folder chooser is cancelled it returns an empty array, so the processor starts with
      // an empty Vector.
      processor.startProzessor(FileUtils.getAllChildFiles(chooseFiles()));
    } else if (response == 1){
      writeAllResults(pendingFiles);
    }
  }

  private File[] chooseFiles(){
    JFileChooser chooser = new JFileChooser(currentDir.getPath());
    // Allowing only directories, with multiple selection, makes every selected entry a root for
    // FileUtils' recursive walk.
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    chooser.setMultiSelectionEnabled(true);
    chooser.setDialogTitle(chooserTitle);
    int chosen = chooser.showDialog(parentFrame, chooseButtonText);
    if (chosen != JFileChooser.APPROVE_OPTION)
      return new File[]{};
    else{
      File[] result = chooser.getSelectedFiles();
      currentDir = chooser.getCurrentDirectory();
      return result;
    }
  }

  public void createMissHave(JFrame parentFrame, Hashtable databases, File[] paths){
    // One-shot mode: there is no prompt, and writeAllResults runs on the processor's results when
    // it reports its end.
    filesGiven = true;
    this.parentFrame = parentFrame;
    this.databases = databases;
    processor = new FileProcessor(parentFrame);
    processor.addProzessStatusListener(this);
    processor.startProzessor(FileUtils.getAllChildFiles(paths));
  }

  private void writeAllResults(Vector results){
    // Hashtable enumeration order is unspecified; an IOException for one table is reported in a
    // dialog, and the loop goes on with the remaining tables.
    Enumeration tables = databases.elements();
    while (tables.hasMoreElements()){
      RomDatabase current = (RomDatabase)tables.nextElement();
      try{
        processTable(current, results);
      }catch(IOException ioe){
        ioe.printStackTrace();
        JOptionPane.showMessageDialog(parentFrame, ioe.getLocalizedMessage(),
            errorTitle, JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  private void processTable(RomDatabase table, Vector results) throws IOException{
    Enumeration en = results.elements();
    // Results are checked between initializeMissHave and finalizeMissHave, and the lists are read
    // only after finalizing; each element is cast to RomEntry.
    table.initializeMissHave();
    while (en.hasMoreElements())
      table.checkDigestElement((RomEntry)en.nextElement());
    table.finalizeMissHave();
    writeFile(table, table.getHaveList(), table.getMissList());
  }

  public void writeFile(RomDatabase table, Vector haveList, Vector missList) throws IOException{
    // Both lists are sorted in place by natural ordering, so their elements must be mutually
    // Comparable, or a ClassCastException is thrown.
    Collections.sort(haveList);
    Collections.sort(missList);
    File dir = new File(outputDir);
    if (!dir.exists())
      dir.mkdirs();
    File file = new File(dir.getAbsolutePath() + '/' + table.getName() + haveFileSuffix);
    // The old file is deleted and recreated, so each run replaces the previous output for that
    // table.
    if (file.exists())
      file.delete();
    file.createNewFile();
    PrintWriter writer = new PrintWriter(new FileWriter(file));
    // The header gives the have count, the table's item count and the table name.
    writer.println(haveHeaderPrefix + haveList.size() + countLabel +
        table.getItemCount() + separator + table.getName() + headerSuffix);
    writer.println(blankLine);
    long num = 0;
    Enumeration en = haveList.elements();
    while(en.hasMoreElements())
      writer.println(Long.toString(num++) + indexSeparator + en.nextElement());
    writer.close();

    // Unlike the have file, this path is plain concatenation of missOutputDir, the table name and
    // missFileSuffix.
    file = new File(missOutputDir +  table.getName() + missFileSuffix);
    if (file.exists())
      file.delete();
    file.createNewFile();
    writer = new PrintWriter(new FileWriter(file));
    writer.println(missHeaderPrefix + missList.size() + countLabel +
        table.getItemCount() + separator + table.getName() + headerSuffix);
    writer.println(blankLine);
    num = 0;
    en = missList.elements();
    while(en.hasMoreElements())
      writer.println(Long.toString(num++) + indexSeparator + en.nextElement());
    writer.close();
  }

  /**
   * errorCode is not read; in incremental mode the results go back to promptAndProcess, which
   * banks them and asks again.
   */
  public void prozessEnded(int errorCode){
    if (filesGiven)
      writeAllResults(processor.getResults());
    else
      promptAndProcess(processor.getResults());
  }

  /**
   * Status updates are ignored.
   */
  public void commitProzessStatus(int status){}

  /**
   * Uses the same XOR scheme as the other classes, with its own key.
   */
  private static String decryptString(String encryptedString) {
    int length = encryptedString.length();
    char[] decrypted = new char[length];
    for (int i = 0; i < length; i++)
      decrypted[i] = (char)(encryptedString.charAt(i) ^ 13824);
    return new String(decrypted);
  }
}
