package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Selection listener.
 * Handles event that is send after DB file is selected in DB file list.
 */
class ListSelectionHandler implements ListSelectionListener {

    public void valueChanged(ListSelectionEvent e) {
        PackItem pi = (PackItem) panel.dbFileList.getSelectedValue();
        if (pi == null) {
            return;
        }
        panel.detailTextArea.setText(pi.getComment());
        panel.nameValue.setText(pi.getName());
        panel.entriesValue.setText(pi.getEntriesNumber());
        panel.sizeValue.setText(pi.getFileSize().toString());
        panel.dateValue.setText(pi.getLocalizedCreateDate());
    }

    ListSelectionHandler(UpdateModuleFrame panelRef) {
        panel = panelRef;
    }
    final UpdateModuleFrame panel;
}
