/*
 * Switches the look and feel of the running application to the class named by a menu action's
 * command, and records that choice in Settings. Before switching, it sets the Metal or Kunststoff
 * theme when the command contains the matching key, and it refreshes the owner's frame afterwards.
 */
package unnamed;

import com.incors.plaf.kunststoff.KunststoffLookAndFeel;
import com.incors.plaf.kunststoff.KunststoffTheme;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalLookAndFeel;

class LookAndFeelListener implements ActionListener
{
    LookAndFeelListener(RenamerFrame renamerFrame)
    {
        this.owner = renamerFrame;
    }

    public void actionPerformed(ActionEvent e)
    {
        try
        {
            // The two checks are independent substring tests. A command containing both keys sets
            // both themes. The theme is set before setLookAndFeel so the new look and feel picks
            // it up.
            if (e.getActionCommand().indexOf(metalThemeKey)!=-1)
            {
                MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
            }
            if (e.getActionCommand().indexOf(kunststoffThemeKey)!=-1)
            {
                KunststoffLookAndFeel.setCurrentTheme(new KunststoffTheme());
            }
            // The action command itself is the look-and-feel class name.
            UIManager.setLookAndFeel(e.getActionCommand());
            // Components that already exist keep their old UI delegates until the tree is updated.
            SwingUtilities.updateComponentTreeUI(owner.frameInstance);
            // This line is reached only if every earlier step succeeded. Any exception, including
            // the NullPointerException from a null command, is swallowed, and the stored setting
            // stays unchanged.
            Settings.getInstance().setPlaf(e.getActionCommand());
        }
        catch (Exception ignored)
        {
        }
    }


    final RenamerFrame owner;
    private static String metalThemeKey = "\ua930\ua918\ua909\ua91c\ua911";
    private static String kunststoffThemeKey = "\ua936\ua908\ua913\ua90e\ua909\ua90e\ua909\ua912\ua91b\ua91b";
    /**
     * This runs once at class load, so both keys are decoded before any action is handled.
     */
    static
    {
        metalThemeKey = decryptString(metalThemeKey);
        kunststoffThemeKey = decryptString(kunststoffThemeKey);
    }

    private static String decryptString(String encString)
    {
        char[] decrypted = new char[encString.length()];
        for (int i = 0; i < encString.length(); i++)
        {
            // Each char is XORed with the constant, and the cast to char keeps only the low 16
            // bits of the result. The length is preserved.
            decrypted[i] = (char)(encString.charAt(i) ^ 0xfffea97d);
        }
        return new String(decrypted);
    }
}
