/*
 * Relays each action event it receives to btUpdateAll_actionPerformed of the UpdateModuleFrame
 * given at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
* Event generator for UpdateAll event.
*/
class UpdateAllListener implements ActionListener
{
  final UpdateModuleFrame window;
  public void actionPerformed(ActionEvent e)
  {
    // The event object is passed through unchanged.
    window.btUpdateAll_actionPerformed(e);
  }
  UpdateAllListener(UpdateModuleFrame adaptee)
  {
    this.window = adaptee;
  }
}
