package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Listener der kan fånga när man åker in över en viss komponent.
 */


class HoverEnterListener extends MouseAdapter
{

    HoverEnterListener(RenamerFrame LocalRenamerFrame)
    {
        owner = LocalRenamerFrame;
    }


    public void mouseEntered(MouseEvent e)
    {
        RenamerFrame.menuHovered(owner, e);
    }

    public void mouseExited(MouseEvent e)
    {
    }

    final RenamerFrame owner;
}
