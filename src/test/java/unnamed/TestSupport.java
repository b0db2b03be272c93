package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertPath;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jdk.security.jarsigner.JarSigner;

/**
 * Test helpers: ROM files, databases signed the way the update server signs them,
 * and a thread that answers the program's modal dialogs.
 */
class TestSupport {

    static final String STUB_KEYSTORE = System.getProperty("basedir", "../..") + "/stubs/update-server/signing.keystore";

    static File newDir(String name) throws IOException {
        return Files.createTempDirectory(new File(".").toPath(), name).toFile().getCanonicalFile();
    }

    static File rom(File dir, String name, String content) throws IOException {
        File file = new File(dir, name);
        Files.write(file.toPath(), content.getBytes("UTF-8"));
        return file;
    }

    /** Saves a database of the given ROM files, signed with the key store's key (none: unsigned). */
    static File database(File dir, String fileName, String keyStore, File... roms) throws Exception {
        RomDatabase db = new RomDatabase();
        db.setName(fileName.substring(0, fileName.length() - 4));
        db.setTargetDir(db.getName() + "-dir");
        db.setAuthor("tests");
        db.setComment("made by a test");
        for (File rom : roms) {
            RomEntry entry = FileProcessor.processFile(rom);
            db.addElement(new RomEntry(entry.getName(), entry.getSHADigest(), entry.getFileSize(), ""));
        }
        File target = new File(dir, fileName);
        if (keyStore == null) {
            DatabaseStore.getInstance().saveDataToFile(db, target);
            return target;
        }
        File unsigned = new File(dir, fileName + ".unsigned");
        DatabaseStore.getInstance().saveDataToFile(db, unsigned);
        KeyStore ks = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(keyStore)) {
            ks.load(in, "stubpass".toCharArray());
        }
        PrivateKey key = (PrivateKey) ks.getKey("databases", "stubpass".toCharArray());
        CertPath path = CertificateFactory.getInstance("X.509").generateCertPath(Arrays.asList(ks.getCertificateChain("databases")));
        try (ZipFile in = new ZipFile(unsigned); FileOutputStream out = new FileOutputStream(target)) {
            new JarSigner.Builder(key, path).build().sign(in, out);
        }
        unsigned.delete();
        return target;
    }

    /** A key store of the same form as the stand-in's, with a key the program does not trust. */
    static String foreignKeyStore(File dir) throws Exception {
        File store = new File(dir, "foreign.keystore");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", store.getPath(), "-storetype", "JKS", "-storepass", "stubpass", "-keypass", "stubpass",
                "-alias", "databases", "-keyalg", "RSA", "-dname", "CN=foreign")
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        return store.getPath();
    }

    /**
     * A modal dialog that is closed after it shows but before its modal loop has begun never
     * returns to its caller: a window found showing is given time to begin its loop.
     */
    private static void settle() throws InterruptedException {
        Thread.sleep(300);
    }

    /**
     * Clicks the button on the event thread. A click from the test's thread paints the button
     * while the event thread paints too, and the look and feel's gradient cache breaks under that.
     */
    static void click(AbstractButton button) throws Exception {
        SwingUtilities.invokeAndWait(button::doClick);
    }

    /** Waits for a showing window of the given class. */
    static <T extends Window> T waitForWindow(Class<T> type) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    settle();
                    return type.cast(w);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " showed");
    }

    /** Hides the windows a test opened; they stay displayable, so AWT does not shut its event thread down. */
    static void hideAll() {
        for (Window w : Window.getWindows()) {
            w.setVisible(false);
        }
    }

    /**
     * Answers the next modal dialogs in order, from its own thread: an Integer picks that option of
     * a JOptionPane, a File[] is chosen in a JFileChooser. The option panes are kept.
     */
    static class DialogAnswerer extends Thread {
        final List<JOptionPane> panes = new ArrayList<JOptionPane>();
        private final Object[] answers;

        DialogAnswerer(Object... answers) {
            this.answers = answers;
            setDaemon(true);
            start();
        }

        public void run() {
            JDialog last = null;
            for (final Object answer : answers) {
                try {
                    Class type = answer instanceof File[] ? JFileChooser.class : JOptionPane.class;
                    JDialog dialog = null;
                    while (dialog == null) {
                        Thread.sleep(50);
                        for (Window w : Window.getWindows()) {
                            if (w instanceof JDialog && w != last && w.isShowing() && find(w, type) != null) {
                                dialog = (JDialog) w;
                            }
                        }
                    }
                    settle();
                    last = dialog;
                    final Component content = find(dialog, type);
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            if (content instanceof JFileChooser) {
                                ((JFileChooser) content).setSelectedFiles((File[]) answer);
                                ((JFileChooser) content).approveSelection();
                            } else {
                                JOptionPane pane = (JOptionPane) content;
                                panes.add(pane);
                                Object[] options = pane.getOptions();
                                int index = ((Integer) answer).intValue();
                                pane.setValue(options == null ? Integer.valueOf(index) : options[index]);
                            }
                        }
                    });
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }

        void finish() throws InterruptedException {
            join(20000);
            if (isAlive()) {
                throw new AssertionError("a dialog did not show");
            }
        }

        private static Component find(Component c, Class type) {
            if (type.isInstance(c)) {
                return c;
            }
            if (c instanceof Container) {
                for (Component child : ((Container) c).getComponents()) {
                    Component found = find(child, type);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }
}
