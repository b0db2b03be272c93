/*
 * Passes every action event it receives to btRefresh_actionPerformed of the RenamerFrame given at
 * construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshAction implements ActionListener {

  public void actionPerformed(ActionEvent actionevent) {
    owner.btRefresh_actionPerformed(actionevent);
  }

  RefreshAction(RenamerFrame pframe) {
    super();
    owner = pframe;
  }

  final RenamerFrame owner;
}
