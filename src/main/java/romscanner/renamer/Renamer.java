/*
 * Loads every database file in the database folder into a map keyed by file and splits the files
 * between the frame's found and selected lists. Each scan gets a new FileProcessor, and
 * prozessEnded receives the digested files. Each file is then checked against the selected
 * databases in turn; a file whose digest a database holds under another name is copied to a target
 * built from the output folder, that database's target folder and the right name. All outcomes go
 * to one result window, and the selected databases are also passed to MissHaveController for its
 * lists.
 */
package romscanner.renamer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import unnamed.BugReportDialog;
import unnamed.DatabaseStore;
import unnamed.DbFileFrame;
import unnamed.FileProcessor;
import unnamed.MissHaveController;
import unnamed.ProcessStatusListener;
import unnamed.ProgressWindow;
import unnamed.RenamerFrame;
import unnamed.RenamerResultFrame;
import unnamed.RomDatabase;
import unnamed.RomEntry;
import unnamed.Settings;
import unnamed.UpdateController;
import unnamed.WindowUtils;

/**
 * The program's start and controller: loads the databases, scans files against the
 * selected ones and writes the wrongly named ones under their right names.
 */
public class Renamer implements ProcessStatusListener {

    /**
     * Matched against the lower-cased source name to treat a source as a ZIP archive, and appended
     * to the right name when packing is on, so two.bin becomes two.bin.zip.
     */
    private static final String ZIP_EXTENSION = ".zip";

    private RenamerFrame frame;
    /** every loaded database, keyed by its file */
    private Hashtable databases = new Hashtable();
    /**
     * Set anew by each scanFiles call; prozessEnded reads the results from whichever processor
     * this field holds when it runs.
     */
    private FileProcessor processor;

    public static void main(String[] args) {
        // Any Throwable from building or starting the program, errors included, goes to the bug
        // report dialog tagged with this class's name and does not escape main.
        try {
            // applies the saved look and feel
            Settings.getInstance();
            // Settings.getInstance has already run above, so the saved settings exist before the
            // constructor makes the first window.
            new Renamer().start();
        } catch (Throwable t) {
            BugReportDialog.showDialog(t, Renamer.class.getName());
        }
    }

