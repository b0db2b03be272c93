/*
 * Relays each action event it receives to btUpdateSelected_actionPerformed of the
 * UpdateModuleFrame given at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
* Event generator for UpdateSelected event.
*/
class UpdateSelectedListener implements ActionListener
{
  final UpdateModuleFrame window;
  public void actionPerformed(ActionEvent e)
  {
    // The frame receives the original event object unchanged.
    window.btUpdateSelected_actionPerformed(e);
  }
  UpdateSelectedListener(UpdateModuleFrame adaptee)
  {
    this.window = adaptee;
  }
}
