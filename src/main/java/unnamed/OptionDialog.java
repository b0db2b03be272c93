/*
 * A dialog that edits four values held in the Settings singleton: the database folder, the folder
 * for renamed files, a ZIP flag and an overwrite flag. The constructor builds the layout and
 * copies the current settings into the fields. OK writes the fields back and sets confirmed.
 * Cancel only clears confirmed, and both buttons dispose the dialog. The browse buttons open a
 * directory chooser and replace the text of their read-only field only when the user approves. All
 * visible text and layout constraint names are encoded constants, which a static block decodes at
 * class load.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

import oracle.jdeveloper.layout.VerticalFlowLayout;

/**
 * En dialog som användaren kan använda för att ställa in vissa av
 * programmets inställningar.
 */
public class OptionDialog extends JDialog
{
    /**
     * Skapar en icke-modal dialog utan ägarfönster.
     */
    protected OptionDialog()
    {
        // This creates a dialog with no owner frame that is not modal, so setVisible would not
        // block.
        this(null, defaultTitle, false);
    }


    /**
     * Visar en ny modal dialogruta och returnerar
     * sant ifall OK-knappen tryckts in.
     *
     * @return <code>true</code> om OK-knappen tryckts in, annars <code>false</code>.
     */
    public static final boolean showDialog(Frame frame)
    {
        // The dialog must be modal for setVisible to block until it is disposed or closed.
        OptionDialog dlg = new OptionDialog(frame, showTitle, true);
        dlg.setVisible(true);

        // Only btOk_actionPerformed sets this flag to true. Cancel, or closing the window by any
        // other means, leaves it false.
        return dlg.confirmed;
    }



    /**
     * Skapar en okej-dialogruta.
     *
     * @param frame dialogens ägarfönster.
     * @param title titeln på dialogrutan.
     * @param modal flagga som anger att bara denna dialog får användas.
     */
    protected OptionDialog(Frame frame, String title, boolean modal)
    {
        super(frame, title, modal);

        // If the layout fails, the stack trace is printed and construction continues, so the
        // dialog may show up only partly built.
        try
        {
            initLayout();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }

        // Anpassa storleken.
        pack();

        // Kan ej resizas.
        setResizable(false);

        // Fixa namnet på datasourcen.
        File databaseDir = new File(Settings.getInstance().getDatabasePath());
        // getAbsolutePath resolves a relative stored path against the working directory. For
        // example, "db" becomes the current directory plus "db". The tooltip shows the full path
        // in case it is longer than the 25-column field.
        databaseField.setText(databaseDir.getAbsolutePath());
        databaseField.setToolTipText(databaseDir.getAbsolutePath());

        // Fixa mappen för slutprodukten.
        File renamedDir = new File(Settings.getInstance().getRenamedPath());
        renamedField.setText(renamedDir.getAbsolutePath());
        renamedField.setToolTipText(renamedDir.getAbsolutePath());

        // Packa i ZIP-fil.
        zipCheckBox.setSelected(Settings.getInstance().renamedPackIntoZIP());

        // Skriv över befintliga filer.
        overwriteCheckBox.setSelected(Settings.getInstance().getOverwriteFiles());

        // Placera oss centralt.
        WindowUtils.centreWindow(frame, this);
    }


