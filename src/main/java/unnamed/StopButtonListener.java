/*
 * Forwards the Stop button's action events to the owning ProgressFrame, which tells its processor
 * to stop.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopButtonListener implements ActionListener {
    
  public void actionPerformed(ActionEvent actionevent) {
    owner.mButtonStop_actionPerformed(actionevent);
  }

  StopButtonListener(ProgressFrame pframe) {
    super();
    owner = pframe;
  }

  final ProgressFrame owner;
}
