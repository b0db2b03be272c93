/*
 * Passes action events from its menu item on to the owning RenamerFrame's menuItemIncMissHave
 * handler and holds no other state.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class IncMissHaveMenuListener implements ActionListener {

  public void actionPerformed(ActionEvent actionevent) {
    owner.menuItemIncMissHave_actionPerformed(actionevent);
  }

  IncMissHaveMenuListener(RenamerFrame pframe) {
    super();
    owner = pframe;
  }

  final RenamerFrame owner;
}
