/*
 * Routes a close button's action to whichever window built it: the bug report dialog when one was
 * given, otherwise the progress frame. Each constructor sets one target and leaves the other null.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener implements ActionListener {
    
  public void actionPerformed(ActionEvent actionevent) {
    // The progress-frame constructor sets dialog to null, so for that frame this branch is skipped
    // and the frame handler runs.
    if (dialog != null) {
      dialog.btClose_actionPerformed(actionevent);
      return;
    }
    owner.mButtonClose_actionPerformed(actionevent);
  }

  CloseButtonListener(ProgressFrame pframe) {
    super();
    owner = pframe;
    dialog = null;
  }

  CloseButtonListener(BugReportDialog pdialog) {
    super();
    owner = null;
    dialog = pdialog;
  }

  final ProgressFrame owner;
  final BugReportDialog dialog;
}
