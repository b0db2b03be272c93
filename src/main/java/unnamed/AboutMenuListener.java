/*
 * Forwards action events from a menu item to the owning RenamerFrame's about handler and holds no
 * other state.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AboutMenuListener implements ActionListener {
    
  public void actionPerformed(ActionEvent actionevent) {
    owner.menuItemAbout_actionPerformed(actionevent);
  }

  AboutMenuListener(RenamerFrame pframe) {
    super();
    owner = pframe;
  }

  final RenamerFrame owner;
}
