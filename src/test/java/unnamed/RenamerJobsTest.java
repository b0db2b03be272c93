/*
 * Runs the program's jobs end to end through the real windows. Before each test, three small ROM
 * files and a signed sample.rdb listing them are written, and the shared Settings are pointed at
 * fresh folders. Each test then clicks buttons and menu items. A TestSupport.DialogAnswerer, set
 * up before the click and finished after it, answers the dialogs the jobs open, and waitForWindow
 * finds the windows they show. The tests cover loading, choosing databases, options, scanning and
 * renaming, the database table, the miss and have lists, closing and the bug report.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.table.JTableHeader;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import romscanner.renamer.Renamer;

/**
 * The program's jobs, run through the classes as Renamer joins them.
 */
public class RenamerJobsTest {

    /** a click that opens an unanswered modal dialog fails its test instead of hanging the run */
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    /**
     * Fresh folders for each test: the databases, the renamed copies and the source ROMs.
     */
    private File dbDir;
    private File renamedDir;
    private File romDir;
    /**
     * The three ROMs that sample.rdb lists; their texts differ in length, which the size sort
     * below relies on.
     */
    private File one;
    private File two;
    private File three;

    @Before
    public void setUp() throws Exception {
        dbDir = TestSupport.newDir("db");
        renamedDir = TestSupport.newDir("renamed");
        romDir = TestSupport.newDir("roms");
        one = TestSupport.rom(romDir, "one.bin", "ROM one");
        two = TestSupport.rom(romDir, "two.bin", "ROM two, longer");
        three = TestSupport.rom(romDir, "three.bin", "ROM three");
        // sample.rdb lists all three ROMs and is signed with the stub key store, so it loads.
        TestSupport.database(dbDir, "sample.rdb", TestSupport.STUB_KEYSTORE, one, two, three);
        // Settings is a single shared instance, so every test resets what it depends on: the
        // folders, no packing, overwriting on, and only sample.rdb selected.
        Settings settings = Settings.getInstance();
        settings.setDatabasePath(dbDir.getPath());
        settings.setRenamedPath(renamedDir.getPath());
        settings.setRenamedPackIntoZIP(false);
        settings.setOverwriteFiles(true);
        settings.setAllselectedDbFiles(new Vector(Arrays.asList("sample.rdb")));
    }

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or failed.
        TestSupport.hideAll();
    }

    private Renamer loadedRenamer() {
        // Builds the frame and loads the databases without calling start, so the frame is not made
        // visible and UpdateController is not asked for messages.
        Renamer renamer = new Renamer();
        renamer.initRomscanner();
        return renamer;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    /** A folder with a rightly named ROM, a wrongly named one, one packed in a ZIP file and an unknown file. */
    private File scanFolder() throws Exception {
        File dir = TestSupport.newDir("scan");
        // one.bin keeps its right name, wrong.bin holds the bytes of two.bin, and the ZIP entry
        // bad3.bin holds the bytes of three.bin.
        Files.copy(one.toPath(), new File(dir, "one.bin").toPath());
        Files.copy(two.toPath(), new File(dir, "wrong.bin").toPath());
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "packed.zip")))) {
            zip.putNextEntry(new ZipEntry("bad3.bin"));
            zip.write(Files.readAllBytes(three.toPath()));
        }
        // unknown.bin matches no entry of sample.rdb.
        TestSupport.rom(dir, "unknown.bin", "no such ROM");
        return dir;
    }

    private RenamerResultFrame scan(RenamerFrame frame, File dir) throws Exception {
        // The answerer gets the one-folder array as its answer to the dialog that the scan button
        // opens.
        TestSupport.DialogAnswerer answerer = new TestSupport.DialogAnswerer((Object) new File[] {dir});
        TestSupport.click(frame.scanButton);
        answerer.finish();
        RenamerResultFrame result = TestSupport.waitForWindow(RenamerResultFrame.class);
        // Hidden as soon as it is found; the caller still reads its lists and clicks its buttons.
        result.setVisible(false);
        return result;
    }

    /** The lines below the header that the result window shows after a click on one of its buttons. */
    private static List<String> shown(RenamerResultFrame result, JButton button) throws Exception {
        TestSupport.click(button);
        List<String> lines = Arrays.asList(result.resultTextArea.getText().split("\n"));
        return lines.subList(1, lines.size());
    }

    @Test
    public void startShowsTheFoundAndTheSelectedDatabases() throws Exception {
        // other.rdb is signed but not among the selected names, so it must land in the found list
        // on the left.
        TestSupport.database(dbDir, "other.rdb", TestSupport.STUB_KEYSTORE, one);
        // Goes through main, so start runs and the frame becomes visible for waitForWindow.
        Renamer.main(new String[0]);
        RenamerFrame frame = TestSupport.waitForWindow(RenamerFrame.class);
        assertEquals(Arrays.asList("sample.rdb"), frame.getSelectedFileNames());
        assertEquals(1, frame.fileList.leftModel.size());
        assertEquals("other.rdb", frame.fileList.leftModel.get(0).toString());
    }

    @Test
    public void startNamesAnUnsignedDatabaseInAnErrorAndLeavesItOut() throws Exception {
        // A null key store writes the database unsigned; it is listed among the selected names to
        // show that a failed load keeps it out of both lists.
        TestSupport.database(dbDir, "unsigned.rdb", null, one);
        Settings.getInstance().setAllselectedDbFiles(new Vector(Arrays.asList("sample.rdb", "unsigned.rdb")));
        // Answers the load error with 0 and keeps the pane so its type and text can be checked.
        TestSupport.DialogAnswerer answerer = new TestSupport.DialogAnswerer(0);
        Renamer.main(new String[0]);
        answerer.finish();
        assertEquals(JOptionPane.ERROR_MESSAGE, answerer.panes.get(0).getMessageType());
        assertTrue(answerer.panes.get(0).getMessage().toString().contains("unsigned.rdb"));
        RenamerFrame frame = TestSupport.waitForWindow(RenamerFrame.class);
        assertEquals(Arrays.asList("sample.rdb"), frame.getSelectedFileNames());
        assertEquals(0, frame.fileList.leftModel.size());
    }

    @Test
    public void moveButtonsChooseDatabasesAndRefreshKeepsTheChoice() throws Exception {
        // With extra.rdb and other.rdb found, the sorted left list has extra.rdb at index 0.
        TestSupport.database(dbDir, "extra.rdb", TestSupport.STUB_KEYSTORE, one);
        TestSupport.database(dbDir, "other.rdb", TestSupport.STUB_KEYSTORE, one);
        RenamerFrame frame = (RenamerFrame) loadedRenamer().getFrame();
        DualListPanel lists = frame.fileList;
        lists.leftList.setSelectedIndex(0);
        TestSupport.click(lists.oneRightButton);
        // A moved item is appended, so extra.rdb follows sample.rdb.
        assertEquals(Arrays.asList("sample.rdb", "extra.rdb"), frame.getSelectedFileNames());
        TestSupport.click(frame.refreshButton);
        // Refresh stores the choice in the order shown, and the reload then sorts the selected
        // list by file, putting extra.rdb first.
        assertEquals(Arrays.asList("sample.rdb", "extra.rdb"), Settings.getInstance().getAllSelectedDbFiles());
        assertEquals(Arrays.asList("extra.rdb", "sample.rdb"), frame.getSelectedFileNames());

        // Index 0 is now extra.rdb, so moving it back leaves only sample.rdb on the right.
        lists.rightList.setSelectedIndex(0);
        TestSupport.click(lists.oneLeftButton);
        assertEquals(Arrays.asList("sample.rdb"), frame.getSelectedFileNames());
        TestSupport.click(lists.allRightButton);
        assertEquals(3, lists.rightModel.size());
        TestSupport.click(lists.allLeftButton);
        // Everything was moved left before the refresh, so the reload finds no selected names and
        // all three databases land in the found list.
        TestSupport.click(frame.refreshButton);
        assertEquals(0, lists.rightModel.size());
        assertEquals(3, lists.leftModel.size());
    }

    /** Clicks Options on the event thread, which goes on while the modal dialog shows. */
    private static OptionDialog openOptions(RenamerFrame frame) throws Exception {
        SwingUtilities.invokeLater(frame.optionsButton::doClick);
        return TestSupport.waitForWindow(OptionDialog.class);
    }

    @Test
    public void optionsAreSavedByOkOnly() throws Exception {
        RenamerFrame frame = (RenamerFrame) loadedRenamer().getFrame();
        OptionDialog dialog = openOptions(frame);
        // Toggling the check box and then cancelling must leave packing off, as setUp left it.
        TestSupport.click(dialog.zipCheckBox);
        TestSupport.click(dialog.cancelButton);
        assertFalse(Settings.getInstance().renamedPackIntoZIP());

        File otherDir = TestSupport.newDir("other");
        dialog = openOptions(frame);
        // The dialog that the browse button opens is answered with otherDir.
        TestSupport.DialogAnswerer answerer = new TestSupport.DialogAnswerer((Object) new File[] {otherDir});
        TestSupport.click(dialog.browseRenamedButton);
        answerer.finish();
        TestSupport.click(dialog.zipCheckBox);
        // Overwriting starts on from setUp, so this click turns it off.
        TestSupport.click(dialog.overwriteCheckBox);
        TestSupport.click(dialog.okButton);
        assertEquals(otherDir.getPath(), Settings.getInstance().getRenamedPath());
        assertTrue(Settings.getInstance().renamedPackIntoZIP());
        assertFalse(Settings.getInstance().getOverwriteFiles());
    }

    @Test
    public void scanWritesWronglyNamedRomsUnderTheirRightNames() throws Exception {
        File dir = scanFolder();
        RenamerResultFrame result = scan((RenamerFrame) loadedRenamer().getFrame(), dir);

        // For the four files, one.bin is identified and unknown.bin unidentified, while wrong.bin
        // and packed.zip are both renamed, with nothing canceled or failed.
        assertEquals(Arrays.asList(new File(dir, "one.bin").getPath()), result.identifiedFiles);
        assertEquals(Arrays.asList(new File(dir, "unknown.bin").getPath()), result.unidentifiedFiles);
        assertEquals(2, result.renamedFiles.size());
        assertTrue(result.canceledFiles.isEmpty() && result.errorFiles.isEmpty());
        File target = new File(renamedDir, "sample-dir");
        // The copies must hold the exact bytes of two.bin and three.bin; the bytes of three.bin
        // come out of the ZIP entry bad3.bin.
        assertArrayEquals(Files.readAllBytes(two.toPath()), Files.readAllBytes(new File(target, "two.bin").toPath()));
        assertArrayEquals(Files.readAllBytes(three.toPath()), Files.readAllBytes(new File(target, "three.bin").toPath()));
        assertTrue("the originals stay", new File(dir, "wrong.bin").exists() && new File(dir, "packed.zip").exists());

        // The All button lists each of the four files once.
        assertEquals(4, shown(result, result.allButton).size());
        assertEquals(result.identifiedFiles, shown(result, result.identifiedButton));
        assertEquals(result.renamedFiles, shown(result, result.renamedButton));
    }

    @Test
    public void scanPacksIntoZipKeepsExistingTargetsAndReportsWriteErrors() throws Exception {
        File dir = scanFolder();
        RenamerFrame frame = (RenamerFrame) loadedRenamer().getFrame();
        // Packing is switched on after loading, since the target name and the output stream read
        // the setting at scan time.
        Settings.getInstance().setRenamedPackIntoZIP(true);
        scan(frame, dir);
        // Packing adds .zip to the right name and stores the bytes in one entry named two.bin.
        File packed = new File(renamedDir, "sample-dir/two.bin.zip");
        try (ZipFile zip = new ZipFile(packed)) {
            ZipEntry entry = zip.getEntry("two.bin");
            assertArrayEquals(Files.readAllBytes(two.toPath()), zip.getInputStream(entry).readAllBytes());
        }

        // With overwriting off, the second scan finds both targets left by the first and cancels
        // both, so the packed file's modification time stays the same.
        Settings.getInstance().setOverwriteFiles(false);
        long written = packed.lastModified();
        RenamerResultFrame result = scan(frame, dir);
        assertEquals(2, result.canceledFiles.size());
        assertTrue(result.renamedFiles.isEmpty());
        assertEquals(written, packed.lastModified());
        assertEquals(result.canceledFiles, shown(result, result.canceledButton));

        // With the renamed path pointing at a plain file, the target folder cannot be made, so
        // opening each target throws and both renames become errors.
        Settings.getInstance().setRenamedPath(TestSupport.rom(renamedDir, "a-file", "").getPath());
        result = scan(frame, dir);
        assertEquals(2, result.errorFiles.size());
        assertEquals(result.errorFiles, shown(result, result.errorsButton));
    }

    @Test
    public void showDatabaseSortsByTheClickedHeader() throws Exception {
        RenamerFrame renamerFrame = (RenamerFrame) loadedRenamer().getFrame();
        renamerFrame.fileList.rightList.setSelectedIndex(0);
        // Opens the database at index 0 of the right list, which is sample.rdb.
        TestSupport.click(renamerFrame.showDbButton);
        DbFileFrame frame = TestSupport.waitForWindow(DbFileFrame.class);
        assertEquals(3, frame.table.getRowCount());
        assertTrue(frame.nameLabel.getText().endsWith("sample.rdb"));

        JTableHeader header = frame.table.getTableHeader();
        // Two pixels into the header rectangle of column 1, the size column.
        int sizeColumnX = header.getHeaderRect(1).x + 2;
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, sizeColumnX, 2, 1, false));
        // Ascending by size puts one.bin first and two.bin, the longest, last.
        assertEquals("one.bin", frame.table.getValueAt(0, 0));
        assertEquals("two.bin", frame.table.getValueAt(2, 0));
        // A second click on the same column reverses the order.
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, sizeColumnX, 2, 1, false));
        assertEquals("two.bin", frame.table.getValueAt(0, 0));
        // An x of 2 falls in column 0, and ascending by name gives one.bin, three.bin, two.bin.
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, 2, 2, 1, false));
        assertEquals("names sort by their text", "three.bin", frame.table.getValueAt(1, 0));

        // the table's lookups: a name as it is stored, and a digest it does not hold
        frame.tableModel.addElement(new RomEntry("Four.BIN", "ab12", Long.valueOf(4), ""));
        assertTrue(frame.tableModel.containsName("Four.BIN"));
        assertFalse(frame.tableModel.containsDigestElement(new RomEntry("five.bin", "cd34", Long.valueOf(5), "")));
    }

    private static String waitForList(String name, String expected) throws Exception {
        // The lists are written to a misshave folder in the working directory.
        File file = new File("misshave", name);
        // Polls every 50 ms for up to 400 tries, about 20 seconds; waiting for the expected text,
        // not just for the file, keeps the check from reading the file before that entry is in it.
        for (int i = 0; i < 400; i++) {
            if (file.exists() && read(file).contains(expected)) {
                return read(file);
            }
            Thread.sleep(50);
        }
        throw new AssertionError(name + " was not written");
    }

    private static void deleteLists() {
        // Removes lists left by earlier runs, so waitForList cannot succeed on an old file.
        new File("misshave/sample_have.txt").delete();
        new File("misshave/sample_miss.txt").delete();
    }

    @Test
    public void missHaveListsNameTheRomsOfTheChosenFolders() throws Exception {
        deleteLists();
        File dir = TestSupport.newDir("collection");
        Files.copy(one.toPath(), new File(dir, "one.bin").toPath());
        // renamed-three.bin holds the bytes of three.bin under another name, and the have list
        // still counts it as three.bin.
        Files.copy(three.toPath(), new File(dir, "renamed-three.bin").toPath());
        TestSupport.DialogAnswerer answerer = new TestSupport.DialogAnswerer((Object) new File[] {dir});
        TestSupport.click(((RenamerFrame) loadedRenamer().getFrame()).missHaveItem);
        answerer.finish();

        String miss = waitForList("sample_miss.txt", "two.bin");
        // Exact text: two.bin is the only missing ROM, and entries are numbered from zero.
        assertEquals("You miss 1 of 3 ROMs of sample.\n\n0: two.bin\n", miss);
        assertEquals("You have 2 of 3 ROMs of sample.\n\n0: one.bin\n1: three.bin\n", read(new File("misshave/sample_have.txt")));
    }

    @Test
    public void incrementalMissHaveListsAddUpSeveralFolders() throws Exception {
        deleteLists();
        File first = TestSupport.newDir("first");
        Files.copy(one.toPath(), new File(first, "one.bin").toPath());
        File second = TestSupport.newDir("second");
        Files.copy(two.toPath(), new File(second, "two.bin").toPath());
        TestSupport.DialogAnswerer answerer = new TestSupport.DialogAnswerer(
                0, new File[] {first}, 0, new File[] {second}, 1);
        TestSupport.click(((RenamerFrame) loadedRenamer().getFrame()).incMissHaveItem);
        answerer.finish();

        String miss = waitForList("sample_miss.txt", "three.bin");
        assertTrue(miss.startsWith("You miss 1 of 3"));
        // The have list holds the ROMs of both folders together.
        assertTrue(read(new File("misshave/sample_have.txt")).contains("0: one.bin\n1: two.bin\n"));
    }

    @Test
    public void aboutShowsAMessage() throws Exception {
        RenamerFrame frame = (RenamerFrame) loadedRenamer().getFrame();
        TestSupport.DialogAnswerer answerer = new TestSupport.DialogAnswerer(0);
        TestSupport.click(frame.aboutItem);
        answerer.finish();
        assertTrue(answerer.panes.get(0).getMessage().toString().length() > 0);
    }

    @Test
    public void closingKeepsWindowDatabasesAndLookAndFeelForTheNextStart() throws Exception {
        RenamerFrame frame = (RenamerFrame) loadedRenamer().getFrame();
        // Clicks the look-and-feel menu item whose action command is the Metal class name.
        for (Component item : frame.lookAndFeelMenu.getMenuComponents()) {
            if (MetalLookAndFeel.class.getName().equals(((JMenuItem) item).getActionCommand())) {
                TestSupport.click((JMenuItem) item);
            }
        }
        assertTrue(UIManager.getLookAndFeel() instanceof MetalLookAndFeel);
        // These bounds, the empty selection and the Metal look and feel must survive a save and a
        // reload.
        frame.setBounds(12, 34, 560, 420);
        TestSupport.click(frame.fileList.allLeftButton);
        // the program ends on this close; the test only hides the window
        frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));

        Settings settings = Settings.getInstance();
        // The values in memory are overwritten before loadProperties, so the asserted values can
        // only come from what closing saved.
        settings.setWindowSize(new Dimension(1, 1));
        settings.setPlaf("");
        settings.loadProperties();
        assertEquals(new Dimension(560, 420), settings.getWindowSize());
        assertEquals(new Point(12, 34), settings.getWindowLocation());
        assertEquals(MetalLookAndFeel.class.getName(), settings.getPlaf());
        assertEquals(Arrays.asList(), settings.getAllSelectedDbFiles());
    }

    @Test
    public void bugReportCopiesAndCloses() throws Exception {
        // The second argument is the text that the message area must end with.
        BugReportDialog.showDialog(new IllegalStateException("broken on purpose"), "the test");
        BugReportDialog dialog = TestSupport.waitForWindow(BugReportDialog.class);
        assertTrue(dialog.messageArea.getText().endsWith("the test"));
        assertTrue(dialog.reportArea.getText().contains("IllegalStateException: broken on purpose"));

        TestSupport.click(dialog.copyButton);
        // The copy button must put the full report text on the system clipboard.
        Object copied = Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        assertEquals(dialog.reportArea.getText(), copied);
        TestSupport.click(dialog.closeButton);
        // A dialog that is no longer displayable was disposed, not just hidden.
        assertFalse(dialog.isDisplayable());
    }
}
