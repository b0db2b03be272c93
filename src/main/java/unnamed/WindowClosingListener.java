/*
 * Passes the window-closing event to this_windowClosing of the UpdateModuleFrame given at
 * construction; other window events are ignored.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowClosingListener extends WindowAdapter {

  public void windowClosing(WindowEvent windowevent) {
    owner.this_windowClosing(windowevent);
  }

  WindowClosingListener(UpdateModuleFrame pframe) {
    super();
    owner = pframe;
  }

  final UpdateModuleFrame owner;
}
