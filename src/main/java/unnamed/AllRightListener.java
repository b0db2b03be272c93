package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Lyssnar på om knappen "Flytta allt till höger" trycks in.
 */
class AllRightListener implements ActionListener
{
    AllRightListener(DualListPanel dualListPanel)
    {
        dualListPanelOwner = dualListPanel;
    }

    public void actionPerformed(ActionEvent e)
    {
        dualListPanelOwner.btAllRight_actionPerformed(e);
    }


    final DualListPanel dualListPanelOwner;
}
