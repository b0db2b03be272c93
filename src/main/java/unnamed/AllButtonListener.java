/*
 * Passes every action event it receives, unchanged, to btAll_actionPerformed of the
 * RenamerResultFrame given at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AllButtonListener implements ActionListener {

  public void actionPerformed(ActionEvent actionevent) {
    owner.btAll_actionPerformed(actionevent);
  }

  AllButtonListener(RenamerResultFrame pframe) {
    super();
    owner = pframe;
  }

  final RenamerResultFrame owner;
}
