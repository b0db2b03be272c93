package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener implements ActionListener {
    
  public void actionPerformed(ActionEvent actionevent) {
    owner.mButtonClose_actionPerformed(actionevent);
  }

  CloseButtonListener(ProgressFrame pframe) {
    super();
    owner = pframe;
  }

  final ProgressFrame owner;
}
