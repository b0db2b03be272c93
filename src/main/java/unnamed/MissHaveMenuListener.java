/*
 * Passes every action event it receives, unchanged, to menuItemMissHave_actionPerformed of the
 * RenamerFrame given at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MissHaveMenuListener implements ActionListener {

  public void actionPerformed(ActionEvent actionevent) {
    owner.menuItemMissHave_actionPerformed(actionevent);
  }

  MissHaveMenuListener(RenamerFrame pframe) {
    super();
    owner = pframe;
  }

  final RenamerFrame owner;
}
