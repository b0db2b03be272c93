package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HoverEnterAdapter extends MouseAdapter
{
    HoverEnterAdapter(RenamerFrame RenamerFrame)
    {
        this.owner = RenamerFrame;
    }

    public void mouseExited(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
        RenamerFrame.menuHovered(owner, e);
    }

    final RenamerFrame owner;
}
