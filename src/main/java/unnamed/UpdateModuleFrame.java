/*
 * Builds a three-tab Swing window for database-file updates, messages and core updates, and passes
 * the user's download and exit requests to an UpdateController. An owner pushes data in through
 * the public setters. They keep each vector as the current list (the core list unsorted, the
 * others sorted in place), and the frame holds these until a button reads them. Two radio buttons
 * choose which of the two database lists fills the one shared file list, and their handlers swap
 * its contents. Widget events go to listener objects built with this frame. Every label, title and
 * layout constraint string is decoded once in a static initializer before any frame is built.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Collections;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

public class UpdateModuleFrame extends JFrame 
{
    /**
     * Widgets are package-private and created together with the frame; initComponents only
     * configures and nests them.
     */
    JPanel mainPanel = new JPanel();
    BorderLayout contentLayout = new BorderLayout();
    BorderLayout mainLayout = new BorderLayout();
    JTabbedPane tabbedPane = new JTabbedPane();
    JPanel updatesTabPanel = new JPanel();
    JPanel messagesTabPanel = new JPanel();
    BorderLayout updatesTabLayout = new BorderLayout();
    JScrollPane dbFilesScroll = new JScrollPane();
    /**
     * Shared by both database lists; it shows whichever stored vector the radio selection points
     * to, and keeps the JList default of multiple selection.
     */
    JList dbFileList = new JList();
    JPanel updateButtonsPanel = new JPanel();
    JButton updateAllButton = new JButton();
    JButton updateSelectedButton = new JButton();
    JScrollPane messageListScroll = new JScrollPane();
    JScrollPane messageDetailScroll = new JScrollPane();
    JList messageList = new JList();
    JTextArea messageDetailArea = new JTextArea();
    JPanel detailPanel = new JPanel();
    JPanel detailInfoPanel = new JPanel();
    JScrollPane detailTextScroll = new JScrollPane();
    JTextArea detailTextArea = new JTextArea();
    BorderLayout detailPanelLayout = new BorderLayout();
    JLabel nameLabel = new JLabel();
    GridBagLayout detailInfoLayout = new GridBagLayout();
    JLabel nameValue = new JLabel();
    JLabel entriesLabel = new JLabel();
    JLabel entriesValue = new JLabel();
    JLabel dateLabel = new JLabel();
    JLabel dateValue = new JLabel();
    JLabel sizeLabel = new JLabel();
    JLabel sizeValue = new JLabel();
    JPanel radioPanel = new JPanel();
    GridLayout radioPanelLayout = new GridLayout();
    JPanel coreTabPanel = new JPanel();
    JScrollPane coreListScroll = new JScrollPane();
    JList coreList = new JList();
    JPanel coreDetailPanel = new JPanel();
    BorderLayout coreDetailLayout = new BorderLayout();
    JPanel coreInfoPanel = new JPanel();
    JScrollPane coreDetailScroll = new JScrollPane();
    JTextArea coreDetailArea = new JTextArea();
    BorderLayout coreTabLayout = new BorderLayout();
    JPanel coreButtonPanel = new JPanel();
    JButton coreUpdateButton = new JButton();
    GridBagLayout coreInfoLayout = new GridBagLayout();
    JLabel coreSizeLabel = new JLabel();
    JRadioButton showMissedRadio = new JRadioButton();
    JRadioButton showDbUpdatesRadio = new JRadioButton();
    /**
     * Puts the two radios in one group so at most one list mode is selected at a time.
     */
    ButtonGroup radioGroup = new ButtonGroup();

    /**
     * Last lists handed in by the owner. They start as empty vectors, so an update click before
     * any data arrives requests an empty list rather than null.
     */
    private Vector dbUpdates = new Vector();
    private Vector missedDbFiles = new Vector();
    /**
     * Held whole because the core button downloads every entry, whatever row of coreList is
     * selected.
     */
    private Vector coreUpdates = new Vector();
    /**
     * Receives every download request and the exit on window close; set once in the constructor
     * and never replaced.
     */
    private UpdateController updateController;
    JLabel coreSizeValue = new JLabel();
    JSplitPane updatesSplitPane = new JSplitPane();
    JSplitPane messagesSplitPane = new JSplitPane();
    BorderLayout messagesTabLayout = new BorderLayout();
    JSplitPane coreSplitPane = new JSplitPane();
    JLabel coreDateLabel = new JLabel();
    JLabel coreDateValue = new JLabel();

    /**
     * Encoded text; the static block below replaces each constant with its decoded form, so these
     * must only be read after class initialization.
     */
    private static String iconPath = "\u6be6\u6bec\u6be0\u6be1\u6ba1\u6bff\u6be1\u6be8";
    private static String dbFilesBorderTitle = "\u6bcb\u6bee\u6bfb\u6bee\u6bed\u6bee\u6bfc\u6bea\u6baf\u6bff\u6bee\u6bec\u6be4\u6bfc";
    private static String updateAllText = "\u6bda\u6bff\u6beb\u6bee\u6bfb\u6bea\u6baf\u6bee\u6be3\u6be3";
    private static String updateSelectedText = "\u6bda\u6bff\u6beb\u6bee\u6bfb\u6bea\u6baf\u6bfc\u6bea\u6be3\u6bea\u6bec\u6bfb\u6bea\u6beb";
    private static String messagesBorderTitle = "\u6bc2\u6bea\u6bfc\u6bfc\u6bee\u6be8\u6bea\u6bfc";
    private static String messageDetailBorderTitle = "\u6bc2\u6bea\u6bfc\u6bfc\u6bee\u6be8\u6bea";
    private static String infoBorderTitle = "\u6bc6\u6be1\u6be9\u6be0";
    private static String detailBorderTitle = "\u6bcb\u6bea\u6bfb\u6bee\u6be6\u6be3\u6bfc";
    private static String nameLabelText = "\u6bc1\u6bee\u6be2\u6bea\u6bb5\u6baf";
    private static String entriesLabelText = "\u6bca\u6be1\u6bfb\u6bfd\u6be6\u6bea\u6bfc\u6bb5\u6baf";
    private static String dateLabelText = "\u6bcb\u6bee\u6bfb\u6bea\u6bb5\u6baf";
    private static String sizeLabelText = "\u6bdc\u6be6\u6bf5\u6bea\u6bb5\u6baf";
    private static String coreBorderTitle = "\u6bcc\u6be0\u6bfd\u6bea\u6baf\u6be9\u6be6\u6be3\u6bea\u6bfc";
    private static String coreUpdateText = "\u6bda\u6bff\u6beb\u6bee\u6bfb\u6bea\u6baf\u6bec\u6be0\u6bfd\u6bea\u6baf\u6be9\u6be6\u6be3\u6bea\u6bfc";
    private static String showMissedText = "\u6bc2\u6be6\u6bfc\u6bfc\u6be6\u6be1\u6be8\u6baf\u6bff\u6bee\u6bec\u6be4\u6bfc";
    private static String showDbUpdatesText = "\u6bc0\u6bfa\u6bfb\u6beb\u6bee\u6bfb\u6bea\u6beb\u6baf\u6bff\u6bee\u6bec\u6be4\u6bfc";
    private static String showDbUpdatesTooltip = "\u6bdf\u6bee\u6bec\u6be4\u6bfc\u6baf\u6bf8\u6be6\u6bfb\u6be7\u6baf\u6bee\u6baf\u6be1\u6bea\u6bf8\u6bea\u6bfd\u6baf\u6bf9\u6bea\u6bfd\u6bfc\u6be6\u6be0\u6be1\u6baf\u6be0\u6be1\u6baf\u6bfb\u6be7\u6bea\u6baf\u6bfc\u6bea\u6bfd\u6bf9\u6bea\u6bfd";
    private static String frameTitle = "\u6bc0\u6be1\u6be3\u6be6\u6be1\u6bea\u6baf\u6bfa\u6bff\u6beb\u6bee\u6bfb\u6bea";
    /**
     * Constraint keys passed to add() while nesting the panels; like the texts, they are used only
     * in decoded form.
     */
    private static String topConstraint = "\u6bc1\u6be0\u6bfd\u6bfb\u6be7";
    private static String centerConstraint = "\u6bcc\u6bea\u6be1\u6bfb\u6bea\u6bfd";
    private static String westConstraint = "\u6be3\u6bea\u6be9\u6bfb";
    private static String eastConstraint = "\u6bfd\u6be6\u6be8\u6be7\u6bfb";
    private static String southConstraint = "\u6bdc\u6be0\u6bfa\u6bfb\u6be7";
    private static String updatesTabTitle = "\u6bcb\u6bee\u6bfb\u6bee\u6bed\u6bee\u6bfc\u6bea\u6bfc";
    private static String messagesTabTitle = "\u6bc2\u6bea\u6bfc\u6bfc\u6bee\u6be8\u6bea\u6bfc";
    private static String coreTabTitle = "\u6bcc\u6be0\u6bfd\u6bea";
    private static String emptyText = "";

    /**
     * Runs once when the class is loaded, before any constructor, so initComponents always sees
     * decoded text. A constant added above must also be decoded here, or its raw encoded form will
     * be used.
     */
    static
    {
        iconPath = decryptString( iconPath );
        dbFilesBorderTitle = decryptString( dbFilesBorderTitle );
        updateAllText = decryptString( updateAllText );
        updateSelectedText = decryptString( updateSelectedText );
        messagesBorderTitle = decryptString( messagesBorderTitle );
        messageDetailBorderTitle = decryptString( messageDetailBorderTitle );
        infoBorderTitle = decryptString( infoBorderTitle );
        detailBorderTitle = decryptString( detailBorderTitle );
        nameLabelText = decryptString( nameLabelText );
        entriesLabelText = decryptString( entriesLabelText );
        dateLabelText = decryptString( dateLabelText );
        sizeLabelText = decryptString( sizeLabelText );
        coreBorderTitle = decryptString( coreBorderTitle );
        coreUpdateText = decryptString( coreUpdateText );
        showMissedText = decryptString( showMissedText );
        showDbUpdatesText = decryptString( showDbUpdatesText );
        showDbUpdatesTooltip = decryptString( showDbUpdatesTooltip );
        frameTitle = decryptString( frameTitle );
        topConstraint = decryptString( topConstraint );
        centerConstraint = decryptString( centerConstraint );
        westConstraint = decryptString( westConstraint );
        eastConstraint = decryptString( eastConstraint );
        southConstraint = decryptString( southConstraint );
        updatesTabTitle = decryptString( updatesTabTitle );
        messagesTabTitle = decryptString( messagesTabTitle );
        coreTabTitle = decryptString( coreTabTitle );
        emptyText = decryptString( emptyText );
    }

    /**
     * Builds the widgets first and then wires the list listeners and the radio group. The
     * selection listeners are attached after initComponents, so setting up the layout triggers
     * none of them.
     */
    public UpdateModuleFrame( UpdateController updateController )
    {
        // Use this controller for the callbacks
        
        this.updateController = updateController;

        // A failure while building the layout is only printed and the constructor goes on, so the
        // frame can appear partly built.
        try
        {
            initComponents();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Find the icon file.
        
        setIconImage( getToolkit().createImage( getClass().getResource( iconPath ) ) );

        // Add event handling for list change events
        
        dbFileList.addListSelectionListener( new ListSelectionHandler( this ) );
        messageList.addListSelectionListener( new MessageSelectionListener( this ) );
        // coreList is limited to single selection in initComponents, while dbFileList and
        // messageList allow several rows, which btUpdateSelected depends on.
        coreList.addListSelectionListener( new FileInfoSelectionListener( this ) );

        // Group the radio buttons
        
        radioGroup.add( showMissedRadio );
        radioGroup.add( showDbUpdatesRadio );
        // setSelected fires no ActionEvent, so radioShowDBUpdates_actionPerformed does not run
        // here and dbFileList stays empty until setUpdatesForLocalDBFiles is called.
        showDbUpdatesRadio.setSelected( true );
    }

    /**
     * Configures borders, texts and listeners first, then nests the widgets. On each tab a list in
     * a scroll pane shares a split pane with a detail panel, and a button row sits below it; the
     * updates tab also has the radio row above. The tabs are added in the order updates, messages,
     * core, which fixes their indices in tabbedPane.
     */
    private void initComponents()
    {
        getContentPane().setLayout( contentLayout );
        mainPanel.setLayout( mainLayout );
        updatesTabPanel.setLayout( updatesTabLayout );

        updatesTabPanel.setBorder( BorderFactory.createEtchedBorder( EtchedBorder.LOWERED ) );
        messagesTabPanel.setLayout( messagesTabLayout );
        dbFilesScroll.setBorder( BorderFactory.createTitledBorder( dbFilesBorderTitle ) );
        dbFileList.setBorder( BorderFactory.createBevelBorder( BevelBorder.LOWERED ) );
        updateAllButton.setText( updateAllText );
        // Each button and radio gets a listener object constructed with this frame, giving it
        // access to the handler methods below.
        updateAllButton.addActionListener( new UpdateAllListener( this ) );
        updateSelectedButton.setText( updateSelectedText );
        updateSelectedButton.addActionListener( new UpdateSelectedListener( this ) );
        messageListScroll.setBorder( BorderFactory.createTitledBorder( messagesBorderTitle ) );
        messageDetailScroll.setBorder( BorderFactory.createTitledBorder( messageDetailBorderTitle ) );
        messageList.setBorder( BorderFactory.createBevelBorder( BevelBorder.LOWERED ) );
        // The detail areas are read-only and do not wrap, so long lines scroll sideways inside
        // their scroll panes.
        messageDetailArea.setLineWrap( false );
        messageDetailArea.setBorder( BorderFactory.createBevelBorder( BevelBorder.LOWERED ) );
        messageDetailArea.setEditable( false );
        detailPanel.setLayout( detailPanelLayout );
        detailInfoPanel.setLayout( detailInfoLayout );
        detailInfoPanel.setBorder( BorderFactory.createTitledBorder( infoBorderTitle ) );
        detailTextScroll.setBorder( BorderFactory.createTitledBorder( detailBorderTitle ) );
        detailTextArea.setLineWrap( false );
        detailTextArea.setEditable( false );
        detailTextArea.setBorder( BorderFactory.createBevelBorder( BevelBorder.LOWERED ) );
        nameLabel.setText( nameLabelText );
        entriesLabel.setText( entriesLabelText );
        dateLabel.setText( dateLabelText );
        sizeLabel.setText( sizeLabelText );
        radioPanel.setLayout( radioPanelLayout );
        coreTabPanel.setLayout( coreTabLayout );
        coreListScroll.setBorder( BorderFactory.createTitledBorder(  coreBorderTitle  ) );
        // Only the core list is single-select; because the core button downloads the whole list,
        // the selection there does not change what is requested.
        coreList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        coreList.setBorder( BorderFactory.createBevelBorder( BevelBorder.LOWERED ) );
        coreDetailPanel.setLayout( coreDetailLayout );
        coreInfoPanel.setBorder( BorderFactory.createTitledBorder( infoBorderTitle ) );
        coreInfoPanel.setBounds( new Rectangle( 0, 0, 10, 10 ) );
        coreInfoPanel.setLayout( coreInfoLayout );
        coreDetailScroll.setBorder( BorderFactory.createTitledBorder(  detailBorderTitle  ) );
        coreDetailScroll.setBounds( new Rectangle( 0, 0, 4, 4 ) );
        coreDetailArea.setLineWrap( false );
        coreDetailArea.setEditable( false );
        coreDetailArea.setBorder( BorderFactory.createBevelBorder( BevelBorder.LOWERED ) );
        coreUpdateButton.setText(  coreUpdateText );
        coreUpdateButton.addActionListener( new UpdateListener( this ) );
        coreSizeLabel.setText( sizeLabelText );
        showMissedRadio.setText(  showMissedText );
        showMissedRadio.addActionListener( new MissedFilesListener( this ) );
        showDbUpdatesRadio.setText( showDbUpdatesText );
        showDbUpdatesRadio.setToolTipText(  showDbUpdatesTooltip );
        showDbUpdatesRadio.addActionListener( new DbUpdatesListener( this ) );
        // Dividers are 2 pixels thin and start 200 pixels from the split pane's left edge, about
        // half of the 400-pixel frame width set below.
        updatesSplitPane.setDividerSize( 2 );
        updatesSplitPane.setLastDividerLocation( 150 );
        updatesSplitPane.setDividerLocation( 200 );
        messagesSplitPane.setLastDividerLocation( 250 );
        messagesSplitPane.setDividerLocation( 200 );
        messagesSplitPane.setDividerSize( 2 );
        coreSplitPane.setDividerLocation( 200 );
        coreSplitPane.setDividerSize( 2 );
        coreDateLabel.setText( dateLabelText );
        this.setSize( new Dimension( 400, 300 ) );
        this.setTitle( frameTitle );
        // JFrame's default close operation still hides the window after the window listener has
        // run.
        this.addWindowListener( new WindowClosingListener( this ) );
        detailTextScroll.getViewport();
        coreListScroll.getViewport();
        // Info rows form a grid. The label sits in column 0, anchored west and not stretched. The
        // value starts in column 1 with horizontal fill, and a weightx of 1.0 gives it the spare
        // width. For example, coreSizeLabel is at (0,0) and coreSizeValue at (1,0).
        coreInfoPanel.add( coreSizeLabel, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        coreInfoPanel.add( coreSizeValue, new GridBagConstraints( 1, 0, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        coreInfoPanel.add( coreDateLabel, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        coreInfoPanel.add( coreDateValue, new GridBagConstraints( 1, 1, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        coreDetailPanel.add( coreInfoPanel,  topConstraint );
        // A component added to a viewport becomes its view, so the text area scrolls inside
        // coreDetailScroll; the same holds for the other lists and areas below.
        coreDetailScroll.getViewport().add( coreDetailArea, null );
        coreDetailPanel.add( coreDetailScroll,  centerConstraint );
        dbFilesScroll.getViewport().add( dbFileList, null );
        updatesSplitPane.add( dbFilesScroll,  westConstraint );
        detailInfoPanel.add( nameLabel, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        detailInfoPanel.add( nameValue, new GridBagConstraints( 1, 0, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        detailInfoPanel.add( entriesLabel, new GridBagConstraints( 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        detailInfoPanel.add( entriesValue, new GridBagConstraints( 1, 1, 3, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        detailInfoPanel.add( dateLabel, new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        detailInfoPanel.add( dateValue, new GridBagConstraints( 1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        detailInfoPanel.add( sizeLabel, new GridBagConstraints( 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        detailInfoPanel.add( sizeValue, new GridBagConstraints( 1, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        detailPanel.add( detailInfoPanel,  topConstraint );
        detailTextScroll.getViewport().add( detailTextArea, null );
        detailPanel.add( detailTextScroll,  centerConstraint );
        updatesSplitPane.add( detailPanel,  eastConstraint );
        updateButtonsPanel.add( updateAllButton, null );
        updateButtonsPanel.add( updateSelectedButton, null );
        updatesTabPanel.add( updateButtonsPanel,  southConstraint );
        radioPanel.add( showMissedRadio, null );
        radioPanel.add( showDbUpdatesRadio, null );
        updatesTabPanel.add( radioPanel,  topConstraint );
        updatesTabPanel.add( updatesSplitPane,  centerConstraint );
        tabbedPane.addTab( updatesTabTitle, updatesTabPanel );
        messageListScroll.getViewport().add( messageList, null );
        messagesSplitPane.add( messageListScroll,  westConstraint );
        messageDetailScroll.getViewport().add( messageDetailArea, null );
        messagesSplitPane.add( messageDetailScroll,  eastConstraint );
        messagesTabPanel.add( messagesSplitPane,  centerConstraint );
        tabbedPane.addTab( messagesTabTitle, messagesTabPanel );
        coreListScroll.getViewport().add( coreList, null );
        coreSplitPane.add( coreListScroll,  westConstraint );
        coreSplitPane.add( coreDetailPanel,  eastConstraint );
        coreTabPanel.add( coreSplitPane,  centerConstraint );
        coreButtonPanel.add( coreUpdateButton, null );
        coreTabPanel.add( coreButtonPanel,  southConstraint );
        coreTabPanel.add( coreSplitPane,  centerConstraint );
        tabbedPane.addTab( coreTabTitle, coreTabPanel );
        mainPanel.add( tabbedPane,  centerConstraint );
        getContentPane().add( mainPanel,  centerConstraint );
    }

    /////////////////////////////////////////////////////////////////////
    ///ActionListener
    /////////////////////////////////////////////////////////////////////

    void btUpdateAll_actionPerformed( ActionEvent e )
    {
        // Downloads the whole stored list that matches the selected radio; with neither radio
        // selected, nothing is requested. The vector passed is the same object the setter stored.
        if( showDbUpdatesRadio.isSelected() )
            updateController.download( dbUpdates );
        else if( showMissedRadio.isSelected() )
            updateController.download( missedDbFiles );
    }

    /**
     * getSelectedValues returns the highlighted entries in increasing index order. An empty
     * selection still calls download, with an empty array. dbFileList already holds the list
     * picked by the radio, so both branches read from it.
     */
    void btUpdateSelected_actionPerformed( ActionEvent e )
    {
        if( showDbUpdatesRadio.isSelected() )
        {
            updateController.download( dbFileList.getSelectedValues() );
        }
        else if( showMissedRadio.isSelected() )
        {
            updateController.download( dbFileList.getSelectedValues() );
        }
    }

    /**
     * Leaves shutdown to the controller; the frame does not dispose itself here.
     */
    void this_windowClosing( WindowEvent e )
    {
        updateController.exit();
    }

    /**
     * The list with the available updates for the local database
     * @param updates Vector
     */
    public void setUpdatesForLocalDBFiles( Vector updates )
    {
        // Sorts the caller's vector in place by its elements' natural order, so the elements must
        // be mutually Comparable or sort throws ClassCastException. A null vector throws before
        // anything is stored.
        Collections.sort( updates );
        
        // The visible list is refreshed only in database-updates mode, but the vector is always
        // stored, so a later switch to that radio shows it.
        if( showDbUpdatesRadio.isSelected() )
            dbFileList.setListData( updates );
        
        dbUpdates = updates;
    }

    /**
     * The list with the missing files for the local database
     * @param missedFiles Vector
     */
    public void setMissedDownloadableDBFiles( Vector missedFiles )
    {
        // Same rule as the setter above, for missing files: sorted in place, always stored, shown
        // only while the missed-files radio is selected.
        Collections.sort( missedFiles );
        
        if( showMissedRadio.isSelected() )
            dbFileList.setListData( missedFiles );
        
        missedDbFiles = missedFiles;
    }

    /**
     * The list with the available core updates
     * @param updates Vector
     */
    public void setCoreUpdates( Vector updates )
    {
        // Unlike the other setters this one does not sort, so the core list keeps the caller's
        // order; it also refreshes the list in every case, since no radio governs it.
        coreList.setListData( updates );
        coreUpdates = updates;
    }

    /**
     * Set the messages in the list
     */
    public void setMessages( Vector vector )
    {
        // Sorted in place under the same Comparable rule; no field keeps the vector, so only the
        // list model refers to it.
        Collections.sort( vector );
        messageList.setListData( vector );
    }

    ///////////////////////////////////////////////////////////////////////////
    ///Radiobuttons list content
    ///////////////////////////////////////////////////////////////////////////

    void radioShowMissedDBFiles_actionPerformed( ActionEvent e )
    {
        // Swaps the shared list to the stored missing files and clears the detail text, because
        // any detail shown belonged to a row of the other list.
        dbFileList.setListData( missedDbFiles );
        detailTextArea.setText( emptyText );
    }

    void radioShowDBUpdates_actionPerformed( ActionEvent e )
    {
        // Mirror of the handler above: shows the stored database updates and clears the detail
        // text.
        dbFileList.setListData( dbUpdates );
        detailTextArea.setText( emptyText );
    }

    ///////////////////////////////////////////////////////////////////////////
    ///Button to update the core
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Download all available core updates
     * @param e ActionEvent
     */
    void btUpdateCore_actionPerformed( ActionEvent e )
    {
        // Before setCoreUpdates has run, this passes the initial empty vector.
        updateController.download( coreUpdates );
    }

    /**
     * Static helper function to decrypt an encoded String.
     * The String base was encoded through converting every
     * Char to an integer by using its unicode value and xoring it with a given integer.
     *
     * @param  s encoded String
     * @return decoded String
     */
    private static String decryptString( String s )
    {
        // The output has the same length as the input. A char XORed with a value below 65536 stays
        // within 16 bits, so the cast to char loses nothing. XOR is its own inverse, so running
        // plain text through this same function produces the encoded form for a new constant: a
        // char c becomes (char)(c ^ 27535), and a second pass returns c.
        int lng = s.length();
        char chars[] = new char[ lng ];
        for( int i = 0; i < lng; i++ )
            chars[ i ] = ( char ) ( s.charAt( i ) ^ 27535 );

        return new String( chars );
    }
}
