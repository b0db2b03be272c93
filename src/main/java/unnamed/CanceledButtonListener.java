/*
 * Passes every action event it receives, unchanged, to btCanceled_actionPerformed of the
 * RenamerResultFrame given at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CanceledButtonListener implements ActionListener {

  public void actionPerformed(ActionEvent actionevent) {
    owner.btCanceled_actionPerformed(actionevent);
  }

  CanceledButtonListener(RenamerResultFrame pframe) {
    super();
    owner = pframe;
  }

  final RenamerResultFrame owner;
}
