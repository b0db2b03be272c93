/*
 * Shows the size, localized creation date and comment of the CoreItem selected in the owning
 * UpdateModuleFrame's core list in that frame's detail fields.
 */
package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Listener som updaterar detaljer i kärninformationsrutan.
 */
class FileInfoSelectionListener implements ListSelectionListener
{
    FileInfoSelectionListener(UpdateModuleFrame updateFrame)
    {
        owner = updateFrame;
    }

    public void valueChanged(ListSelectionEvent e)
    {
        // Kontrollera att vi har något att visa.
        final CoreItem item = (CoreItem)owner.coreList.getSelectedValue();
        // With nothing selected, getSelectedValue returns null and the details already on screen
        // are kept. This happens, for example, when the selection is cleared.
        if (item == null)
        {
            return;
        }

        // Visa detaljer.
        owner.coreSizeValue.setText(item.getFileSize().toString());
        owner.coreDateValue.setText(item.getLocalizedCreateDate());
        owner.coreDetailArea.setText(item.getComment());
    }

    final UpdateModuleFrame owner;
}