    private void initLayout()
    {
        // The pack call in the constructor later replaces this fixed size with the preferred size
        // of the contents.
        setSize(new Dimension(400, 300));

        this.getContentPane().setLayout(contentLayout);
        mainPanel.setLayout(verticalLayout);
        mainPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
        databasePanel.setBorder(BorderFactory.createTitledBorder(databaseBorderTitle));
        renamedPanel.setBorder(BorderFactory.createTitledBorder(renamedBorderTitle));

        // The options panel uses a BorderLayout, so zipConstraint and overwriteConstraint must
        // decode to valid BorderLayout position names.
        optionsPanel.setLayout(optionsLayout);

        databaseField.setColumns(25);
        // The field cannot be edited, so the browse button is the only way to change this path.
        databaseField.setEditable(false);
        databaseField.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        browseDatabaseButton.setText(browseButtonText);
        // The listener calls back into btBrowseDatabasePath_actionPerformed on this dialog.
        browseDatabaseButton.addActionListener(new BrowseDatabaseListener(this));

        renamedField.setColumns(25);
        renamedField.setEditable(false);
        renamedField.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        browseRenamedButton.setText(browseButtonText);
        browseRenamedButton.addActionListener(new BrowseRenamedListener(this));

        zipCheckBox.setText(zipCheckBoxText);

        okButton.setText(approveButtonText);
        okButton.addActionListener(new OkListener(this));
        cancelButton.setText(cancelButtonText);
        cancelButton.addActionListener(new CancelListener(this));

        overwriteCheckBox.setText(overwriteCheckBoxText);

        // Components added with a null constraint are placed by the layout's default rules. The
        // order in which panels are added to mainPanel sets their order in its vertical flow.
        databasePanel.add(databaseField, null);
        databasePanel.add(browseDatabaseButton, null);
        mainPanel.add(databasePanel, null);

        renamedPanel.add(renamedField, null);
        renamedPanel.add(browseRenamedButton, null);
        mainPanel.add(renamedPanel, null);

        optionsPanel.add(zipCheckBox, zipConstraint);
        optionsPanel.add(overwriteCheckBox, overwriteConstraint);
        mainPanel.add(optionsPanel, null);

        buttonPanel.add(okButton, null);
        buttonPanel.add(cancelButton, null);
        mainPanel.add(buttonPanel, null);

        // panelConstraint is the BorderLayout position of mainPanel in the content pane.
        getContentPane().add(mainPanel, panelConstraint);
    }

    /**
     * The field texts are stored exactly as displayed, which are absolute paths. Settings is
     * updated before dispose, so a caller of showDialog already sees the new values once it
     * returns.
     */
    void btOk_actionPerformed(ActionEvent e)
    {
        Settings.getInstance().setDatabasePath(databaseField.getText());
        Settings.getInstance().setRenamedPath(renamedField.getText());
        Settings.getInstance().setRenamedPackIntoZIP(zipCheckBox.isSelected());
        Settings.getInstance().setOverwriteFiles(overwriteCheckBox.isSelected());
        confirmed = true;

        // Stäng ner.
        dispose();
    }

    /**
     * Settings is not touched here, so any paths chosen with the browse buttons are discarded
     * together with the dialog.
     */
    void btCancel_actionPerformed(ActionEvent e)
    {
        confirmed = false;

        // Stäng ner.
        dispose();
    }

    void btBrowseRenamedPath_actionPerformed(ActionEvent e)
    {
        // The chooser opens at the folder currently shown in the field.
        JFileChooser chooser = new JFileChooser(renamedField.getText());
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setMultiSelectionEnabled(false);
        chooser.setDialogTitle(renamedChooserTitle);

        // Any result other than approval, such as cancelling the chooser, leaves the field
        // unchanged. The approve button reuses the OK text.
        if (chooser.showDialog(this, approveButtonText) == JFileChooser.APPROVE_OPTION)
        {
            File newRenamedDir = chooser.getSelectedFile();
            renamedField.setText(newRenamedDir.getAbsolutePath());
            renamedField.setToolTipText(newRenamedDir.getAbsolutePath());
        }
    }

    void btBrowseDatabasePath_actionPerformed(ActionEvent e)
    {
        // This mirrors the renamed-path browse, but for the database folder.
        JFileChooser chooser = new JFileChooser(databaseField.getText());
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setMultiSelectionEnabled(false);
        chooser.setDialogTitle(databaseChooserTitle);

        if (chooser.showDialog(this, approveButtonText) == JFileChooser.APPROVE_OPTION)
        {
            File newDatabaseDir = chooser.getSelectedFile();
            databaseField.setText(newDatabaseDir.getAbsolutePath());
            databaseField.setToolTipText(newDatabaseDir.getAbsolutePath());
        }
    }

    // Grafiska komponenter.
    JPanel mainPanel = new JPanel();
    VerticalFlowLayout verticalLayout = new VerticalFlowLayout();

    JPanel databasePanel = new JPanel();
    JPanel renamedPanel = new JPanel();
    BorderLayout contentLayout = new BorderLayout();

    JPanel optionsPanel = new JPanel();
    JTextField databaseField = new JTextField();
    JButton browseDatabaseButton = new JButton();
    JTextField renamedField = new JTextField();
    JButton browseRenamedButton = new JButton();
    JCheckBox zipCheckBox = new JCheckBox();
    JPanel buttonPanel = new JPanel();
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();
    BorderLayout optionsLayout = new BorderLayout();

