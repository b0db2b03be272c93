/*
 * Passes every action event it receives, unchanged, to menuItemUpdate_actionPerformed of the
 * RenamerFrame given at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UpdateMenuListener implements ActionListener {

  public void actionPerformed(ActionEvent actionevent) {
    owner.menuItemUpdate_actionPerformed(actionevent);
  }

  UpdateMenuListener(RenamerFrame pframe) {
    super();
    owner = pframe;
  }

  final RenamerFrame owner;
}
