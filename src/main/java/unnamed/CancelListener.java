package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Klient som utför kommandot för att neka inställningarna.
 */
class CancelListener implements ActionListener
{
    CancelListener(OptionDialog optionDialog)
    {
        this.owner = optionDialog;
    }

    public void actionPerformed(ActionEvent e)
    {
        owner.btCancel_actionPerformed(e);
    }

    final OptionDialog owner;
}