    // Skriv över befintliga filer.
    JCheckBox overwriteCheckBox = new JCheckBox();
    /**
     * This is the result that showDialog reads after the modal dialog closes.
     */
    boolean confirmed = false;

    /**
     * The encoded strings below are replaced with their decoded text in the static block that
     * follows.
     */
    private static String defaultTitle = "\ueb86\uebb9\uebbd\ueba0\ueba6\ueba7\uebba";
    private static String showTitle = "\ueb86\uebb9\uebbd\ueba0\ueba6\ueba7\uebba";
    private static String databaseBorderTitle = "\ueb8d\ueba8\uebbd\ueba8\uebab\ueba8\uebba\uebac\uebe9\uebaf\ueba6\ueba5\uebad\uebac\uebbb";
    private static String renamedBorderTitle = "\ueb86\uebbc\uebbd\uebb9\uebbc\uebbd\uebe9\uebaf\ueba6\ueba5\uebad\uebac\uebbb";
    private static String browseButtonText = "\ueb8b\uebbb\ueba6\uebbe\uebba\uebac\uebe7\uebe7\uebe7";
    private static String zipCheckBoxText = "\ueb99\ueba8\uebaa\ueba2\uebe9\ueba0\ueba7\uebbd\ueba6\uebe9\ueb93\ueb80\ueb99";
    private static String approveButtonText = "\ueb86\ueb82";
    private static String cancelButtonText = "\ueb8a\ueba8\ueba7\uebaa\uebac\ueba5";
    private static String overwriteCheckBoxText = "\ueb86\uebbf\uebac\uebbb\uebbe\uebbb\ueba0\uebbd\uebac\uebe9\uebac\uebb1\ueba0\uebba\uebbd\ueba0\ueba7\uebae\uebe9\uebaf\ueba0\ueba5\uebac\uebba";
    private static String zipConstraint = "\ueb87\ueba6\uebbb\uebbd\ueba1";
    private static String overwriteConstraint = "\ueb9a\ueba6\uebbc\uebbd\ueba1";
    private static String panelConstraint = "\ueb8a\uebac\ueba7\uebbd\uebac\uebbb";
    private static String renamedChooserTitle = "\ueb8a\ueba1\ueba6\ueba6\uebba\uebac\uebe9\uebbd\ueba1\uebac\uebe9\ueba6\uebbc\uebbd\uebb9\uebbc\uebbd\uebe9\uebaf\ueba6\ueba5\uebad\uebac\uebbb";
    private static String databaseChooserTitle = "\ueb8a\ueba1\ueba6\ueba6\uebba\uebac\uebe9\uebbd\ueba1\uebac\uebe9\uebad\ueba8\uebbd\ueba8\uebab\ueba8\uebba\uebac\uebe9\uebaf\ueba6\ueba5\uebad\uebac\uebbb";
    /**
     * Static initializers run in textual order, so these strings are decoded before any
     * constructor or initLayout can use them.
     */
    static
    {
        defaultTitle = decryptString(defaultTitle);
        showTitle = decryptString(showTitle);
        databaseBorderTitle = decryptString(databaseBorderTitle);
        renamedBorderTitle = decryptString(renamedBorderTitle);
        browseButtonText = decryptString(browseButtonText);
        zipCheckBoxText = decryptString(zipCheckBoxText);
        approveButtonText = decryptString(approveButtonText);
        cancelButtonText = decryptString(cancelButtonText);
        overwriteCheckBoxText = decryptString(overwriteCheckBoxText);
        zipConstraint = decryptString(zipConstraint);
        overwriteConstraint = decryptString(overwriteConstraint);
        panelConstraint = decryptString(panelConstraint);
        renamedChooserTitle = decryptString(renamedChooserTitle);
        databaseChooserTitle = decryptString(databaseChooserTitle);
    }

    /**
     * Each char is XORed with the constant. Applying the method twice returns the original string,
     * and the length never changes.
     */
    private static String decryptString(String encString)
    {
        char[] decrypted = new char[encString.length()];
        for (int i = 0; i < encString.length(); i++)
        {
            decrypted[i] = (char)(encString.charAt(i) ^ 0xebc9);
        }
        return new String(decrypted);
    }
}
