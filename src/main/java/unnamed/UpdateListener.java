/*
 * Forwards every button action to UpdateModuleFrame's btUpdateCore_actionPerformed, so the frame
 * keeps its handler as a plain method.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateListener implements ActionListener {
  final UpdateModuleFrame updater;

  public void actionPerformed(ActionEvent e) {
    updater.btUpdateCore_actionPerformed(e);
  }

  UpdateListener(UpdateModuleFrame adaptee) {
    updater = adaptee;
  }
}
