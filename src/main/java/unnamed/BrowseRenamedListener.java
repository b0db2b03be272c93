/*
 * Forwards presses of the renamed path's browse button to the owning OptionDialog, which opens a
 * directory chooser for that output folder.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseRenamedListener implements ActionListener
{
    BrowseRenamedListener(OptionDialog optionDialog)
    {
        this.owner = optionDialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.btBrowseRenamedPath_actionPerformed(e);
    }

    final OptionDialog owner;
}
