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

  JTextArea messageArea = new JTextArea();
  BorderLayout layout = new BorderLayout();
  JPanel buttonPanel = new JPanel();
  JScrollPane scrollPane = new JScrollPane();
  JTextArea reportArea = new JTextArea();
  JButton copyButton = new JButton();
  JButton closeButton = new JButton();

  private static String messagePrefix = "";
  private static String reportPrefix = "";
  private static String osPrefix = "";
  private static String osNameKey = "";
  private static String osSeparator = "";
  private static String osVersionKey = "";
  private static String javaVersionPrefix = "";
  private static String javaVersionKey = "";
  private static String javaVersionSeparator = "";
  private static String javaVendorKey = "";
  private static String totalMemoryLabel = "";
  private static String freeMemoryLabel = "";
  private static String stackTraceHeader = "";
  private static String reportSuffix = "";
  private static String dialogTitle = "";
  private static String fontName = "";
  private static String copyButtonText = "";
  private static String closeButtonText = "";
  private static String messageConstraint = "";
  private static String buttonConstraint = "";
  private static String scrollConstraint = "";

  private static String testMessage = "";
  private static String testDetails = "";

  // Zum Entschlüsseln
  static {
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
    try {
      jbInit();
    } catch(Exception e) {
      e.printStackTrace();
    }
    messageArea.setText(messagePrefix + moduleName);

    String report = reportPrefix;

    Properties props = System.getProperties();

    StringWriter writer = new StringWriter();
    PrintWriter printWriter = new PrintWriter(writer);
    printWriter.println(osPrefix + props.getProperty(osNameKey) +
        osSeparator + props.getProperty(osVersionKey));
    printWriter.println(javaVersionPrefix + props.getProperty(javaVersionKey) +
        javaVersionSeparator + props.getProperty(javaVendorKey));

    Runtime runtime = Runtime.getRuntime();
    printWriter.println(totalMemoryLabel + runtime.totalMemory() +
        freeMemoryLabel + runtime.freeMemory());

    printWriter.println(stackTraceHeader);
    exception.printStackTrace(printWriter);
    report += reportSuffix + writer.toString();
    reportArea.setText(report);
    pack();
    WindowUtils.centreWindow(null,this);
    setVisible(true);
  }

  private void jbInit() {
    getContentPane().setLayout(layout);
    setTitle(dialogTitle);
    messageArea.setFont(new java.awt.Font(fontName, 1, 13));
    messageArea.setColumns(3);
    messageArea.setEditable(false);
    messageArea.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
    messageArea.setLineWrap(true);
    messageArea.setBackground(Color.lightGray);
    messageArea.setForeground(Color.red);
    reportArea.setEditable(false);
    copyButton.setText(copyButtonText);
    copyButton.addActionListener(new CopyButtonListener(this));
    closeButton.setText(closeButtonText);
    closeButton.addActionListener(new CloseButtonListener(this));
    getContentPane().add(messageArea, messageConstraint);
    buttonPanel.add(copyButton, null);
    buttonPanel.add(closeButton, null);
    getContentPane().add(buttonPanel, buttonConstraint);
    scrollPane.getViewport().add(reportArea, null);
    getContentPane().add(scrollPane, scrollConstraint);
  }

  public static void main(String[] args) {
    showDialog(new java.lang.Exception(testMessage), testDetails);
  }

  public static void showDialog(Throwable exception, String moduleName) {
    new BugReportDialog(exception, moduleName);
  }

  void btCopy_actionPerformed(ActionEvent e) {
    reportArea.selectAll();
    reportArea.copy();
  }

  void btClose_actionPerformed(ActionEvent e) {
    dispose();
  }

  private static String decryptString(String encryptedString) {
    int length = encryptedString.length();
    char[] decrypted = new char[length];
    for (int i = 0; i < length; i++)
      decrypted[i] = (char)(encryptedString.charAt(i) ^ 50315);
    return new String(decrypted);
  }

}
