/*
 * Passes every action event it receives, unchanged, to btErrors_actionPerformed of the
 * RenamerResultFrame given at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ErrorsButtonListener implements ActionListener {

  public void actionPerformed(ActionEvent actionevent) {
    owner.btErrors_actionPerformed(actionevent);
  }

  ErrorsButtonListener(RenamerResultFrame pframe) {
    super();
    owner = pframe;
  }

  final RenamerResultFrame owner;
}
