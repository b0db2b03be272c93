/*
 * Handles window closing for two kinds of window, chosen by which constructor ran. For the main
 * frame it saves the window size, the location and the selected file names to Settings. For a
 * progress frame it stops the processor and disposes of the frame.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FrameCloseListener extends WindowAdapter {
    
  public void windowClosing(WindowEvent windowevent) {
      if (mainFrame != null) {
          // the main frame ends the program itself (EXIT_ON_CLOSE) once its settings are stored
          Settings.getInstance().setWindowSize(mainFrame.getSize());
          Settings.getInstance().setWindowLocation(mainFrame.getLocation());
          Settings.getInstance().setAllselectedDbFiles(mainFrame.getSelectedFileNames());
          return;
      }
      // Takes the same steps as the frame's close button: stop the processor with code 1, then
      // dispose of the frame.
      owner.processor.stopProzessor(1);
      owner.dispose();
  }

  FrameCloseListener(ProgressFrame pframe) {
    super();
    owner = pframe;
    mainFrame = null;
  }

  FrameCloseListener(RenamerFrame pframe) {
    super();
    owner = null;
    mainFrame = pframe;
  }

  final ProgressFrame owner;
  final RenamerFrame mainFrame;
}
