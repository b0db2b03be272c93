package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Lyssnar på om knappen "Flytta ett till höger" trycks in.
 */
class OneRightListener implements ActionListener
{
    OneRightListener(DualListPanel dualListPanel)
    {
        dualListPanelOwner = dualListPanel;
    }

    public void actionPerformed(ActionEvent e)
    {
        dualListPanelOwner.btOneRight_actionPerformed(e);
    }


    final DualListPanel dualListPanelOwner;
}
