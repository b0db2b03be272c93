/*
 * Passes every action event it receives to btScan_actionPerformed of the RenamerFrame given at
 * construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScanFilesAction implements ActionListener {

  public void actionPerformed(ActionEvent actionevent) {
    owner.btScan_actionPerformed(actionevent);
  }

  ScanFilesAction(RenamerFrame pframe) {
    super();
    owner = pframe;
  }

  final RenamerFrame owner;
}
