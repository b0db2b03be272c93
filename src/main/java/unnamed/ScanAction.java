package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScanAction implements ActionListener {

  public void actionPerformed(ActionEvent actionevent) {
    owner.btRefresh_actionPerformed(actionevent);
  }

  ScanAction(RenamerFrame pframe) {
    super();
    owner = pframe;
  }

  final RenamerFrame owner;
}
