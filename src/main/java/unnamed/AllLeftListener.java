package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Lyssnar på om knappen "Flytta allt till vänster" trycks in.
 */
class AllLeftListener implements ActionListener
{
    AllLeftListener(DualListPanel dualListPanel)
    {
        dualListPanelOwner = dualListPanel;
    }

    public void actionPerformed(ActionEvent e)
    {
        dualListPanelOwner.btAllLeft_actionPerformed(e);
    }


    final DualListPanel dualListPanelOwner;
}
