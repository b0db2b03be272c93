package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Visar meddelandet för det markerade objektet i listan.
 */
class ErrorSelectionListener implements ListSelectionListener
{
    ErrorSelectionListener(UpdateModuleFrame updateErrorDialog)
    {
        owner = updateErrorDialog;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        // Kontrollera att vi har något att visa.
        final MessageItem item = (MessageItem)owner.messageList.getSelectedValue();
        if (item == null)
        {
            return;
        }

        // Visa meddelandet.
        owner.messageDetailArea.setText(item.getMessage());
    }

    final UpdateModuleFrame owner;
}
