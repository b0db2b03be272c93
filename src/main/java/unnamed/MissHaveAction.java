package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MissHaveAction implements ActionListener {

  public void actionPerformed(ActionEvent actionevent) {
    owner.menuItemUpdate_actionPerformed(actionevent);
  }

  MissHaveAction(RenamerFrame pframe) {
    super();
    owner = pframe;
  }

  final RenamerFrame owner;
}
