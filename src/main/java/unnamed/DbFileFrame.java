/*
 * Shows one ROM database in a window: a sortable two-column table of its entries sits above a
 * titled details panel of labels and a read-only comment box. The constructor wraps the
 * RomScannerTableModel in a TableHeaderSorter, builds the JTable on that sorter and lays out the
 * components. Later, setDataToShow fills the model and the labels from a directory File and a
 * RomDatabase. Label prefixes, titles, the font name, layout constraints and the icon resource
 * path are string constants, each decoded once by decryptString in a static initializer.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;

import oracle.jdeveloper.layout.VerticalFlowLayout;

public class DbFileFrame extends JFrame
{
   JPanel mainPanel=new JPanel();
   BorderLayout contentLayout=new BorderLayout();
   BorderLayout mainLayout=new BorderLayout();
   JScrollPane tableScrollPane=new JScrollPane();
   /**
    * Field initialisation leaves this null. The constructor creates it on top of the sorter before
    * initComponents runs, because initComponents sets its font and adds it to the scroll pane.
    */
   JTable table;
   RomScannerTableModel tableModel=new RomScannerTableModel();
   TableHeaderSorter tableHeaderSorter=null;
   
   JPanel detailsPanel=new JPanel();
   JLabel nameLabel=new JLabel();
   JLabel sizeLabel=new JLabel();
   JLabel entryCountLabel=new JLabel();
   JLabel dateLabel=new JLabel();
   JLabel authorLabel=new JLabel();
   VerticalFlowLayout detailsLayout=new VerticalFlowLayout();
   JScrollPane commentScrollPane=new JScrollPane();
   JTextArea commentArea=new JTextArea();
   JLabel targetDirLabel=new JLabel();

   /**
    * Each constant is declared with its encoded text and is replaced by the decoded text in the
    * static block right after it. Class initialisation runs these blocks in textual order, so
    * every value is decoded before any instance exists.
    */
   private static String iconPath="\u0dab\u0da1\u0dad\u0dac\u0dec\u0db2\u0dac\u0da5"; static {iconPath=
    DbFileFrame.decryptString(iconPath);}
   private static String namePrefix="\u0d8c\u0da3\u0daf\u0da7\u0df8\u0de2"; static {namePrefix=
    DbFileFrame.decryptString(namePrefix);}
   private static String sizePrefix="\u0d91\u0dab\u0db8\u0da7\u0df8\u0de2"; static {sizePrefix=
    DbFileFrame.decryptString(sizePrefix);}
   private static String sizeSuffix="\u0de2\u0da0\u0dbb\u0db6\u0da7\u0db1"; static {sizeSuffix=
    DbFileFrame.decryptString(sizeSuffix);}
   private static String entryCountPrefix="\u0d87\u0dac\u0db6\u0db0\u0dab\u0da7\u0db1\u0df8\u0de2"; static {entryCountPrefix=
    DbFileFrame.decryptString(entryCountPrefix);}
   private static String authorPrefix="\u0d83\u0db7\u0db6\u0daa\u0dad\u0db0\u0df8\u0de2"; static {authorPrefix=
    DbFileFrame.decryptString(authorPrefix);}
   private static String datePrefix="\u0d81\u0db0\u0da7\u0da3\u0db6\u0da7\u0da6\u0df8\u0de2"; static {datePrefix=
    DbFileFrame.decryptString(datePrefix);}
   private static String targetDirPrefix="\u0d96\u0da3\u0db0\u0da5\u0da7\u0db6\u0de2\u0da4\u0dad\u0dae\u0da6\u0da7\u0db0\u0df8\u0de2"; static {targetDirPrefix=
    DbFileFrame.decryptString(targetDirPrefix);}
   private static String windowTitle="\u0d86\u0da3\u0db6\u0da3\u0da0\u0da3\u0db1\u0da7"; static {windowTitle=
    DbFileFrame.decryptString(windowTitle);}
   private static String fontName="\u0d86\u0dab\u0da3\u0dae\u0dad\u0da5"; static {fontName=
    DbFileFrame.decryptString(fontName);}
   private static String detailsBorderTitle="\u0d86\u0da7\u0db6\u0da3\u0dab\u0dae\u0db1"; static {detailsBorderTitle=
    DbFileFrame.decryptString(detailsBorderTitle);}
   private static String commentBorderTitle="\u0d81\u0dad\u0daf\u0daf\u0da7\u0dac\u0db6"; static {commentBorderTitle=
    DbFileFrame.decryptString(commentBorderTitle);}
   private static String mainConstraint="\u0d81\u0da7\u0dac\u0db6\u0da7\u0db0"; static {mainConstraint=
    DbFileFrame.decryptString(mainConstraint);}
   private static String detailsConstraint="\u0d91\u0dad\u0db7\u0db6\u0daa"; static {detailsConstraint=
    DbFileFrame.decryptString(detailsConstraint);}
   
   public DbFileFrame()
   {
      // The sorter must exist before the JTable that uses it as its model, and the table must
      // exist before initComponents runs, or initComponents would reach a null table.
      tableHeaderSorter=new TableHeaderSorter(tableModel);
      table=new JTable(tableHeaderSorter);
      tableHeaderSorter.addMouseListenerToHeaderInTable(table);
      // A layout failure is only printed; the frame is still returned and still gets its icon.
      try
      {
         initComponents();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      setIconImage(getToolkit().createImage(getClass().getResource(iconPath)));
   }
   private RomScannerTableModel getTableModel()
   {
      return tableModel;
   }
   public void setDataToShow(File romDirectory, RomDatabase database)
   {
      // If either argument is null the call returns without touching the table or the labels, so
      // the earlier contents stay on screen.
      if (romDirectory == null || database == null)
      {
         return;
      }
      // setData resets the model, firing a row-deletion event for the old rows, and then adds the
      // database rows with one insertion event.
      getTableModel().setData(database.getData());
      nameLabel.setText(namePrefix + romDirectory.getName());
      // File.length gives the length in bytes and gives 0 for a path that does not exist.
      sizeLabel.setText(sizePrefix + romDirectory.length() + sizeSuffix);
      entryCountLabel.setText(entryCountPrefix + database.getData().size());
      authorLabel.setText(authorPrefix + database.getAuthor());
      dateLabel.setText(datePrefix + database.getLoalizedCreateDate());
      targetDirLabel.setText(targetDirPrefix + database.getTargetDir());
      commentArea.setText(database.getComment());
   }
   
   /**
    * Sets a 400 by 300 frame, puts the table scroll pane and the details panel into the main
    * panel, and puts the main panel into the content pane. The table and the main panel are both
    * placed with mainConstraint.
    */
   private void initComponents() 
   {
      getContentPane().setLayout(contentLayout);
      setSize(new Dimension(400,300));
      setTitle(windowTitle);
      mainPanel.setLayout(mainLayout);
      table.setFont(new Font(fontName,Font.PLAIN,11));
      detailsPanel.setLayout(detailsLayout);
      detailsPanel.setBorder(BorderFactory.createTitledBorder(detailsBorderTitle));
      // Only the name label gets explicit sizes: 100 by 20 preferred, with room to grow to 1000 by
      // 1000.
      nameLabel.setMinimumSize(new Dimension(34,16));
      nameLabel.setMaximumSize(new Dimension(1000,1000));
      nameLabel.setPreferredSize(new Dimension(100,20));
      commentScrollPane.setBorder(BorderFactory.createTitledBorder(commentBorderTitle));
      commentArea.setEditable(false);
      commentArea.setColumns(50);
      commentArea.setRows(5);
      commentArea.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
      tableScrollPane.getViewport().add(table,null);
      mainPanel.add(tableScrollPane,mainConstraint);
      // The labels stack in this order in the vertical flow layout, and the comment box goes last.
      detailsPanel.add(nameLabel,null);
      detailsPanel.add(sizeLabel,null);
      detailsPanel.add(entryCountLabel,null);
      detailsPanel.add(dateLabel,null);
      detailsPanel.add(authorLabel,null);
      detailsPanel.add(targetDirLabel,null);
      commentScrollPane.getViewport().add(commentArea,null);
      detailsPanel.add(commentScrollPane,null);
      mainPanel.add(detailsPanel,detailsConstraint);
      getContentPane().add(mainPanel,mainConstraint);
   }

   

   // XOR-decodes an obfuscated string constant
   private static String decryptString(String string) {
    int      length=string.length();
    char     chars[]=new char[length];
    
    for (int i=0;i < length;i++) {
      chars[i]=(char)(string.charAt(i)^0x10dc2);
    }
    return(new String(chars));
  }

}
