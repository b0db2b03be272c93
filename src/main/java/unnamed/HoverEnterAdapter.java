/*
 * Passes the mouse entering a component on to the owning RenamerFrame's menu_mouseEntered handler,
 * and ignores the mouse leaving it.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HoverEnterAdapter extends MouseAdapter
{
    HoverEnterAdapter(RenamerFrame renamerFrame)
    {
        this.owner = renamerFrame;
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
        owner.menu_mouseEntered(e);
    }

    final RenamerFrame owner;
}
