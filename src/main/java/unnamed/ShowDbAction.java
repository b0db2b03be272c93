/*
 * Passes every action event it receives to btShowDB_actionPerformed of the RenamerFrame given at
 * construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowDbAction implements ActionListener {

  public void actionPerformed(ActionEvent actionevent) {
    owner.btShowDB_actionPerformed(actionevent);
  }

  ShowDbAction(RenamerFrame pframe) {
    super();
    owner = pframe;
  }

  final RenamerFrame owner;
}
