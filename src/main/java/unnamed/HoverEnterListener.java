package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listener der kan fånga när man åker in över en viss komponent.
 */


class HoverEnterListener extends MouseAdapter
{

    HoverEnterListener(RenamerFrame renamerFrame)
    {
        owner = renamerFrame;
    }


    public void mouseEntered(MouseEvent e)
    {
        owner.menu_mouseEntered(e);
    }

    public void mouseExited(MouseEvent e)
    {
    }

    final RenamerFrame owner;
}
