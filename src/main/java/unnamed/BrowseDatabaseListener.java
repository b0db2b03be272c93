/*
 * Forwards presses of the database path's browse button to the owning OptionDialog, which opens a
 * directory chooser for that path.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseDatabaseListener implements ActionListener
{
    BrowseDatabaseListener(OptionDialog optionDialog)
    {
        this.owner = optionDialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.btBrowseDatabasePath_actionPerformed(e);
    }

    final OptionDialog owner;
}
