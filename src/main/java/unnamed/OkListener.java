package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Klient som utför kommandot för att acceptera inställningarna.
 */
class OkListener implements ActionListener
{
    OkListener(OptionDialog optionDialog)
    {
        this.owner = optionDialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.btOk_actionPerformed(e);
    }

    final OptionDialog owner;
}
