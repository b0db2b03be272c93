/*
 * Passes mouse clicks to this_mouseClicked of the RenamerFrame given at construction; other mouse
 * events fall to MouseAdapter's empty methods.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class FrameMouseListener extends MouseAdapter {

  public void mouseClicked(MouseEvent mouseevent) {
    owner.this_mouseClicked(mouseevent);
  }

  FrameMouseListener(RenamerFrame pframe) {
    super();
    owner = pframe;
  }

  final RenamerFrame owner;
}
