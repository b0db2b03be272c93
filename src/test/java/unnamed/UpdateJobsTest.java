/*
 * Runs the online update window and start-up message check against a catalog that an in-process
 * HTTP server serves from a temporary folder. Each test gets a fresh server, local database folder
 * and catalog from setUp, and tearDown closes update windows, stops the server and puts the static
 * server URLs back. Server URLs are written straight into Settings.updateServerUrls before the
 * renamer's update item is clicked, because the window reads them when it opens. Downloads run in
 * the background, so checks poll through waitFor rather than asserting at once.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.swing.JOptionPane;
import javax.swing.ListModel;

import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import com.sun.net.httpserver.HttpServer;

import romscanner.renamer.Renamer;

/**
 * The online update jobs against a catalog served on this machine by the test.
 */
public class UpdateJobsTest {

    /** a click that opens an unanswered modal dialog fails its test instead of hanging the run */
    @Rule
    public Timeout timeout = Timeout.seconds(60);

    /**
     * Tests overwrite the shared static URL array, so the values found at load time are kept here
     * and restored in tearDown.
     */
    private static final String FIRST = Settings.updateServerUrls[0];
    private static final String MIRROR = Settings.updateServerUrls[1];
    /**
     * A URL on port 1 on this machine, used wherever a server is meant not to answer.
     */
    private static final String DOWN = "http://localhost:1";

    private HttpServer server;
    private String serverUrl;
    private File dbDir;
    private File serverDir;
    private Renamer renamer;
    private UpdateCatalog catalog;

