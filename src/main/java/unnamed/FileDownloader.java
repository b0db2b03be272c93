/*
 * Downloads a list of catalog items on its own thread and installs each one as a local file. The
 * constructor stores the controller, frame and item list and starts the thread at once. run
 * disables the frame and walks the items. For each item it opens the first reachable URL and
 * copies the bytes into a new temporary file while a progress monitor tracks them. It then renames
 * that file into the database directory from Settings or into the working directory. Checked
 * failures and IOExceptions are shown in an error dialog and skip to the next item; after the loop
 * the frame is enabled again and the controller's init is called.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;

public class FileDownloader extends Thread {

    /**Creates a new instance of FileDownloader */
    public FileDownloader(UpdateController controller, JFrame parent, Vector dialogItems) {
        callback = controller;
        parentFrame = parent;
        // A null list keeps the empty Vector from the field initializer, so run processes no items
        // but still re-enables the frame and calls init.
        if (dialogItems != null) {
            pendingItems = dialogItems;
        }
        // The thread starts before the constructor returns, so every field run needs must already
        // be assigned above this call.
        start();
    }

    @Override
    public void run() {
        // The frame stays disabled for the whole batch, while files are being replaced, and is
        // enabled again only after the loop.
        parentFrame.setEnabled(false);

        Enumeration iterator = pendingItems.elements();
        CatalogItem activeItem = null;
        FileOutputStream toWriteStream = null;
        InputStream toLoadStream = null;
        ProgressMonitor progMonitor = null;

        while (iterator.hasMoreElements()) {
            try {
                // Each item gets a new monitor with range 0 to 1; the real maximum is set once the
                // item's size is known, and the 1 ms delays make the popup appear almost at once.
                progMonitor = new ProgressMonitor(parentFrame, progressTitle, progressNote, 0, 1);
                progMonitor.setMillisToPopup(1);
                progMonitor.setMillisToDecideToPopup(1);
                activeItem = (CatalogItem) iterator.nextElement();
                // Null means no URL of the item accepted a connection; a malformed URL instead
                // throws and is handled by the IOException catch below.
                URLConnection conn = openFirstConnection(activeItem.getURLs());
                if (conn == null) {
                    JOptionPane.showMessageDialog(parentFrame, cannotFindPrefix + activeItem.getFileName(), dialogTitle, JOptionPane.ERROR_MESSAGE);
                    continue;
                }
                toLoadStream = conn.getInputStream();
                //we now know that we have valid connection so start writting
                File tempFile = new File(System.currentTimeMillis() + tempFileSuffix);
                // Deleting first means createNewFile returns false only when the file cannot be
                // made, not because a leftover file already has that name.
                tempFile.delete();
                if (!tempFile.createNewFile()) {
                    JOptionPane.showMessageDialog(parentFrame, renameFailedPrefix + tempFile.getName(), dialogTitle, JOptionPane.ERROR_MESSAGE);
                    continue;
                }
                toWriteStream = new FileOutputStream(tempFile);
                progMonitor.setNote(activeItem.getFileName());
                // The monitor range is the catalog size as an int; copyStream reports running byte
                // counts against it.
                progMonitor.setMaximum(activeItem.getFileSize().intValue());
                progMonitor.setProgress(0);
                boolean success = copyStream(toLoadStream, toWriteStream, progMonitor);
                // Both streams are closed before the result is checked, so a cancelled temporary
                // file is deleted after its output stream is closed.
                toLoadStream.close();
                toWriteStream.flush();
                toWriteStream.close();
                if (!success) {
                    tempFile.delete();
                    continue;
                }
                File toRename = null;
                File targetDir = null;
                // Pack files go into the database directory from Settings and core files into the
                // working directory; with database path db and file a.pak the target is db/a.pak.
                if (activeItem instanceof PackItem) {
                    String dbPrefix = Settings.getInstance().getDatabasePath() + '/';
                    toRename = new File(dbPrefix + activeItem.getFileName());
                    targetDir = new File(dbPrefix);
                } else if (activeItem instanceof CoreItem) {
                    toRename = new File(activeItem.getFileName());
                    targetDir = new File(".");
                }
                // The canonical target must lie under the chosen directory, so a file name
                // containing .. that leads outside it is refused and the temporary file is
                // removed.
                if (toRename != null && !isInsideDirectory(targetDir, toRename)) {
                    tempFile.delete();
                    JOptionPane.showMessageDialog(parentFrame, renameFailedPrefix + activeItem.getFileName(), dialogTitle, JOptionPane.ERROR_MESSAGE);
                    continue;
                }
                // Any existing target is removed first; if it still exists afterwards, the rename
                // is not attempted and an error is shown.
                toRename.delete();
                if (toRename.exists()) {
                    JOptionPane.showMessageDialog(parentFrame, renameExistsPrefix + activeItem.getFileName(), dialogTitle, JOptionPane.ERROR_MESSAGE);
                    continue;
                }
                if (!tempFile.renameTo(toRename)) {
                    JOptionPane.showMessageDialog(parentFrame, renameFailedPrefix + activeItem.getFileName(), dialogTitle, JOptionPane.ERROR_MESSAGE);
                    continue;
                }
            } catch (IOException ioe) {
                // Connection, stream, file-creation and path-resolution errors all end up here for
                // the current item, and the loop goes on with the next one.
                JOptionPane.showMessageDialog(parentFrame, ioErrorPrefix + ioe.getLocalizedMessage(), dialogTitle, JOptionPane.ERROR_MESSAGE);
            } finally {
                // the streams of a failed download are closed too
                try {
                    if (toWriteStream != null) {
                        toWriteStream.close();
                    }
                    if (toLoadStream != null) {
                        toLoadStream.close();
                    }
                } catch (IOException ioe) {
                }
            }
            progMonitor.close();
        }

        // init runs once, after every item has been tried, whatever the outcome of each.
        parentFrame.setEnabled(true);
        callback.init();

    }

    /**
     * Copies one byte per read until read returns -1, setting the monitor to the running count
     * before each write. The cancel check comes before the write, so on cancel the current byte is
     * dropped and false is returned. A null monitor turns off both progress and cancel. The count
     * is cast to int, so progress values wrap once more than Integer.MAX_VALUE bytes are read.
     */
    private boolean copyStream(InputStream in, OutputStream out, ProgressMonitor progMonitor) throws IOException {
        long bytesRead = 0;
        for (int c = in.read(); c > -1; c = in.read()) {
            ++bytesRead;
            if (progMonitor != null) {
                progMonitor.setProgress((int) bytesRead);
            }
            if (progMonitor != null && progMonitor.isCanceled()) {
                return false;
            }
            out.write(c);
        }
        return true;
    }

    /**
     * Compares canonical paths, so . and .. segments are resolved first. The separator is appended
     * so a sibling with the same prefix is rejected: for dir /data/db the prefix is /data/db/, so
     * /data/db/a passes and /data/dbx/a fails. The directory itself also fails.
     */
    private static boolean isInsideDirectory(File dir, File target) throws IOException {
        String dirPath = dir.getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath += File.separator;
        }
        return target.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * Tries the URLs in list order and returns the first connection whose connect succeeds; an
     * empty list or all failed connects give null. Each element is turned into text with toString,
     * and a malformed address throws out of the method instead of being skipped.
     */
    private URLConnection openFirstConnection(Vector urls) throws IOException {
        Enumeration iterator = urls.elements();
        while (iterator.hasMoreElements()) {
            URL nextUrl = new URL(iterator.nextElement().toString());
            URLConnection conn = nextUrl.openConnection();
            try {
                conn.connect();
                return conn;
            } catch (IOException ioe) {
                // this server does not answer: try the next one
            }
        }
        return null;
    }

    /**
     * Decrypt string.
     * @param encStr string to be decrypted
     * @return decrypted string
     */
    private static String decryptString(String encStr) {
        // Each char is XORed with the low 16 bits of the key, which are 0xca8b after the cast to
        // char. The output has the same length as the input, and applying the method twice returns
        // the input.
        int key = 0xffffca8b;
        int size = encStr.length();
        char[] outarray = new char[size];
        for (int i = 0; i < size; i++) {
            outarray[i] = (char) (encStr.charAt(i) ^ key);
        }

        return new String(outarray);

    }

    /**
     * These hold encoded text until the static block below replaces each one with its decoded
     * form.
     */
    private static String progressTitle = "\ucacf\ucae4\ucafc\ucae5\ucae7\ucae4\ucaea\ucaef\ucae2\ucae5\ucaec";
    private static String progressNote = "\ucac8\ucae4\ucae5\ucae5\ucaee\ucae8\ucaff\ucae2\ucae5\ucaec\ucaa5\ucaa5\ucaa5";
    private static String cannotFindPrefix = "\ucac8\ucaea\ucae5\ucae5\ucae4\ucaff\ucaab\ucaed\ucae2\ucae5\ucaef\ucaab";
    private static String dialogTitle = "\ucacf\ucae4\ucafc\ucae5\ucae7\ucae4\ucaea\ucaef";
    private static String tempFileSuffix = "\ucaa5\ucafb\ucaea\ucaf9\ucaff";
    private static String renameFailedPrefix = "\ucac8\ucaea\ucae5\ucae5\ucae4\ucaff\ucaab\ucafc\ucaf9\ucae2\ucaff\ucaee\ucaab";
    private static String renameExistsPrefix = "\ucac8\ucaea\ucae5\ucae5\ucae4\ucaff\ucaab\ucaf9\ucaee\ucafb\ucae7\ucaea\ucae8\ucaee\ucaab";
    private static String ioErrorPrefix = "\ucacf\ucae4\ucafc\ucae5\ucae7\ucae4\ucaea\ucaef\ucaab\ucaed\ucaea\ucae2\ucae7\ucaee\ucaef\ucab1\ucaab";

    static {
        // Static initializers run in textual order, so all of these are decoded during class
        // loading, before any instance can start run or show a dialog.
        progressTitle = decryptString(progressTitle);
        progressNote = decryptString(progressNote);
        cannotFindPrefix = decryptString(cannotFindPrefix);
        dialogTitle = decryptString(dialogTitle);
        tempFileSuffix = decryptString(tempFileSuffix);
        renameFailedPrefix = decryptString(renameFailedPrefix);
        renameExistsPrefix = decryptString(renameExistsPrefix);
        ioErrorPrefix = decryptString(ioErrorPrefix);

    }
    /** Re-initialised once all downloads are done */
    private UpdateController callback;
    /** Reference to parent frame */
    private JFrame parentFrame;
    /** Array of {@link PackItem} and {@link CoreItem} files that are gonna be downloaded */
    private Vector pendingItems = new Vector();
}