    public Renamer() {
        frame = new RenamerFrame(this);
        // Size and location are restored from the settings; EXIT_ON_CLOSE makes closing this frame
        // end the whole JVM.
        frame.setSize(Settings.getInstance().getWindowSize());
        frame.setLocation(Settings.getInstance().getWindowLocation());
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

    private void start() {
        // The lists are filled before the frame is shown, so it never appears with empty lists.
        initRomscanner();
        frame.setVisible(true);
        UpdateController.showNewMessages(this);
    }

    public JFrame getFrame() {
        return frame;
    }

    /**
     * Loads every database file of the database folder; the ones chosen in the settings
     * go to the selected list, the others to the found list.
     */
    public void initRomscanner() {
        File dbDir = new File(Settings.getInstance().getDatabasePath());
        // A missing database folder is created, so the first start searches an empty folder rather
        // than none.
        if (!dbDir.exists()) {
            dbDir.mkdirs();
        }
        Vector files = DatabaseStore.findAllDBFiles(dbDir);
        // Sorting the files by path gives both lists alphabetical order on every load; after a
        // refresh the selected list shows extra.rdb before sample.rdb even if sample.rdb was
        // chosen first.
        Collections.sort(files);
        // Only file names are compared with this list, so a database counts as selected by its
        // name alone, whatever folder it is in.
        Vector selectedNames = Settings.getInstance().getAllSelectedDbFiles();
        Vector found = new Vector();
        Vector selected = new Vector();
        // A fresh map on every call drops databases whose files are gone, and a database that
        // fails to load below never enters it.
        databases = new Hashtable();
        ProgressWindow progress = new ProgressWindow(frame);
        progress.setVisible(true);
        for (Enumeration e = files.elements(); e.hasMoreElements();) {
            File file = (File) e.nextElement();
            progress.setLabel(file.getName());
            try {
                databases.put(file, DatabaseStore.getInstance().loadDataFromFile(file));
            } catch (Exception ex) {
                // The modal message waits for an answer before the next file loads; the failed
                // file then joins neither list, even when its name is among the selected ones.
                JOptionPane.showMessageDialog(frame, "Could not load " + file.getName() + ": "
                        + ex.getLocalizedMessage(), file.getName(), JOptionPane.ERROR_MESSAGE);
                continue;
            }
            (selectedNames.contains(file.getName()) ? selected : found).add(file);
        }
        progress.dispose();
        frame.setFoundFiles(found);
        frame.setSelectedFiles(selected);
    }

    /** the loaded databases of the selected list, keyed by their files */
    private Hashtable getSelectedDatabases() {
        Hashtable selected = new Hashtable();
        for (Enumeration e = frame.getSelectedFiles().elements(); e.hasMoreElements();) {
            File file = (File) e.nextElement();
            selected.put(file, databases.get(file));
        }
        return selected;
    }

    public void scanFiles(File[] files) {
        // A new processor for each scan, with this object registered before starting so that
        // prozessEnded is called for it.
        processor = new FileProcessor(frame);
        processor.addProzessStatusListener(this);
        processor.startProzessor(files);
    }

    /**
     * Checks each digested file against the selected databases, and shows the results.
     */
    public void prozessEnded(int exitCode) {
        Vector identified = new Vector();
        Vector unidentified = new Vector();
        Vector renamed = new Vector();
        Vector canceled = new Vector();
        Vector errors = new Vector();
        // Collected once per run; a Hashtable hands out its values in no defined order, so when
        // two selected databases both know a digest, which one decides is not fixed.
        Collection selected = getSelectedDatabases().values();
        for (Enumeration e = processor.getResults().elements(); e.hasMoreElements();) {
            RomEntry entry = (RomEntry) e.nextElement();
            String source = entry.getFile().getPath();
            RomDatabase match = null;
            int result = RomDatabase.MATCH_NONE;
            // The loop stops at the first database that returns anything but MATCH_NONE and leaves
            // match pointing at it; with no selected databases every file stays unidentified.
            for (Iterator i = selected.iterator(); i.hasNext() && result == RomDatabase.MATCH_NONE;) {
                match = (RomDatabase) i.next();
                result = match.checkDigestElement(entry);
            }
            if (result == RomDatabase.MATCH_SAME) {
                identified.add(source);
            } else if (result == RomDatabase.MATCH_NONE) {
                unidentified.add(source);
            } else {
                String rightName = match.getNameForDigest(entry.getSHADigest());
                File target = getTargetFile(match, rightName);
                // Example: roms/wrong.bin holding the bytes of two.bin gives the line
                // roms/wrong.bin -> renamed/sample-dir/two.bin.
                String line = source + " -> " + target.getPath();
                try {
                    // An existing target is left untouched unless overwriting is on, and its line
                    // goes to the canceled list.
                    if (target.exists() && !Settings.getInstance().getOverwriteFiles()) {
                        canceled.add(line);
                    } else {
                        writeRenamed(entry, target, rightName);
                        renamed.add(line);
                    }
                } catch (IOException ioe) {
                    // A failed write only records this file's line with the error text; the loop
                    // goes on with the next file.
                    errors.add(line + ": " + ioe.getLocalizedMessage());
                }
            }
        }
        RenamerResultFrame resultFrame = new RenamerResultFrame(identified, unidentified, renamed, canceled, errors);
        WindowUtils.centreWindow(frame, resultFrame);
        resultFrame.setVisible(true);
    }

    public void commitProzessStatus(int status) {
    }

    /**
     * The renamed copy's place: the target folder of the database inside the output folder,
     * in a ZIP file of the right name where packing is set.
     */
    private static File getTargetFile(RomDatabase database, String rightName) {
        // Example: renamed path out, target folder sample-dir and right name two.bin give
        // out/sample-dir/two.bin, or out/sample-dir/two.bin.zip when packing is on.
        File dir = new File(Settings.getInstance().getRenamedPath(), database.getTargetDir());
        if (Settings.getInstance().renamedPackIntoZIP()) {
            return new File(dir, rightName + ZIP_EXTENSION);
        }
        return new File(dir, rightName);
    }

    /**
     * Copies the digested content (the file, or the entry of a ZIP file) to the target.
     */
    private static void writeRenamed(RomEntry entry, File target, String rightName) throws IOException {
        // If the folders cannot be made, for instance because the renamed path is a plain file,
        // opening the output stream below throws and the caller lists an error.
        target.getParentFile().mkdirs();
        ZipFile zipSource = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            // A source whose name ends in .zip in any letter case is read through its entry named
            // entry.getName(); any other source is read whole.
            if (entry.getFile().getName().toLowerCase().endsWith(ZIP_EXTENSION)) {
                zipSource = new ZipFile(entry.getFile());
                in = zipSource.getInputStream(zipSource.getEntry(entry.getName()));
            } else {
                in = new FileInputStream(entry.getFile());
            }
            out = new FileOutputStream(target);
            if (Settings.getInstance().renamedPackIntoZIP()) {
                // With packing on, the bytes go into a single entry named after the right name,
                // inside the file that getTargetFile named with .zip added.
                out = new ZipOutputStream(out);
                ((ZipOutputStream) out).putNextEntry(new ZipEntry(rightName));
            }
            // Copies every remaining byte of the source into the output.
            in.transferTo(out);
        } finally {
            // Closing the ZipOutputStream also finishes the archive and closes the file stream
            // under it; the ZipFile is closed last, after the entry stream read from it.
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            if (zipSource != null) {
                zipSource.close();
            }
        }
    }

    public void showDB(File file) {
        DbFileFrame dbFrame = new DbFileFrame();
        dbFrame.setDataToShow(file, (RomDatabase) databases.get(file));
        // room for the table beside the details
        dbFrame.pack();
        // Centring comes after pack because centreWindow reads the window's current size.
        WindowUtils.centreWindow(frame, dbFrame);
        dbFrame.setVisible(true);
    }

    public void createMissHaveList(File[] dirs) {
        // Both list jobs get only the databases of the selected list, not the found ones.
        new MissHaveController().createMissHave(frame, getSelectedDatabases(), dirs);
    }

    public void createIncrementalMissHave() {
        new MissHaveController().incrementalCreateMissHave(frame, getSelectedDatabases());
    }

    public void startOnlineUpdate() {
        UpdateController.showFrame(this);
    }
}
