package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CreateMissHaveAction implements ActionListener {

  public void actionPerformed(ActionEvent actionevent) {
    owner.btOptions_actionPerformed(actionevent);
  }

  CreateMissHaveAction(RenamerFrame pframe) {
    super();
    owner = pframe;
  }

  final RenamerFrame owner;
}
