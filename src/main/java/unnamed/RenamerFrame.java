/*
 * A Swing window lets the user pick files to scan, choose which listed files are selected, and
 * start renamer operations, and it forwards each action to the Renamer it is given. Its labels,
 * titles, layout constraints and resource path are held as coded strings and decoded by a static
 * block when the class loads, before any instance fields use them. The constructor builds the
 * widgets and wires each button and menu item to a listener object that receives the frame. The
 * fileList panel keeps found files on the left and chosen files on the right, and the public
 * setters and getters convert between plain File vectors and FileItem wrappers for those two
 * sides. The last chooser directory lives in currentDir and is shared by the scan and miss/have
 * choosers.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

import oracle.jdeveloper.layout.VerticalFlowLayout;

import romscanner.renamer.Renamer;

public class RenamerFrame
extends JFrame {

	/**
	 * Receives every scan, database, refresh and update request; it is assigned only after
	 * initComponents, so it is still null while the widgets are being built.
	 */
	Renamer renamer;
	
	
	BorderLayout contentLayout = new BorderLayout();
	/**
	 * This instance initializer sees the decoded path, because the static block has already run
	 * when the class loaded, before any constructor. It changes only when a file chooser is
	 * approved.
	 */
	File currentDir = new File(defaultDirPath);
	/**
	 * Left side holds the files found by a scan and right side holds the chosen ones; every
	 * element on both sides is expected to be a FileItem.
	 */
	DualListPanel fileList = new DualListPanel();
	JPanel southPanel = new JPanel();
	JPanel buttonPanel = new JPanel();
	JButton refreshButton = new JButton();
	JButton scanButton = new JButton();
	VerticalFlowLayout flowLayout = new VerticalFlowLayout();
	JButton showDbButton = new JButton();
	JButton optionsButton = new JButton();
	JMenuBar menuBar = new JMenuBar();
	JMenu fileMenu = new JMenu();
	JMenu lookAndFeelMenu = new JMenu(lookAndFeelMenuText);
	JMenuItem aboutItem = new JMenuItem();
	JMenu helpMenu = new JMenu();
	JMenuItem missHaveItem = new JMenuItem();
	JMenuItem incMissHaveItem = new JMenuItem();
	JMenuItem updateItem = new JMenuItem();
	/**
	 * Holds the same reference as this once the constructor ends.
	 */
	RenamerFrame frameInstance;

	//encrypted strings
	private static String defaultDirPath = "\ue283";
	/**
	 * Each value below is replaced by decryptString in the static block, so reading any of them
	 * after class loading gives the decoded text.
	 */
	private static String lookAndFeelMenuText = "\ue2e1\ue2c2\ue2c2\ue2c6\ue28d\ue2cc\ue2c3\ue2c9\ue28d\ue2cb\ue2c8\ue2c8\ue2c1";
	private static String iconPath = "\ue2c4\ue2ce\ue2c2\ue2c3\ue283\ue2dd\ue2c3\ue2ca";
	private static String windowTitle = "\ue2ff\ue2e2\ue2e0\ue28d\ue2df\ue2c8\ue2c3\ue2cc\ue2c0\ue2c8\ue2df";
	private static String leftListTitle = "\ue2eb\ue2c2\ue2d8\ue2c3\ue2c9\ue28d\ue2c9\ue2cc\ue2d9\ue2cc\ue2cf\ue2cc\ue2de\ue2c8\ue2de";
	private static String rightListTitle = "\ue2fe\ue2c8\ue2c1\ue2c8\ue2ce\ue2d9\ue2c8\ue2c9\ue28d\ue2c9\ue2cc\ue2d9\ue2cc\ue2cf\ue2cc\ue2de\ue2c8\ue2de";
	private static String refreshButtonText = "\ue2ff\ue2c8\ue2cb\ue2df\ue2c8\ue2de\ue2c5";
	private static String scanButtonText = "\ue2fe\ue2ce\ue2cc\ue2c3";
	private static String showDbButtonText = "\ue2fe\ue2c5\ue2c2\ue2da\ue28d\ue2c9\ue2cc\ue2d9\ue2cc\ue2cf\ue2cc\ue2de\ue2c8";
	private static String optionsButtonText = "\ue2e2\ue2dd\ue2d9\ue2c4\ue2c2\ue2c3\ue2de";
	private static String fileMenuText = "\ue2eb\ue2c4\ue2c1\ue2c8";
	private static String aboutItemText = "\ue2ec\ue2cf\ue2c2\ue2d8\ue2d9";
	private static String updateItemText = "\ue2e2\ue2c3\ue2c1\ue2c4\ue2c3\ue2c8\ue28d\ue2d8\ue2dd\ue2c9\ue2cc\ue2d9\ue2c8";
	private static String helpMenuText = "\ue2e5\ue2c8\ue2c1\ue2dd";
	private static String missHaveItemText = "\ue2e0\ue2c4\ue2de\ue2de\ue282\ue2c5\ue2cc\ue2db\ue2c8\ue28d\ue2c1\ue2c4\ue2de\ue2d9\ue2de";
	private static String incMissHaveItemText = "\ue2e4\ue2c3\ue2ce\ue2df\ue2c8\ue2c0\ue2c8\ue2c3\ue2d9\ue2cc\ue2c1\ue28d\ue2c0\ue2c4\ue2de\ue2de\ue282\ue2c5\ue2cc\ue2db\ue2c8\ue28d\ue2c1\ue2c4\ue2de\ue2d9\ue2de";
	private static String lookAndFeelNameKey = "\ue2e6\ue2d8\ue2c3\ue2de\ue2d9\ue2de\ue2d9\ue2c2\ue2cb\ue2cb";
	private static String contentConstraint = "\ue2ee\ue2c8\ue2c3\ue2d9\ue2c8\ue2df";
	private static String southConstraint = "\ue2fe\ue2c2\ue2d8\ue2d9\ue2c5";
	private static String scanDialogTitle = "\ue2ee\ue2c5\ue2c2\ue2c2\ue2de\ue2c8\ue28d\ue2cb\ue2c4\ue2c1\ue2c8\ue2de\ue28d\ue2c2\ue2df\ue28d\ue2cb\ue2c2\ue2c1\ue2c9\ue2c8\ue2df\ue2de\ue28d\ue2d9\ue2c2\ue28d\ue2de\ue2ce\ue2cc\ue2c3";
	private static String chooserApproveText = "\ue2ee\ue2c5\ue2c2\ue2c2\ue2de\ue2c8";
	private static String aboutMessage = "\ue2ff\ue2e2\ue2e0\ue28d\ue2df\ue2c8\ue2c3\ue2cc\ue2c0\ue2c8\ue2df\ue2a7\ue2e4\ue2c9\ue2c8\ue2c3\ue2d9\ue2c4\ue2cb\ue2c4\ue2c8\ue2de\ue28d\ue2ff\ue2e2\ue2e0\ue28d\ue2cb\ue2c4\ue2c1\ue2c8\ue2de\ue28d\ue2cf\ue2d4\ue28d\ue2d9\ue2c5\ue2c8\ue2c4\ue2df\ue28d\ue2fe\ue2e5\ue2ec\ue280\ue29c\ue28d\ue2cc\ue2c3\ue2c9\ue28d\ue2da\ue2df\ue2c4\ue2d9\ue2c8\ue2de\ue28d\ue2d9\ue2c5\ue2c8\ue2c0\ue28d\ue2d8\ue2c3\ue2c9\ue2c8\ue2df\ue28d\ue2d9\ue2c5\ue2c8\ue2c4\ue2df\ue28d\ue2df\ue2c4\ue2ca\ue2c5\ue2d9\ue28d\ue2c3\ue2cc\ue2c0\ue2c8\ue2de\ue283";
	private static String missHaveDialogTitle = "\ue2ee\ue2c5\ue2c2\ue2c2\ue2de\ue2c8\ue28d\ue2cb\ue2c2\ue2c1\ue2c9\ue2c8\ue2df\ue2de\ue28d\ue2cb\ue2c2\ue2df\ue28d\ue2d9\ue2c5\ue2c8\ue28d\ue2c0\ue2c4\ue2de\ue2de\ue282\ue2c5\ue2cc\ue2db\ue2c8\ue28d\ue2c1\ue2c4\ue2de\ue2d9\ue2de";

	static {
		// Decrypt strings
		defaultDirPath = RenamerFrame.decryptString(defaultDirPath);
		lookAndFeelMenuText = RenamerFrame.decryptString(lookAndFeelMenuText);
		RenamerFrame.iconPath = RenamerFrame.decryptString(iconPath);
		RenamerFrame.windowTitle = RenamerFrame.decryptString(windowTitle);
		RenamerFrame.leftListTitle = RenamerFrame.decryptString(leftListTitle);
		RenamerFrame.rightListTitle = RenamerFrame.decryptString(rightListTitle);
		RenamerFrame.refreshButtonText = RenamerFrame.decryptString(refreshButtonText);
		RenamerFrame.scanButtonText = RenamerFrame.decryptString(scanButtonText);
		RenamerFrame.showDbButtonText = RenamerFrame.decryptString(showDbButtonText);
		RenamerFrame.optionsButtonText = RenamerFrame.decryptString(optionsButtonText);
		RenamerFrame.fileMenuText = RenamerFrame.decryptString(fileMenuText);
		RenamerFrame.aboutItemText = RenamerFrame.decryptString(aboutItemText);
		RenamerFrame.updateItemText = RenamerFrame.decryptString(updateItemText);
		RenamerFrame.helpMenuText = RenamerFrame.decryptString(helpMenuText);
		RenamerFrame.missHaveItemText = RenamerFrame.decryptString(missHaveItemText);
		RenamerFrame.incMissHaveItemText = RenamerFrame.decryptString(incMissHaveItemText);
		RenamerFrame.lookAndFeelNameKey = RenamerFrame.decryptString(lookAndFeelNameKey);
		RenamerFrame.contentConstraint = RenamerFrame.decryptString(contentConstraint);
		RenamerFrame.southConstraint = RenamerFrame.decryptString(southConstraint);
		RenamerFrame.scanDialogTitle = RenamerFrame.decryptString(scanDialogTitle);
		RenamerFrame.chooserApproveText = RenamerFrame.decryptString(chooserApproveText);
		RenamerFrame.aboutMessage = RenamerFrame.decryptString(aboutMessage);
		RenamerFrame.missHaveDialogTitle = RenamerFrame.decryptString(missHaveDialogTitle);
	}

	/**
	 * A failure while building the components is printed and construction continues, so the frame
	 * can still appear with only part of its widgets wired.
	 */
	public RenamerFrame(Renamer renamer) {
		try {
			initComponents();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		this.renamer = renamer;

		this.addWindowListener( new FrameCloseListener( this ) );
		// The icon is loaded as a class-relative resource through the decoded iconPath.
		this.setIconImage( this.getToolkit().createImage( this.getClass().getResource( iconPath ) ) );
		this.frameInstance = this;
	}

	private void initComponents() {
		this.getContentPane().setLayout( this.contentLayout );
		this.setSize( new Dimension( 651, 316 ) );
		this.setTitle( windowTitle );
		this.setJMenuBar( this.menuBar );

		// The frame-level mouse listener is added before the widgets are created.
		this.addMouseListener( new FrameMouseListener( this ) );

		this.southPanel.setLayout( this.flowLayout );
		this.southPanel.setBorder( BorderFactory.createEtchedBorder( EtchedBorder.LOWERED ) );
		this.fileList.setLeftTitle( leftListTitle );
		this.fileList.setRightTitle( rightListTitle );
		this.fileList.setBorder( BorderFactory.createEtchedBorder( EtchedBorder.LOWERED ) );
		this.refreshButton.setText( refreshButtonText );
		this.refreshButton.addActionListener( new RefreshAction( this ) );
		this.scanButton.setText( scanButtonText );
		this.scanButton.addActionListener( new ScanFilesAction( this ) );
		this.showDbButton.setText( showDbButtonText );
		this.showDbButton.addActionListener( new ShowDbAction( this ) );
		this.optionsButton.setText( optionsButtonText );
		this.optionsButton.addActionListener( new OptionsAction( this ) );
		this.fileMenu.setText( fileMenuText );
		this.aboutItem.setText( aboutItemText );
		this.aboutItem.addActionListener( new AboutMenuListener( this ) );
		this.updateItem.setText( updateItemText );
		this.updateItem.addActionListener( new UpdateMenuListener( this ) );
		this.helpMenu.setText( helpMenuText );
		this.missHaveItem.setText( missHaveItemText );
		this.missHaveItem.addActionListener( new MissHaveMenuListener( this ) );
		this.incMissHaveItem.setText( incMissHaveItemText );
		this.incMissHaveItem.addActionListener( new IncMissHaveMenuListener( this ) );
		this.helpMenu.addMouseListener( new MenuHoverAdapter( this ) );
		this.fileMenu.addMouseListener( new HoverEnterAdapter( this ) );
		this.lookAndFeelMenu.addMouseListener( new HoverEnterListener( this ) );

		// list installed look and feels up to and including the one named by the key
		boolean not_created = true;
		UIManager.LookAndFeelInfo[] lafInfo = UIManager.getInstalledLookAndFeels();
		// Items are added in installed order up to and including the match, so with installed A,
		// B, C and a key matching B only A and B appear; if nothing matches, all of them are
		// listed.
		for( int i = 0; i < lafInfo.length; i++ ) {
			if( not_created ) {
				if( lafInfo[i].getName().compareToIgnoreCase( lookAndFeelNameKey ) == 0 ) {
					not_created = false;
				}

				JMenuItem mi = new JMenuItem( lafInfo[i].getName() );
				// The label shows the display name while the action command carries the
				// look-and-feel class name, and every item shares one new listener type bound to
				// this frame.
				mi.setActionCommand( lafInfo[i].getClassName() );
				mi.addActionListener( new LookAndFeelListener( this ) );
				this.lookAndFeelMenu.add( mi );
			}
		}

		this.buttonPanel.add( this.scanButton, null );
		this.buttonPanel.add( this.refreshButton, null );
		this.buttonPanel.add( this.showDbButton, null );
		this.buttonPanel.add( this.optionsButton, null );
		this.southPanel.add( this.buttonPanel, null );
		// The decoded constraint strings are passed to the BorderLayout set on the content pane,
		// placing the list and the button strip.
		this.getContentPane().add( this.fileList, contentConstraint );
		this.getContentPane().add( this.southPanel, southConstraint );
		this.fileMenu.add( this.incMissHaveItem );
		this.fileMenu.add( this.aboutItem );
		this.fileMenu.add( this.updateItem );
		// Menus are added in this order, so they appear left to right as file, look and feel,
		// help.
		this.menuBar.add( this.fileMenu );
		this.helpMenu.add( this.missHaveItem );
		this.menuBar.add( this.lookAndFeelMenu );
		this.menuBar.add( this.helpMenu );
	}

	/**
	 * Opens a multi-select chooser for files and directories in the last used directory and hands
	 * the selection to the renamer.
	 */
	void btScan_actionPerformed( ActionEvent ae ) {
		JFileChooser jfc = new JFileChooser( this.currentDir.getPath() );
		jfc.setFileSelectionMode( JFileChooser.FILES_AND_DIRECTORIES );
		jfc.setMultiSelectionEnabled( true );
		jfc.setDialogTitle( scanDialogTitle );

		// A cancel or close returns before currentDir is touched, so the next chooser opens where
		// the last approved one left off.
		if( jfc.showDialog( this, chooserApproveText ) != JFileChooser.APPROVE_OPTION ) {
			return;
		}

		File[] files = jfc.getSelectedFiles();

		this.currentDir = jfc.getCurrentDirectory();
		this.renamer.scanFiles( files );
	}

	void btShowDB_actionPerformed( ActionEvent ae ) {
		// Returns quietly when nothing is selected; a selected element is cast to FileItem, so the
		// list must contain only FileItem objects.
		FileItem file = (FileItem)this.fileList.getSelectedItem();
		if( file == null ) {
			return;
		}
		this.renamer.showDB( file.getFile() );
	}

	/**
	 * Turns the scan button on or off.
	 */
	public void allowScan( boolean value ) {
		this.scanButton.setEnabled( value );
	}

	/**
	 * Wraps each File in a FileItem and replaces the left list; any element that is not a File
	 * throws ClassCastException, and an empty vector empties the list.
	 */
	public void setFoundFiles( Vector files ) {
		Vector fileItems = new Vector();
		Enumeration enu = files.elements();
		while( enu.hasMoreElements() ) {
			fileItems.add( new FileItem( (File)enu.nextElement() ) );
		}
		this.fileList.setLeftData( fileItems );
	}

	/**
	 * Same wrapping as setFoundFiles but replaces the right-hand, chosen list.
	 */
	public void setSelectedFiles( Vector files ) {
		Vector fileItems = new Vector();
		Enumeration enu = files.elements();
		while( enu.hasMoreElements() ) {
			fileItems.add( new FileItem( (File)enu.nextElement() ) );
		}
		this.fileList.setRightData( fileItems );
	}

	/**
	 * Unwraps the right-hand list back into File objects in list order; an empty list yields an
	 * empty vector.
	 */
	public Vector getSelectedFiles() {
		Enumeration enu = this.fileList.getRightData();
		Vector files = new Vector();
		while( enu.hasMoreElements() ) {
			files.add( ( (FileItem)enu.nextElement() ).getFile() );
		}
		return files;
	}
	
	/**
	 * Like getSelectedFiles but keeps only each file's name, without its directory, so two files
	 * with the same name in different folders give duplicate entries.
	 */
	public Vector getSelectedFileNames() {
		Enumeration enu = this.fileList.getRightData();
		Vector files = new Vector();
		while( enu.hasMoreElements() ) {
			files.add( ( (FileItem)enu.nextElement() ).getFile().getName() );
		}
		return files;
	}	

	void this_mouseClicked( MouseEvent me ) {
	}

	/**
	 * XORs each character with the key; the char cast keeps only the low 16 bits of the result, so
	 * only the key's low 16 bits matter. Applying it twice gives back the input, and an empty
	 * input gives an empty string.
	 */
	private static String decryptString( String input ) {
		int key = 0xfffee2ad;
		int stringLength = input.length();
		char[] chars = new char[stringLength];
		
		for(int i=0; i<stringLength; i++) {
			char currentChar = (char) (input.charAt(i) ^ key);
			chars[i] = currentChar;
		}

		return new String(chars);
	}

	void btRefresh_actionPerformed( ActionEvent ae ) {
		// store the selected file names in the settings, then reinitialize the scanner
		Settings.getInstance().setAllselectedDbFiles(this.getSelectedFileNames());
		this.renamer.initRomscanner();
	}

	/**
	 * The current chosen names are saved before the dialog opens, and the scanner is reinitialised
	 * only when the dialog returns true.
	 */
	void btOptions_actionPerformed( ActionEvent ae ) {
		Settings.getInstance().setAllselectedDbFiles(this.getSelectedFileNames());
		if( OptionDialog.showDialog( this ) ) {
			this.renamer.initRomscanner();
		}
	}
	void menuItemAbout_actionPerformed( ActionEvent ae ) {
		// The help menu's label is reused as the dialog title.
		JOptionPane.showMessageDialog( this, aboutMessage, helpMenuText, JOptionPane.INFORMATION_MESSAGE );
	}

	/**
	 * Works like the scan chooser but accepts only directories, shares currentDir with it, and
	 * passes the chosen directories to the renamer's miss/have list builder.
	 */
	void menuItemMissHave_actionPerformed( ActionEvent ae ) {
		JFileChooser jfc = new JFileChooser( this.currentDir.getPath() );
		jfc.setFileSelectionMode( JFileChooser.DIRECTORIES_ONLY );
		jfc.setMultiSelectionEnabled( true );
		jfc.setDialogTitle( missHaveDialogTitle );

		if( jfc.showDialog( this, chooserApproveText ) != JFileChooser.APPROVE_OPTION ) {
			return;
		}

		File[] dirs = jfc.getSelectedFiles();

		this.currentDir = jfc.getCurrentDirectory();
		this.renamer.createMissHaveList( dirs );
	}

	/**
	 * Starts the online update on the renamer directly, with no confirmation dialog.
	 */
	void menuItemUpdate_actionPerformed( ActionEvent ae ) {
		this.renamer.startOnlineUpdate();
	}

	/**
	 * Starts the incremental miss/have run on the renamer without asking for directories.
	 */
	void menuItemIncMissHave_actionPerformed( ActionEvent ae ) {
		this.renamer.createIncrementalMissHave();
	}

	void menu_mouseEntered( MouseEvent me ) {
	}

	void helpMenu_mouseEntered( MouseEvent me ) {
	}

}
