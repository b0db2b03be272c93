package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class FrameCloseListener extends WindowAdapter {
    
  public void windowClosing(WindowEvent windowevent) {
      ProgressFrame.accessProcessor(owner).stopProzessor(1);
      owner.dispose();
  }

  FrameCloseListener(ProgressFrame pframe) {
    super();
    owner = pframe;
  }

  final ProgressFrame owner;
}
