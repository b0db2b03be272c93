/*
 * Clears the selection in the owning DualListPanel's right list whenever the mouse is pressed on
 * the component this adapter is attached to.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RightListClearAdapter extends MouseAdapter
{
    RightListClearAdapter(DualListPanel dualListPanel)
    {
        this.owner = dualListPanel;
    }

    public void mousePressed(MouseEvent e)
    {
        // Avmarkera högra listan vid musklick.
        owner.rightList.clearSelection();
    }


    final DualListPanel owner;
}
