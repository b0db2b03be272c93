package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Visar meddelandet för det markerade objektet i listan.
 */
class MessageSelectionListener implements ListSelectionListener
{
    MessageSelectionListener(UpdateModuleFrame updateFrame)
    {
        owner = updateFrame;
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
