/*
 * Shows per-file and overall progress for a FileProcessor in two titled progress bars, with Stop
 * and Close buttons. The constructor builds the layout, attaches listener classes that call back
 * into this frame, and sets the icon and size. The processor then drives the setters to update bar
 * values and border titles. Stop, Close and the window's close box all call stopProzessor(1) on
 * the shared processor, and the last two also dispose of the frame. Label strings are stored
 * encoded and are decoded once when the class loads.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.TitledBorder;

import oracle.jdeveloper.layout.VerticalFlowLayout;

public final class ProgressFrame extends JFrame {

	JPanel mainPanel = new JPanel();
	
	JPanel mButtonPane = new JPanel();
	VerticalFlowLayout mPaneLayout = new VerticalFlowLayout();
	JButton mButtonStop = new JButton();
	JButton mButtonClose = new JButton();

	/**
	 * Shared with the listeners: FrameCloseListener reads this field directly to stop processing
	 * when the window closes.
	 */
	FileProcessor processor;

	BorderLayout contentLayout = new BorderLayout();
	/**
	 * Class initialisation finishes before any instance field is set, so these borders already
	 * receive the decoded titles.
	 */
	TitledBorder fileBorder =
	  BorderFactory.createTitledBorder(fileBorderTitle);
	TitledBorder gesamtBorder =
	  BorderFactory.createTitledBorder(totalBorderTitle);
	  
	JPanel fileProgressPanel = new JPanel();
	JProgressBar fileProgressBar = new JProgressBar();
	JPanel gesamtProgressPanel = new JPanel();
	JProgressBar gesamtProgressBar = new JProgressBar();
	BorderLayout fileProgressLayout = new BorderLayout();
	BorderLayout gesamtProgressLayout = new BorderLayout();
	
	/**
	 * The labels, the icon resource path and the layout constraint are kept XOR-encoded and are
	 * decoded by the static block below.
	 */
	static private String
	  fileBorderTitle = "\ufcd7\ufcf8\ufcfd\ufcf4",
	  totalBorderTitle = "\ufcc5\ufcfe\ufce5\ufcf0\ufcfd",
	  iconPath = "\ufcf8\ufcf2\ufcfe\ufcff\ufcbf\ufce1\ufcff\ufcf6",
	  windowTitle = "\ufcc2\ufcf2\ufcf0\ufcff\ufcff\ufcf8\ufcff\ufcf6",
	  stopLabel = "\ufcc2\ufce5\ufcfe\ufce1",
	  closeLabel = "\ufcd2\ufcfd\ufcfe\ufce2\ufcf4",
	  borderCenter = "\ufcd2\ufcf4\ufcff\ufce5\ufcf4\ufce3";
	  
	static {
	    fileBorderTitle = decryptString(fileBorderTitle);
	    totalBorderTitle = decryptString(totalBorderTitle);
	    iconPath = decryptString(iconPath);
	    windowTitle = decryptString(windowTitle);
	    stopLabel = decryptString(stopLabel);
	    closeLabel = decryptString(closeLabel);
	    borderCenter = decryptString(borderCenter);
	};
	  
	/**
	 * Exceptions thrown while building components are printed and swallowed, so the frame still
	 * gets its close listener, icon and size.
	 */
	public ProgressFrame(FileProcessor processor) {
		this.processor = processor;
		try {
			initComponents();
		}
		catch(Exception e) { e.printStackTrace(); }
		addWindowListener(new FrameCloseListener(this));
		// The icon path is resolved through this class's getResource.
		setIconImage(getToolkit().createImage(getClass().getResource(iconPath)));
		
		setSize(400, 200);
	}

	private void initComponents() {
		setTitle(windowTitle);
		getContentPane().setLayout(contentLayout);
		mainPanel.setLayout(mPaneLayout);
		
		mButtonStop.setText(stopLabel);
        mButtonStop.addActionListener(new StopButtonListener(this));
        
		mButtonClose.setText(closeLabel);
        mButtonClose.addActionListener(new CloseButtonListener(this));

        fileProgressPanel.setBorder(fileBorder);
	    fileProgressPanel.setLayout(fileProgressLayout);
	    
	    gesamtProgressPanel.setBorder(gesamtBorder);
	    gesamtProgressPanel.setLayout(gesamtProgressLayout);

	    mButtonPane.add(mButtonStop, null);
        mButtonPane.add(mButtonClose, null);
        // borderCenter serves as the BorderLayout constraint name for each bar and for the main
        // panel.
        fileProgressPanel.add(fileProgressBar, borderCenter);
        mainPanel.add(fileProgressPanel, null);
        gesamtProgressPanel.add(gesamtProgressBar, borderCenter);
        mainPanel.add(gesamtProgressPanel, null);
        mainPanel.add(mButtonPane, null);
        mButtonPane.add(mButtonStop, null);
        mButtonPane.add(mButtonClose, null);
        getContentPane().add(mainPanel, borderCenter);
	}

	/**
	 * Stopping leaves the frame open; the close handler below also disposes of it.
	 */
	void mButtonStop_actionPerformed(ActionEvent e) {
		processor.stopProzessor(1);
	}
	 
	void mButtonClose_actionPerformed(ActionEvent e) {
		processor.stopProzessor(1);
		dispose();
	}

	public void setFileProgress(int value) {
		fileProgressBar.setValue(value);
	}

	public void setProgressFileName(String name) {
		// This setter does not repaint; setGesamtProgress repaints the file panel, and that
		// repaint shows the new title.
		fileBorder.setTitle(name);
	}

	public void setGesamtProgress(int value) {
		gesamtProgressBar.setValue(value);
		fileProgressPanel.repaint();
	}

	public void setGesamtprogressTittle(String name) {
	    gesamtBorder.setTitle(name);
	    // A repaint is needed for the panel to show the new border title.
	    gesamtProgressPanel.repaint();
	}

	    
	private static String decryptString(String s) {
        char[] temp = new char[s.length()];
        for(int i = 0; i < temp.length; i++) {
            // Each char is XORed with 0xFC91; applying the same XOR again gives back the stored
            // form.
            temp[i] = (char)(s.charAt(i) ^ 0xFC91);
        }
        return new String(temp);
    }
}
