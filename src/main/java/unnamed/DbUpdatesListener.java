/*
 * Forwards each action event, unchanged, to the owning UpdateModuleFrame's
 * radioShowDBUpdates_actionPerformed handler, which does the actual work.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DbUpdatesListener implements ActionListener
{
   final UpdateModuleFrame owner;

   public void actionPerformed(ActionEvent e)
   {
      owner.radioShowDBUpdates_actionPerformed(e);
   }
   DbUpdatesListener(UpdateModuleFrame owner)
   {
      this.owner=owner;
   }
}