    @Before
    public void setUp() throws Exception {
        serverDir = TestSupport.newDir("server");
        final File updateDir = new File(serverDir, "update");
        updateDir.mkdir();
        // Port 0 lets the system pick a free port; the real port is read back into serverUrl only
        // after start.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // The request path is resolved under serverDir, so a request for /update/old.rdb reads
            // serverDir/update/old.rdb.
            File file = new File(serverDir, exchange.getRequestURI().getPath());
            if (file.isFile()) {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                // A length of -1 sends the 404 with no body.
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        serverUrl = "http://localhost:" + server.getAddress().getPort();

        // the server has two new packs, a newer version of a local pack, one the same as the local one, and a core file
        File roms = TestSupport.newDir("roms");
        File a = TestSupport.rom(roms, "a.bin", "ROM a");
        File b = TestSupport.rom(roms, "b.bin", "ROM b");
        dbDir = TestSupport.newDir("db");
        TestSupport.database(dbDir, "old.rdb", TestSupport.STUB_KEYSTORE, a);
        File same = TestSupport.database(dbDir, "same.rdb", TestSupport.STUB_KEYSTORE, b);
        // A byte-for-byte copy, so the server's same.rdb matches the local one and should not be
        // offered as an update.
        Files.copy(same.toPath(), new File(updateDir, "same.rdb").toPath());
        // Same name as the local old.rdb but holding both ROMs, so the served file differs and
        // counts as newer.
        TestSupport.database(updateDir, "old.rdb", TestSupport.STUB_KEYSTORE, a, b);
        TestSupport.database(updateDir, "fresh.rdb", TestSupport.STUB_KEYSTORE, b);
        TestSupport.database(updateDir, "extra.rdb", TestSupport.STUB_KEYSTORE, a);
        TestSupport.rom(updateDir, "notes.txt", "core notes");
        // The core file is downloaded into the working directory, so any copy left by an earlier
        // run is removed first.
        new File("notes.txt").delete();

        catalog = new UpdateCatalog();
        // Each pack's size and SHA are computed from the served file itself, so a correct download
        // matches its catalog entry.
        for (String name : new String[] {"old.rdb", "same.rdb", "fresh.rdb", "extra.rdb"}) {
            File file = new File(updateDir, name);
            PackItem pack = new PackItem();
            pack.setName(name);
            pack.setFileName(name);
            pack.setFileSize(Long.valueOf(file.length()));
            pack.setSHA(FileProcessor.processFile(file).getSHADigest());
            pack.addURL(serverUrl + "/update/" + name);
            catalog.addDBItem(pack);
        }
        CoreItem core = new CoreItem();
        core.setFileName("notes.txt");
        core.setSHA("00");
        core.addURL(serverUrl + "/update/notes.txt");
        catalog.addCoreItem(core);
        // Two messages with times 1000 and 2000; the start-up test expects only the newer one to
        // show.
        catalog.addMessageItem(message(1000, "older"));
        catalog.addMessageItem(message(2000, "newer"));
        writeCatalog(catalog);

        Settings.getInstance().setDatabasePath(dbDir.getPath());
        // An empty selection makes every test start with no database chosen in the renamer.
        Settings.getInstance().setAllselectedDbFiles(new Vector());
        renamer = new Renamer();
        renamer.initRomscanner();
    }

    /**
     * Overwrites the catalog the handler serves at /update/catalog.xml; tests that alter the
     * catalog call it again before opening the window.
     */
    private void writeCatalog(UpdateCatalog written) throws Exception {
        try (OutputStream out = new FileOutputStream(new File(serverDir, "update/catalog.xml"))) {
            new XMLWriter(out).write(written.toDocument());
        }
    }

    private static MessageItem message(long time, String title) {
        MessageItem item = new MessageItem();
        item.setTime(time);
        item.setTitle(title);
        item.setMessage("text of " + title);
        return item;
    }

    @After
    public void tearDown() {
        for (Window w : Window.getWindows()) {
            // WINDOW_CLOSING runs the window's own close handling, rather than only hiding it.
            if (w instanceof UpdateModuleFrame && w.isShowing()) {
                w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
            }
        }
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
        Settings.updateServerUrls[0] = FIRST;
        Settings.updateServerUrls[1] = MIRROR;
        TestSupport.hideAll();
    }

    /**
     * Copies each element's text into a Vector so a list can be compared as one string such as
     * "[old.rdb]".
     */
    private static Vector names(ListModel model) {
        Vector names = new Vector();
        for (int i = 0; i < model.getSize(); i++) {
            names.add(model.getElementAt(i).toString());
        }
        return names;
    }

    private UpdateModuleFrame openUpdateWindow(String first, String mirror) throws Exception {
        Settings.updateServerUrls[0] = first;
        Settings.updateServerUrls[1] = mirror;
        // The menu item is clicked on the event thread, and the call returns after the window
        // shows and has had time to begin.
        TestSupport.click(((RenamerFrame) renamer.getFrame()).updateItem);
        return TestSupport.waitForWindow(UpdateModuleFrame.class);
    }

    /** Waits until the condition holds, 20 seconds at the most, and tells whether it does. */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 400 polls of 50 ms, which gives the 20 seconds.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        // The condition is checked once more after the loop, so one that turns true during the
        // last sleep still passes.
        return condition.getAsBoolean();
    }

    /** Whether the local file holds what the server serves under the name. */
    private boolean isServedCopy(File local, String name) {
        try {
            return Arrays.equals(Files.readAllBytes(new File(serverDir, "update/" + name).toPath()), Files.readAllBytes(local.toPath()));
        } catch (IOException e) {
            // A missing local file counts as not yet a copy, so a waitFor on this keeps polling
            // instead of failing on an exception.
            return false;
        }
    }

    @Test
    public void updateWindowListsOutdatedAndMissingPacksCoreFilesAndMessages() throws Exception {
        UpdateModuleFrame window = openUpdateWindow(serverUrl, DOWN);
        // The updates view lists only old.rdb: same.rdb is identical to the served copy, and
        // fresh.rdb and extra.rdb are not present locally.
        assertEquals("[old.rdb]", names(window.dbFileList.getModel()).toString());
        TestSupport.click(window.showMissedRadio);
        assertEquals("[extra.rdb, fresh.rdb]", names(window.dbFileList.getModel()).toString());
        TestSupport.click(window.showDbUpdatesRadio);
        assertEquals("[old.rdb]", names(window.dbFileList.getModel()).toString());
        assertEquals("[notes.txt]", names(window.coreList.getModel()).toString());
        assertEquals(2, window.messageList.getModel().getSize());
        // Index 1 is the message with time 2000.
        window.messageList.setSelectedIndex(1);
        assertEquals("text of newer", window.messageDetailArea.getText());
    }

