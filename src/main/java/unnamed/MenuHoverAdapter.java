/*
 * Calls the owning RenamerFrame's help menu handler whenever the mouse enters the component; mouse
 * exit does nothing.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MenuHoverAdapter extends MouseAdapter {
    
  public void mouseEntered(MouseEvent mouseevent) {
    owner.helpMenu_mouseEntered(mouseevent);
  }

  public void mouseExited(MouseEvent mouseevent) { }

  MenuHoverAdapter(RenamerFrame pframe) {
    super();
    owner = pframe;
  }

  final RenamerFrame owner;
}
