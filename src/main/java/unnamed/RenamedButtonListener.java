/*
 * Passes every action event it receives, unchanged, to btRenamed_actionPerformed of the
 * RenamerResultFrame given at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RenamedButtonListener implements ActionListener {

  public void actionPerformed(ActionEvent actionevent) {
    owner.btRenamed_actionPerformed(actionevent);
  }

  RenamedButtonListener(RenamerResultFrame pframe) {
    super();
    owner = pframe;
  }

  final RenamerResultFrame owner;
}
