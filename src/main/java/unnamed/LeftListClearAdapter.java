/*
 * Clears the selection in the owning DualListPanel's left list whenever the mouse is pressed on
 * the component this adapter is attached to.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LeftListClearAdapter extends MouseAdapter
{
    LeftListClearAdapter(DualListPanel dualListPanel)
    {
        this.owner = dualListPanel;
    }

    public void mousePressed(MouseEvent e)
    {
        // Avmarkera vänstra listan vid musklick.
        owner.leftList.clearSelection();
    }


    final DualListPanel owner;
}
