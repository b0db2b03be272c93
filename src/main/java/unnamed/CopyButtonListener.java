/*
 * Passes every action event it receives, unchanged, to btCopy_actionPerformed of the
 * BugReportDialog given at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyButtonListener implements ActionListener {

  public void actionPerformed(ActionEvent actionevent) {
    owner.btCopy_actionPerformed(actionevent);
  }

  CopyButtonListener(BugReportDialog pframe) {
    super();
    owner = pframe;
  }

  final BugReportDialog owner;
}
