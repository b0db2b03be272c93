/*
 * Forwards each action event, unchanged, to the owning UpdateModuleFrame's
 * radioShowMissedDBFiles_actionPerformed handler, which does the actual work.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MissedFilesListener implements ActionListener
{
   final UpdateModuleFrame owner;

   public void actionPerformed(ActionEvent e)
   {
      owner.radioShowMissedDBFiles_actionPerformed(e);
   }
   MissedFilesListener(UpdateModuleFrame owner)
   {
      this.owner=owner;
   }
}