    @Test
    public void downloadsLandInTheDatabaseFolderAndAreLoadedWhenTheWindowCloses() throws Exception {
        UpdateModuleFrame window = openUpdateWindow(serverUrl, DOWN);
        TestSupport.click(window.updateAllButton);
        // the lists are loaded again once a download has ended
        assertTrue(waitFor(() -> window.dbFileList.getModel().getSize() == 0));
        assertTrue(isServedCopy(new File(dbDir, "old.rdb"), "old.rdb"));
        TestSupport.click(window.showMissedRadio);
        // In the missing view the order is extra.rdb then fresh.rdb, so index 1 picks fresh.rdb
        // alone.
        window.dbFileList.setSelectedIndex(1);
        TestSupport.click(window.updateSelectedButton);
        // Only extra.rdb is still missing, which the next check confirms was not downloaded.
        assertTrue(waitFor(() -> window.dbFileList.getModel().getSize() == 1));
        assertTrue(isServedCopy(new File(dbDir, "fresh.rdb"), "fresh.rdb"));
        assertFalse(new File(dbDir, "extra.rdb").exists());
        TestSupport.click(window.coreUpdateButton);
        // The core file lands in the working directory, not in the database folder.
        assertTrue(waitFor(() -> isServedCopy(new File("notes.txt"), "notes.txt")));

        // Closing the window is what makes the renamer load the downloaded pack into its list of
        // databases.
        window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
        RenamerFrame frame = (RenamerFrame) renamer.getFrame();
        assertTrue(names(frame.fileList.leftModel).contains("fresh.rdb"));
    }

    @Test
    public void downloadsTakeAnItemsSecondUrlWhenTheFirstDoesNotAnswer() throws Exception {
        // The unreachable URL goes first in every item's list, so each download must fall back to
        // the served one at index 1.
        for (Object item : catalog.getDBItemsAsVector()) {
            ((CatalogItem) item).getURLs().add(0, DOWN + "/update/" + ((CatalogItem) item).getFileName());
        }
        ((CatalogItem) catalog.getCoreItemsAsVector().get(0)).getURLs().add(0, DOWN + "/update/notes.txt");
        writeCatalog(catalog);
        UpdateModuleFrame window = openUpdateWindow(serverUrl, DOWN);
        TestSupport.click(window.showMissedRadio);
        TestSupport.click(window.updateAllButton);
        assertTrue(waitFor(() -> isServedCopy(new File(dbDir, "fresh.rdb"), "fresh.rdb")));
        TestSupport.click(window.coreUpdateButton);
        assertTrue(waitFor(() -> isServedCopy(new File("notes.txt"), "notes.txt")));
    }

    @Test
    public void closingTheUpdateWindowKeepsTheChosenDatabases() throws Exception {
        RenamerFrame frame = (RenamerFrame) renamer.getFrame();
        // Moves the entry at index 1 of the left list to the chosen side; the assertion expects
        // that entry to be same.rdb.
        frame.fileList.leftList.setSelectedIndex(1);
        TestSupport.click(frame.fileList.oneRightButton);
        UpdateModuleFrame window = openUpdateWindow(serverUrl, DOWN);
        window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
        // Opening and closing the update window reloads the databases but must leave the user's
        // choice as it was.
        assertEquals(Arrays.asList("same.rdb"), frame.getSelectedFileNames());
    }

    @Test
    public void theMirrorServesWhenTheFirstServerIsDown() throws Exception {
        UpdateModuleFrame window = openUpdateWindow(DOWN, serverUrl);
        assertEquals("[old.rdb]", names(window.dbFileList.getModel()).toString());
    }

