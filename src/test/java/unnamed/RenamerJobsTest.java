package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.table.JTableHeader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import romscanner.renamer.Renamer;

/**
 * The program's jobs, run through the classes as Renamer joins them.
 */
public class RenamerJobsTest {

    private File dbDir;
    private File renamedDir;
    private File romDir;
    private File one;
    private File two;
    private File three;
    private File sample;

    @Before
    public void setUp() throws Exception {
        dbDir = TestSupport.newDir("db");
        renamedDir = TestSupport.newDir("renamed");
        romDir = TestSupport.newDir("roms");
        one = TestSupport.rom(romDir, "one.bin", "ROM one");
        two = TestSupport.rom(romDir, "two.bin", "ROM two, longer");
        three = TestSupport.rom(romDir, "three.bin", "ROM three");
        sample = TestSupport.database(dbDir, "sample.rdb", TestSupport.STUB_KEYSTORE, one, two, three);
        Settings settings = Settings.getInstance();
        settings.setDatabasePath(dbDir.getPath());
        settings.setRenamedPath(renamedDir.getPath());
        settings.setRenamedPackIntoZIP(false);
        settings.setOverwriteFiles(true);
        settings.setAllselectedDbFiles(new Vector(Arrays.asList("sample.rdb")));
    }

    @After
    public void tearDown() {
        TestSupport.hideAll();
    }

