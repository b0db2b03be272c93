/*
 * Shows a text message in a read-only, scrollable dialog owned by a parent frame. The constructor
 * builds the layout, fills the text area, moves the dialog to the screen's top-left corner and
 * displays it at once, so creating an instance is enough to show it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;

public class MessageDialog extends JDialog {

    JScrollPane scrollPane = new JScrollPane();
    BorderLayout borderLayout = new BorderLayout();
    JTextArea textArea = new JTextArea();

    /** constants */
    private static String centerConstraint = "\u142e\u1408\u1403\u1419\u1408\u141f";

    static {
        // Runs once at class load, before any dialog is built, so buildLayout sees the transformed
        // constraint.
        centerConstraint = MessageDialog.decryptString(centerConstraint);
    }

    public MessageDialog(Frame parent, String title, String message) {
        // The false argument makes the dialog modeless, so the constructor returns without waiting
        // for the user to close it.
        super(parent, title, false);

        try {
            // A layout failure is only printed; the text is still set and the dialog is still
            // shown.
            buildLayout();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        textArea.setText(message);
        setLocation(0, 0);
        setVisible(true);
    }

    private void buildLayout() {
        setSize(new Dimension(300, 200));
        getContentPane().setLayout(borderLayout);

        textArea.setEditable(false);
        textArea.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        scrollPane.getViewport().add(textArea, null);
        getContentPane().add(scrollPane, centerConstraint);
    }

    private static String decryptString(String str) {
        final int key = 0x1146d;
        final int strLength = str.length();
        final char[] charArray = new char[strLength];

        for (int i = 0; i < strLength; i++) {
            charArray[i] = (char) (str.charAt(i) ^ key);
        }

        return new String(charArray);
    }
}
