/*
 * Passes every action event it receives, unchanged, to btIdentified_actionPerformed of the
 * RenamerResultFrame given at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IdentifiedButtonListener implements ActionListener {

  public void actionPerformed(ActionEvent actionevent) {
    owner.btIdentified_actionPerformed(actionevent);
  }

  IdentifiedButtonListener(RenamerResultFrame pframe) {
    super();
    owner = pframe;
  }

  final RenamerResultFrame owner;
}
