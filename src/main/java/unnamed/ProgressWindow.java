/*
 * A small borderless window, owned by a parent Window, that shows one status message under a wait
 * cursor. The constructor lays out a raised panel with the default message and positions the
 * window against its parent. setLabel swaps in new text, resizes and repositions the window, and
 * repaints it at once.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.border.BevelBorder;

public class ProgressWindow extends JWindow
{
   JPanel contentPanel=new JPanel();
   JLabel messageLabel=new JLabel();

   private Window parent;
   
   private static String labelText="\u07b5\u0796\u0798\u079d\u0790\u0797\u079e\u07d9\u079d\u0798\u078d\u0798\u079b\u0798\u078a\u079c\u078a\u07d7\u07d7\u07d7"; static {labelText=
    ProgressWindow.decryptString(labelText);}
   private static String contentConstraint="\u07ba\u079c\u0797\u078d\u079c\u078b"; static {contentConstraint=
    ProgressWindow.decryptString(contentConstraint);}
   public ProgressWindow(Window parent)
   {
      super(parent);
      this.parent=parent;
      try
      {
         jbInit();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      WindowUtils.centreWindow(parent,this);
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
   }
   private void jbInit()
   {
      contentPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
      messageLabel.setText(labelText);
      contentPanel.add(messageLabel,null);
      getContentPane().add(contentPanel,contentConstraint);
   }
   
   public void setLabel(String text)
   {
      messageLabel.setText(text);
      // pack runs first so the window already has its new size when it is positioned again.
      pack();
      WindowUtils.centreWindow(parent,this);
      // Paints immediately through the window's own Graphics instead of waiting for a queued
      // repaint.
      update(getGraphics());
   }

   

   // XOR-decodes an obfuscated string constant
   private static String decryptString(String string) {
    int      length=string.length();
    char     chars[]=new char[length];
    
    for (int i=0;i < length;i++) {
      chars[i]=(char)(string.charAt(i)^0x107f9);
    }
    return(new String(chars));
  }

}
