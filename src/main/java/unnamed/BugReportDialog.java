/*
 * Builds and immediately shows a window that reports a throwable. The window has a header line
 * naming the module and a read-only, scrollable report holding OS and Java system properties,
 * runtime memory figures and the full stack trace. The constructor calls jbInit to lay out the
 * components with BorderLayout, then fills in the texts, packs, centres the window through
 * WindowUtils and makes it visible, so showDialog only has to construct it. The static block
 * converts every string constant through decryptString before any instance reads it. The copy and
 * close buttons reach btCopy_actionPerformed and btClose_actionPerformed through separate listener
 * objects.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;

public class BugReportDialog extends JFrame {

  /**
   * messageArea is the bold red header holding messagePrefix plus the module name; reportArea
   * holds the full report inside scrollPane.
   */
  JTextArea messageArea = new JTextArea();
  BorderLayout layout = new BorderLayout();
  JPanel buttonPanel = new JPanel();
  JScrollPane scrollPane = new JScrollPane();
  JTextArea reportArea = new JTextArea();
  JButton copyButton = new JButton();
  JButton closeButton = new JButton();

  /**
   * Each constant holds transformed text and becomes usable only after the static block below
   * replaces it with decryptString's result.
   */
  private static String messagePrefix = "\uc4ca\uc4e5\uc4ab\uc4fe\uc4e5\uc4ee\uc4f3\uc4fb\uc4ee\uc4e8\uc4ff\uc4ee\uc4ef\uc4ab\uc4ee\uc4f9\uc4f9\uc4e4\uc4f9\uc4ab\uc4f8\uc4ff\uc4e4\uc4fb\uc4fb\uc4ee\uc4ef\uc4ab";
  private static String reportPrefix = "\uc4db\uc4e7\uc4ee\uc4ea\uc4f8\uc4ee\uc4ab\uc4f8\uc4ee\uc4e5\uc4ef\uc4ab\uc4ff\uc4e3\uc4e2\uc4f8\uc4ab\uc4f9\uc4ee\uc4fb\uc4e4\uc4f9\uc4ff\uc4ab\uc4ff\uc4e4\uc4ab\uc4ff\uc4e3\uc4ee\uc4ab\uc4ef\uc4ee\uc4fd\uc4ee\uc4e7\uc4e4\uc4fb\uc4ee\uc4f9\uc4f8\uc4a5";
  private static String osPrefix = "\uc4c4\uc4fb\uc4ee\uc4f9\uc4ea\uc4ff\uc4e2\uc4e5\uc4ec\uc4ab\uc4f8\uc4f2\uc4f8\uc4ff\uc4ee\uc4e6\uc4b1\uc4ab";
  private static String osNameKey = "\uc4e4\uc4f8\uc4a5\uc4e5\uc4ea\uc4e6\uc4ee";
  private static String osSeparator = "\uc4ab";
  private static String osVersionKey = "\uc4e4\uc4f8\uc4a5\uc4fd\uc4ee\uc4f9\uc4f8\uc4e2\uc4e4\uc4e5";
  private static String javaVersionPrefix = "\uc4c1\uc4ea\uc4fd\uc4ea\uc4b1\uc4ab";
  private static String javaVersionKey = "\uc4e1\uc4ea\uc4fd\uc4ea\uc4a5\uc4fd\uc4ee\uc4f9\uc4f8\uc4e2\uc4e4\uc4e5";
  private static String javaVersionSeparator = "\uc4a7\uc4ab";
  private static String javaVendorKey = "\uc4e1\uc4ea\uc4fd\uc4ea\uc4a5\uc4fd\uc4ee\uc4e5\uc4ef\uc4e4\uc4f9";
  private static String totalMemoryLabel = "\uc4df\uc4e4\uc4ff\uc4ea\uc4e7\uc4ab\uc4e6\uc4ee\uc4e6\uc4e4\uc4f9\uc4f2\uc4b1\uc4ab";
  private static String freeMemoryLabel = "\uc4a7\uc4ab\uc4ed\uc4f9\uc4ee\uc4ee\uc4ab\uc4e6\uc4ee\uc4e6\uc4e4\uc4f9\uc4f2\uc4b1\uc4ab";
  private static String stackTraceHeader = "\uc4d8\uc4ff\uc4ea\uc4e8\uc4e0\uc4ab\uc4ff\uc4f9\uc4ea\uc4e8\uc4ee\uc4b1";
  private static String reportSuffix = "\uc481\uc481";
  private static String dialogTitle = "\uc4c9\uc4fe\uc4ec\uc4ab\uc4f9\uc4ee\uc4fb\uc4e4\uc4f9\uc4ff";
  private static String fontName = "\uc4cf\uc4e2\uc4ea\uc4e7\uc4e4\uc4ec";
  private static String copyButtonText = "\uc4c8\uc4e4\uc4fb\uc4f2";
  private static String closeButtonText = "\uc4c8\uc4e7\uc4e4\uc4f8\uc4ee";
  private static String messageConstraint = "\uc4c5\uc4e4\uc4f9\uc4ff\uc4e3";
  private static String buttonConstraint = "\uc4d8\uc4e4\uc4fe\uc4ff\uc4e3";
  private static String scrollConstraint = "\uc4c8\uc4ee\uc4e5\uc4ff\uc4ee\uc4f9";

  private static String testMessage = "\uc4d8\uc4ea\uc4e6\uc4fb\uc4e7\uc4ee\uc4ab\uc4ee\uc4f3\uc4e8\uc4ee\uc4fb\uc4ff\uc4e2\uc4e4\uc4e5";
  private static String testDetails = "\uc4ff\uc4e3\uc4ee\uc4ab\uc4e9\uc4fe\uc4ec\uc4ab\uc4f9\uc4ee\uc4fb\uc4e4\uc4f9\uc4ff\uc4ab\uc4f8\uc4ea\uc4e6\uc4fb\uc4e7\uc4ee";

  // Zum Entschlüsseln
  static {
    // Runs once at class initialization, after all the field initializers above, so every constant
    // is converted before main, showDialog or the constructor can read it.
    messagePrefix = decryptString(messagePrefix);
    reportPrefix = decryptString(reportPrefix);
    osPrefix = decryptString(osPrefix);
    osNameKey = decryptString(osNameKey);
    osSeparator = decryptString(osSeparator);
    osVersionKey = decryptString(osVersionKey);
    javaVersionPrefix = decryptString(javaVersionPrefix);
    javaVersionKey = decryptString(javaVersionKey);
    javaVersionSeparator = decryptString(javaVersionSeparator);
    javaVendorKey = decryptString(javaVendorKey);
    totalMemoryLabel = decryptString(totalMemoryLabel);
    freeMemoryLabel = decryptString(freeMemoryLabel);
    stackTraceHeader = decryptString(stackTraceHeader);
    reportSuffix = decryptString(reportSuffix);
    dialogTitle = decryptString(dialogTitle);
    fontName = decryptString(fontName);
    copyButtonText = decryptString(copyButtonText);
    closeButtonText = decryptString(closeButtonText);
    messageConstraint = decryptString(messageConstraint);
    buttonConstraint = decryptString(buttonConstraint);
    scrollConstraint = decryptString(scrollConstraint);
    testMessage = decryptString(testMessage);
    testDetails = decryptString(testDetails);
  }

  public BugReportDialog(final Throwable exception, String moduleName) {
    // A layout failure is only printed, and construction continues, so the report still receives
    // its text and the window is still shown.
    try {
      jbInit();
    } catch(Exception e) {
      e.printStackTrace();
    }
    messageArea.setText(messagePrefix + moduleName);

    // The final text is reportPrefix, then reportSuffix, then everything written to the
    // StringWriter below.
    String report = reportPrefix;

    // getProperty returns null for an absent key, and string concatenation then prints "null"
    // rather than failing.
    Properties props = System.getProperties();

    // The PrintWriter collects the environment lines and the stack trace into one string, and each
    // println ends its line with the platform line separator.
    StringWriter writer = new StringWriter();
    PrintWriter printWriter = new PrintWriter(writer);
    printWriter.println(osPrefix + props.getProperty(osNameKey) +
        osSeparator + props.getProperty(osVersionKey));
    printWriter.println(javaVersionPrefix + props.getProperty(javaVersionKey) +
        javaVersionSeparator + props.getProperty(javaVendorKey));

    // Both values are byte counts taken when the report is built; for example, a total of
    // 268435456 and a free value of 201326592 mean about 64 MiB in use.
    Runtime runtime = Runtime.getRuntime();
    printWriter.println(totalMemoryLabel + runtime.totalMemory() +
        freeMemoryLabel + runtime.freeMemory());

    printWriter.println(stackTraceHeader);
    // Writes the throwable, its trace and its cause chain into the same buffer; a null exception
    // would throw a NullPointerException here, after jbInit has already run.
    exception.printStackTrace(printWriter);
    report += reportSuffix + writer.toString();
    reportArea.setText(report);
    // pack runs after the texts are set, so the report's size affects the initial window size, and
    // centring afterwards uses that final size.
    pack();
    WindowUtils.centreWindow(null,this);
    setVisible(true);
  }

  private void jbInit() {
    getContentPane().setLayout(layout);
    setTitle(dialogTitle);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    messageArea.setFont(new Font(fontName, Font.BOLD, 13));
    messageArea.setColumns(3);
    messageArea.setEditable(false);
    messageArea.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
    messageArea.setLineWrap(true);
    messageArea.setBackground(Color.lightGray);
    messageArea.setForeground(Color.red);
    reportArea.setEditable(false);
    copyButton.setText(copyButtonText);
    // Each listener receives this dialog; the copy and close actions are carried out by the btCopy
    // and btClose methods below.
    copyButton.addActionListener(new CopyButtonListener(this));
    closeButton.setText(closeButtonText);
    closeButton.addActionListener(new CloseButtonListener(this));
    getContentPane().add(messageArea, messageConstraint);
    buttonPanel.add(copyButton, null);
    buttonPanel.add(closeButton, null);
    getContentPane().add(buttonPanel, buttonConstraint);
    // The report goes into the scroll pane's viewport, so a long stack trace scrolls instead of
    // stretching the window.
    scrollPane.getViewport().add(reportArea, null);
    getContentPane().add(scrollPane, scrollConstraint);
  }

  /**
   * Shows a sample report built from testMessage and testDetails, so the window can be tried
   * without a real failure.
   */
  public static void main(String[] args) {
    showDialog(new Exception(testMessage), testDetails);
  }

  /**
   * The constructor also makes the window visible, so the caller gets no reference and needs none.
   */
  public static void showDialog(Throwable exception, String moduleName) {
    new BugReportDialog(exception, moduleName);
  }

  /**
   * Selects the whole report and then copies it to the system clipboard with JTextArea.copy; the
   * selection stays visible afterwards.
   */
  void btCopy_actionPerformed(ActionEvent e) {
    reportArea.selectAll();
    reportArea.copy();
  }

  /**
   * Releases the window in the same way as the DISPOSE_ON_CLOSE operation set in jbInit.
   */
  void btClose_actionPerformed(ActionEvent e) {
    dispose();
  }

  /**
   * XORs each char with a fixed 16-bit key and keeps the length, so applying it twice returns the
   * input, and an empty string stays empty.
   */
  private static String decryptString(String encryptedString) {
    int length = encryptedString.length();
    char[] decrypted = new char[length];
    for (int i = 0; i < length; i++)
      decrypted[i] = (char)(encryptedString.charAt(i) ^ 50315);
    return new String(decrypted);
  }

}
