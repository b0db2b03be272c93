package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MenuHoverAdapter extends MouseAdapter {
    
  public void mouseEntered(MouseEvent mouseevent) {
    RenamerFrame.hoverMenuItem(owner, mouseevent);
  }

  public void mouseExited(MouseEvent mouseevent) { }

  MenuHoverAdapter(RenamerFrame pframe) {
    super();
    owner = pframe;
  }

  final RenamerFrame owner;
}
