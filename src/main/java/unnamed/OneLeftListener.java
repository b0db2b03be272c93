package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Lyssnar på om knappen "Flytta ett till vänster" trycks in.
 */
class OneLeftListener implements ActionListener
{
    OneLeftListener(DualListPanel dualListPanel)
    {
        dualListPanelOwner = dualListPanel;
    }

    public void actionPerformed(ActionEvent e)
    {
        dualListPanelOwner.btOneLeft_actionPerformed(e);
    }


    final DualListPanel dualListPanelOwner;
}
