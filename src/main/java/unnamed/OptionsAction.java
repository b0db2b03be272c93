/*
 * Passes every action event it receives to btOptions_actionPerformed of the RenamerFrame given at
 * construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsAction implements ActionListener {

  public void actionPerformed(ActionEvent actionevent) {
    owner.btOptions_actionPerformed(actionevent);
  }

  OptionsAction(RenamerFrame pframe) {
    super();
    owner = pframe;
  }

  final RenamerFrame owner;
}