    @Test
    public void anErrorShowsWhenBothServersAreDown() throws Exception {
        // The answerer starts before the click, since the click waits on the event thread while
        // the modal error dialog stays open; answer 0 takes its first option.
        TestSupport.DialogAnswerer answerer = new TestSupport.DialogAnswerer(0);
        Settings.updateServerUrls[0] = DOWN;
        Settings.updateServerUrls[1] = DOWN;
        TestSupport.click(((RenamerFrame) renamer.getFrame()).updateItem);
        // Waits up to 20 seconds for the answerer to have answered the dialog.
        answerer.finish();
        assertEquals(JOptionPane.ERROR_MESSAGE, answerer.panes.get(0).getMessageType());
        for (Window w : Window.getWindows()) {
            assertFalse(w instanceof UpdateModuleFrame && w.isShowing());
        }
    }

    @Test
    public void theNewestMessageShowsOnceAtStart() throws Exception {
        Settings.updateServerUrls[0] = serverUrl;
        // A last-read time of 0 makes both catalog messages unread at start.
        Settings.getInstance().setTimeOfLastReadedMessage(0);
        Renamer.main(new String[0]);
        MessageDialog dialog = TestSupport.waitForWindow(MessageDialog.class);
        assertEquals("text of newer", dialog.textArea.getText());
        // Showing the message records its time, 2000, as the last one read.
        assertEquals(2000, Settings.getInstance().getTimeOfLastReadedMessage());
        dialog.setVisible(false);

        // A second start finds nothing newer than 2000, so no message dialog may show.
        Renamer.main(new String[0]);
        for (Window w : Window.getWindows()) {
            assertFalse(w instanceof MessageDialog && w.isShowing());
        }
    }

    @Test
    public void aStartAgainstACatalogWithoutMessagesShowsNoMessageAndNoBugReport() throws Exception {
        // An empty catalog has no messages; the start must neither show one nor treat the lack of
        // messages as an error.
        writeCatalog(new UpdateCatalog());
        Settings.updateServerUrls[0] = serverUrl;
        Settings.getInstance().setTimeOfLastReadedMessage(0);
        Renamer.main(new String[0]);
        for (Window w : Window.getWindows()) {
            assertFalse(w.isShowing() && (w instanceof MessageDialog || w instanceof BugReportDialog));
        }
    }

    @Test
    public void catalogReadsItsFormatLeavesOutItemsWithoutUrlAndWritesItBack() throws Exception {
        String xml = "<catalog><databases>"
            + "<database name='Pack' file='pack.rdb' size='12' entries='3' date='1000' comment='c' sha1='AB'><url>http://localhost/p</url></database>"
            + "<database name='No url' file='nourl.rdb' size='1' entries='1' date='1' comment='' sha1='cd'/>"
            + "</databases><core><file name='notes.txt' size='5' sha1='ef' date='2' comment='n'><url>http://localhost/n</url></file></core>"
            + "<messages><message time='7' title='T'>Hello</message></messages></catalog>";
        // The catalog is read from the XML and then rebuilt from its own written document, so the
        // assertions check the read and the write together.
        UpdateCatalog read = new UpdateCatalog(new SAXReader().read(new StringReader(xml)));
        UpdateCatalog back = new UpdateCatalog(read.toDocument());

        // The entry with no url element is dropped, leaving only pack.rdb.
        assertEquals(1, back.getDBItems().size());
        PackItem pack = (PackItem) back.getDBItems().get("pack.rdb");
        // The SHA given as 'AB' comes back as 'ab', so digests are held in lower case.
        assertEquals("Pack|12|3|1000|c|ab|[http://localhost/p]", pack.getName() + "|" + pack.getFileSize() + "|"
            + pack.getEntriesNumber() + "|" + pack.getCreateDate() + "|" + pack.getComment() + "|" + pack.getSHA() + "|" + pack.getURLs());
        CoreItem core = (CoreItem) back.getCoreItems().get("notes.txt");
        assertEquals("5|ef|2|n|[http://localhost/n]", core.getFileSize() + "|" + core.getSHA() + "|"
            + core.getCreateDate() + "|" + core.getComment() + "|" + core.getURLs());
        MessageItem message = (MessageItem) back.getMessageItems().get(0);
        assertEquals("7|T|Hello", message.getTime() + "|" + message.getTitle() + "|" + message.getMessage());
    }
}
