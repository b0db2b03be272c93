/*
 * Shows the outcome of a rename run as plain text, one file name per line, with a button bar that
 * chooses which group to list. The constructor takes five Vectors of names (identified,
 * unidentified, renamed, canceled and errors), keeps references to them and lists all of them at
 * once. Each button listener calls back into one bt..._actionPerformed method, and every one of
 * those ends in showEntries. Button texts, the title, the icon path and the layout constraints are
 * decoded string constants.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

public class RenamerResultFrame extends JFrame
{
   JPanel mainPanel=new JPanel();
   BorderLayout contentLayout=new BorderLayout();
   JPanel textPanel=new JPanel();
   JPanel bottomPanel=new JPanel();
   BorderLayout mainLayout=new BorderLayout();
   JScrollPane textScrollPane=new JScrollPane();
   BorderLayout textLayout=new BorderLayout();
   JTextArea resultTextArea=new JTextArea();
   JButton allButton=new JButton();
   JButton renamedButton=new JButton();
   JButton canceledButton=new JButton();

   /**
    * These Vectors are held by reference, so names added to them later show up the next time a
    * button is pressed.
    */
   Vector identifiedFiles;
   Vector unidentifiedFiles;
   Vector renamedFiles;
   Vector canceledFiles;
   Vector errorFiles;
   JButton errorsButton=new JButton();
   
   
   private static String nullMessage="\u92c3\u92a2\u92f0\u92e7\u92f1\u92f7\u92ee\u92f6\u92a2\u92ee\u92eb\u92f1\u92f6\u92a2\u92eb\u92f1\u92a2\u92ef\u92eb\u92f1\u92f1\u92eb\u92ec\u92e5"; static {nullMessage=
    RenamerResultFrame.decryptString(nullMessage);}
   private static String iconPath="\u92eb\u92e1\u92ed\u92ec\u92ac\u92f2\u92ec\u92e5"; static {iconPath=
    RenamerResultFrame.decryptString(iconPath);}
   private static String windowTitle="\u92d1\u92e1\u92e3\u92ec\u92a2\u92f0\u92e7\u92f1\u92f7\u92ee\u92f6\u92f1"; static {windowTitle=
    RenamerResultFrame.decryptString(windowTitle);}
   private static String allButtonText="\u92c3\u92ee\u92ee"; static {allButtonText=
    RenamerResultFrame.decryptString(allButtonText);}
   private static String renamedButtonText="\u92d0\u92e7\u92ec\u92e3\u92ef\u92e7\u92e6"; static {renamedButtonText=
    RenamerResultFrame.decryptString(renamedButtonText);}
   private static String canceledButtonText="\u92c1\u92e3\u92ec\u92e1\u92e7\u92ee\u92e7\u92e6"; static {canceledButtonText=
    RenamerResultFrame.decryptString(canceledButtonText);}
   private static String errorsButtonText="\u92c7\u92f0\u92f0\u92ed\u92f0\u92f1"; static {errorsButtonText=
    RenamerResultFrame.decryptString(errorsButtonText);}
   private static String identifiedButtonText="\u92cb\u92e6\u92e7\u92ec\u92f6\u92eb\u92e4\u92eb\u92e7\u92e6"; static {identifiedButtonText=
    RenamerResultFrame.decryptString(identifiedButtonText);}
   private static String mainConstraint="\u92c1\u92e7\u92ec\u92f6\u92e7\u92f0"; static {mainConstraint=
    RenamerResultFrame.decryptString(mainConstraint);}
   private static String buttonBarConstraint="\u92d1\u92ed\u92f7\u92f6\u92ea"; static {buttonBarConstraint=
    RenamerResultFrame.decryptString(buttonBarConstraint);}
   private static String headerText="\u92c4\u92eb\u92ee\u92e7\u92f1\u92b8\u9288"; static {headerText=
    RenamerResultFrame.decryptString(headerText);}
   private static String entrySuffix="\u9288"; static {entrySuffix=
    RenamerResultFrame.decryptString(entrySuffix);}
   
   public RenamerResultFrame(Vector identifiedFiles,
                             Vector unidentifiedFiles,
                             Vector renamedFiles,
                             Vector canceledFiles,
                             Vector errorFiles)
   {
      // A null group throws before the window is built. Empty Vectors are accepted.
      if ((identifiedFiles == null) || (unidentifiedFiles == null) ||
          (renamedFiles == null) || (canceledFiles == null) || (errorFiles == null))
      {
         throw new NullPointerException(nullMessage);
      }
      try
      {
         // identifiedButton is declared further down, but it is a field initialiser, so it is
         // already set before this constructor body runs and before initComponents wires it.
         initComponents();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      // The groups must be stored before btAll_actionPerformed, which reads every one of them.
      this.identifiedFiles=identifiedFiles;
      this.unidentifiedFiles=unidentifiedFiles;
      this.renamedFiles=renamedFiles;
      this.errorFiles=errorFiles;
      this.canceledFiles=canceledFiles;
      setIconImage(getToolkit().createImage(getClass().getResource(iconPath)));
      // A null event is passed because none of the bt..._actionPerformed handlers reads its
      // ActionEvent.
      btAll_actionPerformed(null);
   }
   private void initComponents() 
   {
      // Builds a fixed 495 by 344 frame. The text area sits in a scroll pane in the main area, and
      // the buttons sit in an etched bar placed with buttonBarConstraint.
      getContentPane().setLayout(contentLayout);
      setSize(new Dimension(495,344));
      setTitle(windowTitle);
      mainPanel.setLayout(mainLayout);
      textPanel.setLayout(textLayout);
      bottomPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
      resultTextArea.setRows(20);
      resultTextArea.setColumns(50);
      resultTextArea.setEditable(false);
      resultTextArea.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
      allButton.setText(allButtonText);
      allButton.addActionListener(new AllButtonListener(this));
      renamedButton.setText(renamedButtonText);
      renamedButton.addActionListener(new RenamedButtonListener(this));
      canceledButton.setText(canceledButtonText);
      canceledButton.addActionListener(new CanceledButtonListener(this));
      errorsButton.setText(errorsButtonText);
      errorsButton.addActionListener(new ErrorsButtonListener(this));
      identifiedButton.setText(identifiedButtonText);
      identifiedButton.addActionListener(new IdentifiedButtonListener(this));
      textScrollPane.getViewport().add(resultTextArea,null);
      textPanel.add(textScrollPane,mainConstraint);
      mainPanel.add(textPanel,mainConstraint);
      // Buttons are added in this order: all, errors, identified, renamed, canceled.
      bottomPanel.add(allButton,null);
      bottomPanel.add(errorsButton,null);
      bottomPanel.add(identifiedButton,null);
      bottomPanel.add(renamedButton,null);
      bottomPanel.add(canceledButton,null);
      mainPanel.add(bottomPanel,buttonBarConstraint);
      getContentPane().add(mainPanel,mainConstraint);
   }
   void btAll_actionPerformed(ActionEvent e)
   {
      // Copies identified into a new Vector, then appends the other groups in the order renamed,
      // canceled, errors, unidentified. Duplicates are kept and the stored Vectors are not
      // changed. For example, with 2 identified, 1 renamed and the rest empty, 3 lines are shown.
      Vector every=new Vector(identifiedFiles);
      every.addAll(renamedFiles);
      every.addAll(canceledFiles);
      every.addAll(errorFiles);
      every.addAll(unidentifiedFiles);
      showEntries(every);
   }
   void btRenamed_actionPerformed(ActionEvent e)
   {
      showEntries(renamedFiles);
   }
   void btCanceled_actionPerformed(ActionEvent e)
   {
      showEntries(canceledFiles);
   }
   void btErrors_actionPerformed(ActionEvent e)
   {
      showEntries(errorFiles);
   }
   /**
    * Replaces the whole text with headerText, then appends every element followed by entrySuffix,
    * so each call shows only the chosen group. An empty Vector leaves just the header. Every
    * element must be a String because each one is cast.
    */
   private void showEntries(Vector files)
   {
      resultTextArea.setText(headerText);
      for (Enumeration e=files.elements();e.hasMoreElements();)
      {
         String element=(String)e.nextElement();
         resultTextArea.append(element + entrySuffix);
      }
   }
   JButton identifiedButton=new JButton();
   void btIdentified_actionPerformed(ActionEvent e)
   {
      showEntries(identifiedFiles);
   }
   void btUnidentified_actionPerformed(ActionEvent e)
   {
      showEntries(unidentifiedFiles);
   }

   

   // XOR-decodes an obfuscated string constant
   private static String decryptString(String string) {
    int      length=string.length();
    char     chars[]=new char[length];
    
    for (int i=0;i < length;i++) {
      chars[i]=(char)(string.charAt(i)^0x9282);
    }
    return(new String(chars));
  }

}
