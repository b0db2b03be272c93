/*
 * Computes a message digest for every file in a chosen set on a background thread, shows progress
 * in a ProgressFrame and collects one RomEntry per file. Callers construct it (which disables the
 * parent frame and builds the dialog), register a listener with addProzessStatusListener, then
 * call startProzessor; run digests the files, disposes the dialog, re-enables the parent and
 * reports exitCode to that listener. Directories are expanded recursively and sorted, and an
 * archive whose name ends with zipExtension is digested through its largest entry. DigestComputer
 * sends per-file progress back through this class's ProcessStatusListener methods. stopProzessor
 * can be called from another thread and takes effect between files; processFile performs the same
 * digest for one file with no dialog.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public final class FileProcessor extends Thread implements ProcessStatusListener {

	private ProgressFrame progressDialog;
	private File[] files;
	/**
	 * Volatile because stopProzessor sets it from another thread while the digestFiles loop reads
	 * it.
	 */
	private volatile boolean cancelled = false;
	/**
	 * Stays null until run has finished digestFiles.
	 */
	private Vector results;
	private ProcessStatusListener statusListener;
	private JFrame parentFrame;
	/**
	 * Set by stopProzessor and handed unchanged to the listener at the end of run.
	 */
	private int exitCode = 0;
	private MessageDigest digest;

	/**
	 * These literals are replaced by their decoded text in the static block below, before any
	 * method can read them.
	 */
	private static String digestAlgorithm = "\u8fc1\u8fda\u8fd3\u8fbf\u8fa3";
	private static String progressPrefix = "\u8fd4\u8ffb\u8ffe\u8ff7\u8fb2";
	private static String progressSeparator = "\u8fb2\u8ffd\u8ff4\u8fb2";
	private static String zipExtension = "\u8fbc\u8fe8\u8ffb\u8fe2";
	private static String defaultComment = "";
	private static String errorMessagePrefix = "\u8fd1\u8ff3\u8ffc\u8ffc\u8ffd\u8fe6\u8fb2\u8fe0\u8ff7\u8ff3\u8ff6\u8fb2";
	private static String errorTitle = "\u8fc1\u8ff1\u8ff3\u8ffc\u8fb2\u8ff7\u8fe0\u8fe0\u8ffd\u8fe0";
	private static String doneText = "\u8fd6\u8ffd\u8ffc\u8ff7";
	
	static {
		digestAlgorithm = decryptString( digestAlgorithm );
		progressPrefix = decryptString( progressPrefix );
		progressSeparator = decryptString( progressSeparator );
		zipExtension = decryptString( zipExtension );
		defaultComment = decryptString( defaultComment );
		errorMessagePrefix = decryptString( errorMessagePrefix );
		errorTitle = decryptString( errorTitle );
		doneText = decryptString( doneText );
	}
	
	public FileProcessor() {
		this(null);
	}

	/**
	 * The parent frame stays disabled for the whole run and is re-enabled only at the end of run.
	 */
	public FileProcessor(JFrame parentFrame) {
		super();
		this.parentFrame = parentFrame;

		if (parentFrame != null) {
			parentFrame.setEnabled(false);
		}

		ProgressFrame progressDialog = new ProgressFrame(this);

		setupWindow(progressDialog);
	}

	/**
	 * Only one listener is kept, so a later call replaces the earlier one; run calls it without a
	 * null check, so one must be set before the thread ends.
	 */
	public void addProzessStatusListener(ProcessStatusListener listener) {
		this.statusListener = listener;
	}

	private void setupWindow(ProgressFrame progressDialog) {

		this.progressDialog = progressDialog;

		WindowUtils.centreWindow(parentFrame, progressDialog);
	}

	private ProgressFrame getProgressDialog() {
		return progressDialog;
	}

	public void setFrameVisible(boolean visible) {
		progressDialog.setVisible(visible);
	}

	/**
	 * An unavailable digest algorithm yields an empty result vector rather than an exception.
	 * Otherwise every regular file is collected, directories are expanded, and the list is sorted
	 * before digesting so the order is stable across runs.
	 */
	private Vector digestFiles(File[] file) {
		cancelled = false;

		ZipFile zipFile = null;
		InputStream is = null;
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance(digestAlgorithm);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return new Vector();
		}

		DigestComputer digestComputer = new DigestComputer(md);
		digestComputer.setStatusListener(this);

		Vector collectedFiles = new Vector();

		for (int j = 0; j < file.length; j++) {
			File processedFile = file[j];

			if (processedFile.isFile()) {
				collectedFiles.add(processedFile);
			}
			if (processedFile.isDirectory()) {
				collectedFiles.addAll(collectFiles(processedFile));
			}
		}

		Object[] sortedFiles = collectedFiles.toArray();

		// File's natural ordering compares abstract path names, so files are processed in path
		// order.
		Arrays.sort(sortedFiles);

		collectedFiles = new Vector();
		collectedFiles.addAll(Arrays.asList(sortedFiles));

		byte[] calculatedDigest = null;
		File curFile;

		Vector results = new Vector();
		boolean entryFound = false;
		int digestsDone = 0;
		int percentDone = 0;
		String name;
		long size;

		Enumeration pendingFiles = collectedFiles.elements();

		// Cancellation is only checked here, so the current file is always digested to completion.
		while (pendingFiles.hasMoreElements() && cancelled == false) {
			curFile = (File) pendingFiles.nextElement();

			zipFile = null;
			is = null;
			entryFound = false;
			// Percent is taken before the counter grows, so with 4 files the bar reads 0, 25, 50,
			// 75 while the title reads 1, 2, 3, 4 of 4; an empty list never enters the loop, so
			// the division never sees zero.
			percentDone = digestsDone * 100 / collectedFiles.size();
			digestsDone++;

			progressDialog.setGesamtProgress(percentDone);
			progressDialog.setGesamtprogressTittle(progressPrefix + digestsDone + progressSeparator + collectedFiles.size());
			name = curFile.getName();
			size = curFile.length();

			try {
				// The extension test ignores case.
				if (curFile.getName().toLowerCase().endsWith(zipExtension)) {
					zipFile = new ZipFile(curFile);
					Enumeration entries = zipFile.entries();
					ZipEntry tmpEntry;
					ZipEntry entry = null;

					// The largest entry by uncompressed size wins; on a tie the earlier entry is
					// kept.
					while (entries.hasMoreElements()) {
						tmpEntry = (ZipEntry) entries.nextElement();
						if (entry == null)
							entry = tmpEntry;
						if (entry.getSize() < tmpEntry.getSize())
							entry = tmpEntry;
					}
					// An archive with no entries produces no result; the finally block still
					// closes it.
					if (entry == null) {
						continue;
					}
					entryFound = true;

					is = zipFile.getInputStream(entry);
					// Archive results report the entry's own name and size, while setFile below
					// still records the archive file.
					size = entry.getSize();
					name = entry.getName();
				} else {
					is = new FileInputStream(curFile);
				}
				progressDialog.setFileProgress(0);
				progressDialog.setProgressFileName(curFile.getPath());
				// A null digest adds no entry for this file.
				calculatedDigest = digestComputer.computeDigest(is, size);

				if (calculatedDigest != null) {
					RomEntry rd = new RomEntry(name, HexUtils.toHexString(calculatedDigest), new Long(size), defaultComment);
					rd.setFile(curFile);
					results.add(rd);
				}
			} catch (Throwable t) {
				t.printStackTrace();
				JOptionPane.showMessageDialog(progressDialog, errorMessagePrefix + curFile.getName(), errorTitle, JOptionPane.ERROR_MESSAGE);
			} finally {
				// Close errors are ignored; the entry stream is closed before its archive.
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException ioe) {
				}
				try {
					if (zipFile != null) {
						zipFile.close();
					}
				} catch (IOException ioe) {
				}
			}
		}
		// Bars are reset whether the loop ended normally or by cancellation.
		progressDialog.setGesamtProgress(0);
		progressDialog.setFileProgress(0);
		progressDialog.setProgressFileName(doneText);
		return results;
	}

	/**
	 * Runs without any dialog or listener: a missing algorithm becomes an Error, an empty archive
	 * returns null, and any other failure is rethrown as an IOException carrying only the original
	 * message.
	 */
	public static final RomEntry processFile(File curFile) throws IOException {
		ZipFile zipFile = null;
		InputStream is = null;

		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance(digestAlgorithm);
		} catch (NoSuchAlgorithmException e) {
			throw new Error(e.getLocalizedMessage());
		}

		DigestComputer digestComputer = new DigestComputer(md);

		byte[] calculatedDigest = null;

		RomEntry rd = null;

		String name = curFile.getName();
		long size = curFile.length();

		try {
			if (curFile.getName().toLowerCase().endsWith(zipExtension)) {
				zipFile = new ZipFile(curFile);
				Enumeration entries = zipFile.entries();
				ZipEntry tmpEntry;
				ZipEntry entry = null;

				while (entries.hasMoreElements()) {
					tmpEntry = (ZipEntry) entries.nextElement();
					if (entry == null)
						entry = tmpEntry;
					if (entry.getSize() < tmpEntry.getSize())
						entry = tmpEntry;
				}
				if (entry == null) {
					return null;
				}

				is = zipFile.getInputStream(entry);
				size = entry.getSize();
				name = entry.getName();
			} else {
				is = new FileInputStream(curFile);
			}

			calculatedDigest = digestComputer.computeDigest(is, size);

			if (calculatedDigest != null) {
				rd = new RomEntry(name, HexUtils.toHexString(calculatedDigest), new Long(size), defaultComment);
				rd.setFile(curFile);
			}
		} catch (Throwable t) {
			throw new IOException(t.getLocalizedMessage());
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException ioe) {
			}
			try {
				if (zipFile != null) {
					zipFile.close();
				}
			} catch (IOException ioe) {
			}
		}
		return rd;
	}

	/**
	 * Callback from DigestComputer when a file is done; the file bar is forced to 100.
	 */
	public void prozessEnded(int exitMode) {
		progressDialog.setFileProgress(100);
	}

	/**
	 * Callback from DigestComputer; status is written straight to the per-file bar.
	 */
	public void commitProzessStatus(int status) {
		progressDialog.setFileProgress(status);
	}

	/**
	 * Depth-first walk that returns files in listing order; listFiles returns null on an I/O
	 * error, which yields an empty result for that directory.
	 */
	private Vector collectFiles(File processDir) {
		Vector result = new Vector();

		if (processDir.isFile()) {
			result.add(processDir);
			return result;
		}

		if (!processDir.isDirectory()) {
			return result;
		}
		File tempFiles[];
		File subFile;

		tempFiles = processDir.listFiles();

		if (tempFiles == null) {
			return result;
		}
		for (int i = 0; i < tempFiles.length; i++) {
			subFile = tempFiles[i];
			if (subFile.isFile()) {
				result.add(subFile);
			}
			if (subFile.isDirectory()) {
				result.addAll(collectFiles(subFile));
			}
		}
		return result;
	}

	/**
	 * Reads the stream to its end in 10000-byte chunks through a DigestInputStream and returns the
	 * digest, or null when the digest field or the stream is null.
	 */
	private byte[] digestStream(InputStream is) throws IOException {
		byte[] computedDigest = null;

		if (digest != null && is != null) {

			int readBytes = 0;
			long currentProcess = 0;

			DigestInputStream dis = new DigestInputStream(is, digest);

			// Reset so data from an earlier call is not mixed into this digest.
			digest.reset();

			byte[] buffer = new byte[10000];

			while (readBytes >= 0) {
				readBytes = dis.read(buffer);
				currentProcess++;
			}

			computedDigest = dis.getMessageDigest().digest();

		}
		return computedDigest;
	}

	/**
	 * Thread.start may run only once, so a second call on the same instance throws
	 * IllegalThreadStateException.
	 */
	public void startProzessor(File[] files) {
		this.files = files;
		start();
	}

	/**
	 * Every element must be a File, otherwise the cast throws ClassCastException before the thread
	 * starts.
	 */
	public void startProzessor(Vector collection) {
		files = new File[collection.size()];
		Enumeration e = collection.elements();
		int index = 0;
		while (e.hasMoreElements()) {
			files[index] = (File) e.nextElement();
			index++;
		}
		start();
	}

	public void run() {
		progressDialog.setVisible(true);
		results = digestFiles(files);
		if (progressDialog != null) {
			progressDialog.dispose();
		}
		if (parentFrame != null) {
			parentFrame.setEnabled(true);
		}
		statusListener.prozessEnded(exitCode);
	}

	/**
	 * Only requests a stop; the worker sees it before the next file.
	 */
	public void stopProzessor(int exitCode) {
		this.exitCode = exitCode;
		this.cancelled = true;
	}

	public Vector getResults() {
		return results;
	}
	
	/**
	 * XORs each character with the constant, whose low 16 bits survive the char cast, so output
	 * length equals input length and an empty string stays empty.
	 */
	private static String decryptString( String value )
	{
		int base = value.length();
		char[] chars = new char[base];
		for ( int i = 0; i < base; i++ )
			chars[i] = (char)(value.charAt( i ) ^ 0xffff8f92);
		return new String( chars );
	}
	
}