    private Renamer loadedRenamer() {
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
        Files.copy(one.toPath(), new File(dir, "one.bin").toPath());
        Files.copy(two.toPath(), new File(dir, "wrong.bin").toPath());
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, "packed.zip")))) {
            zip.putNextEntry(new ZipEntry("bad3.bin"));
            zip.write(Files.readAllBytes(three.toPath()));
        }
        TestSupport.rom(dir, "unknown.bin", "no such ROM");
        return dir;
    }

    private RenamerResultFrame scan(Renamer renamer, File dir) throws Exception {
        renamer.scanFiles(new File[] {dir});
        RenamerResultFrame result = TestSupport.waitForWindow(RenamerResultFrame.class);
        result.setVisible(false);
        return result;
    }

    @Test
    public void startShowsTheFoundAndTheSelectedDatabases() throws Exception {
        TestSupport.database(dbDir, "other.rdb", TestSupport.STUB_KEYSTORE, one);
        Renamer.main(new String[0]);
        RenamerFrame frame = TestSupport.waitForWindow(RenamerFrame.class);
        assertEquals(Arrays.asList("sample.rdb"), frame.getSelectedFileNames());
        assertEquals(1, frame.fileList.leftModel.size());
        assertEquals("other.rdb", frame.fileList.leftModel.get(0).toString());
    }

    @Test
    public void movedDatabasesAreKeptByRefresh() throws Exception {
        TestSupport.database(dbDir, "other.rdb", TestSupport.STUB_KEYSTORE, one);
        RenamerFrame frame = (RenamerFrame) loadedRenamer().getFrame();
        frame.fileList.leftList.setSelectedIndex(0);
        frame.fileList.btOneRight_actionPerformed(null);
        frame.btRefresh_actionPerformed(null);
        assertEquals(Arrays.asList("sample.rdb", "other.rdb"), Settings.getInstance().getAllSelectedDbFiles());
        assertEquals(2, frame.fileList.rightModel.size());

        frame.fileList.btAllLeft_actionPerformed(null);
        frame.btRefresh_actionPerformed(null);
        assertEquals(0, frame.fileList.rightModel.size());
        assertEquals(2, frame.fileList.leftModel.size());
    }

    @Test
    public void optionsAreSavedByOkOnly() throws Exception {
        OptionDialog cancelled = new OptionDialog(null, "", false);
        cancelled.zipCheckBox.setSelected(true);
        cancelled.btCancel_actionPerformed(null);
        assertFalse(Settings.getInstance().renamedPackIntoZIP());

        File otherDir = TestSupport.newDir("other");
        OptionDialog confirmed = new OptionDialog(null, "", false);
        confirmed.renamedField.setText(otherDir.getPath());
        confirmed.zipCheckBox.setSelected(true);
        confirmed.overwriteCheckBox.setSelected(false);
        confirmed.btOk_actionPerformed(null);
        assertEquals(otherDir.getPath(), Settings.getInstance().getRenamedPath());
        assertTrue(Settings.getInstance().renamedPackIntoZIP());
        assertFalse(Settings.getInstance().getOverwriteFiles());
    }

    @Test
    public void scanWritesWronglyNamedRomsUnderTheirRightNames() throws Exception {
        File dir = scanFolder();
        RenamerResultFrame result = scan(loadedRenamer(), dir);

        assertEquals(Arrays.asList(new File(dir, "one.bin").getPath()), result.identifiedFiles);
        assertEquals(Arrays.asList(new File(dir, "unknown.bin").getPath()), result.unidentifiedFiles);
        assertEquals(2, result.renamedFiles.size());
        assertTrue(result.canceledFiles.isEmpty() && result.errorFiles.isEmpty());
        File target = new File(renamedDir, "sample-dir");
        assertArrayEquals(Files.readAllBytes(two.toPath()), Files.readAllBytes(new File(target, "two.bin").toPath()));
        assertArrayEquals(Files.readAllBytes(three.toPath()), Files.readAllBytes(new File(target, "three.bin").toPath()));
        assertTrue("the originals stay", new File(dir, "wrong.bin").exists() && new File(dir, "packed.zip").exists());

        result.btRenamed_actionPerformed(null);
        assertEquals("a header and the two renamed", 3, result.resultTextArea.getText().split("\n").length);
    }

    @Test
    public void scanPacksIntoZipKeepsExistingTargetsAndReportsWriteErrors() throws Exception {
        File dir = scanFolder();
        Renamer renamer = loadedRenamer();
        Settings.getInstance().setRenamedPackIntoZIP(true);
        scan(renamer, dir);
        File packed = new File(renamedDir, "sample-dir/two.bin.zip");
        try (ZipFile zip = new ZipFile(packed)) {
            ZipEntry entry = zip.getEntry("two.bin");
            assertArrayEquals(Files.readAllBytes(two.toPath()), zip.getInputStream(entry).readAllBytes());
        }

        Settings.getInstance().setOverwriteFiles(false);
        long written = packed.lastModified();
        RenamerResultFrame result = scan(renamer, dir);
        assertEquals(2, result.canceledFiles.size());
        assertTrue(result.renamedFiles.isEmpty());
        assertEquals(written, packed.lastModified());

        Settings.getInstance().setRenamedPath(TestSupport.rom(renamedDir, "a-file", "").getPath());
        result = scan(renamer, dir);
        assertEquals(2, result.errorFiles.size());
    }

    @Test
    public void showDatabaseSortsByTheClickedHeader() throws Exception {
        loadedRenamer().showDB(sample);
        DbFileFrame frame = TestSupport.waitForWindow(DbFileFrame.class);
        assertEquals(3, frame.table.getRowCount());
        assertTrue(frame.nameLabel.getText().endsWith("sample.rdb"));

        JTableHeader header = frame.table.getTableHeader();
        int sizeColumnX = header.getHeaderRect(1).x + 2;
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, sizeColumnX, 2, 1, false));
        assertEquals("one.bin", frame.table.getValueAt(0, 0));
        assertEquals("two.bin", frame.table.getValueAt(2, 0));
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, sizeColumnX, 2, 1, false));
        assertEquals("two.bin", frame.table.getValueAt(0, 0));
    }

    private static String waitForList(String name, String expected) throws Exception {
        File file = new File("misshave", name);
        for (int i = 0; i < 400; i++) {
            if (file.exists() && read(file).contains(expected)) {
                return read(file);
            }
            Thread.sleep(50);
        }
        throw new AssertionError(name + " was not written");
    }

    private static void deleteLists() {
        new File("misshave/sample_have.txt").delete();
        new File("misshave/sample_miss.txt").delete();
    }

    @Test
    public void missHaveListsNameTheRomsOfTheChosenFolders() throws Exception {
        deleteLists();
        File dir = TestSupport.newDir("collection");
        Files.copy(one.toPath(), new File(dir, "one.bin").toPath());
        Files.copy(three.toPath(), new File(dir, "renamed-three.bin").toPath());
        loadedRenamer().createMissHaveList(new File[] {dir});

        String miss = waitForList("sample_miss.txt", "two.bin");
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
        loadedRenamer().createIncrementalMissHave();
        answerer.finish();

        String miss = waitForList("sample_miss.txt", "three.bin");
        assertTrue(miss.startsWith("You miss 1 of 3"));
        assertTrue(read(new File("misshave/sample_have.txt")).contains("0: one.bin\n1: two.bin\n"));
    }

    @Test
    public void aboutShowsAMessage() throws Exception {
        RenamerFrame frame = (RenamerFrame) loadedRenamer().getFrame();
        TestSupport.DialogAnswerer answerer = new TestSupport.DialogAnswerer(0);
        frame.aboutItem.doClick();
        answerer.finish();
        assertTrue(answerer.messages.get(0).toString().length() > 0);
    }

    @Test
    public void closingKeepsWindowDatabasesAndLookAndFeelForTheNextStart() throws Exception {
        RenamerFrame frame = (RenamerFrame) loadedRenamer().getFrame();
        new LookAndFeelListener(frame).actionPerformed(
                new ActionEvent(frame, 0, MetalLookAndFeel.class.getName()));
        assertTrue(UIManager.getLookAndFeel() instanceof MetalLookAndFeel);
        frame.setBounds(12, 34, 560, 420);
        new FrameCloseListener(frame).windowClosing(null);

        Settings settings = Settings.getInstance();
        settings.setWindowSize(new Dimension(1, 1));
        settings.setPlaf("");
        settings.loadProperties();
        assertEquals(new Dimension(560, 420), settings.getWindowSize());
        assertEquals(new Point(12, 34), settings.getWindowLocation());
        assertEquals(MetalLookAndFeel.class.getName(), settings.getPlaf());
        assertEquals(Arrays.asList("sample.rdb"), settings.getAllSelectedDbFiles());
    }

    @Test
    public void bugReportCopiesAndCloses() throws Exception {
        BugReportDialog.showDialog(new IllegalStateException("broken on purpose"), "the test");
        BugReportDialog dialog = TestSupport.waitForWindow(BugReportDialog.class);
        assertTrue(dialog.messageArea.getText().endsWith("the test"));
        assertTrue(dialog.reportArea.getText().contains("IllegalStateException: broken on purpose"));

        dialog.copyButton.doClick();
        Object copied = Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        assertEquals(dialog.reportArea.getText(), copied);
        dialog.closeButton.doClick();
        assertFalse(dialog.isDisplayable());
    }
}
