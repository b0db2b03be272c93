/*
 * Checks three rules through DatabaseStore and RomDatabase. A database file written and signed
 * with the stub key store loads back with its header fields, its own SHA digest and its one entry.
 * Files that are unsigned or signed from another key store are refused. A digest check gives
 * MATCH_SAME, MATCH_RENAMED or MATCH_NONE.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;

import org.dom4j.DocumentException;

import org.junit.Test;

/**
 * The rules the jobs rest on: signed database files and matching digests.
 */
public class DatabaseRulesTest {

    @Test
    public void savedAndSignedDatabaseLoadsBack() throws Exception {
        File dir = TestSupport.newDir("store");
        File rom = TestSupport.rom(dir, "a.bin", "ROM a");
        File file = TestSupport.database(dir, "pack.rdb", TestSupport.STUB_KEYSTORE, rom);

        RomDatabase db = DatabaseStore.getInstance().loadDataFromFile(file);
        assertEquals("pack", db.getName());
        assertEquals("pack-dir", db.getTargetDir());
        assertEquals("tests", db.getAuthor());
        assertEquals("made by a test", db.getComment());
        // The recorded file digest must equal the SHA digest FileProcessor computes over the whole
        // .rdb file.
        assertEquals(FileProcessor.processFile(file).getSHADigest(), db.getFileSHA());
        assertEquals(1, db.getItemCount());
        RomEntry expected = FileProcessor.processFile(rom);
        RomEntry entry = (RomEntry) db.getData().get(0);
        assertEquals(expected.getSHADigest(), entry.getSHADigest());
        assertEquals("a.bin", entry.getName());
        // The entry's size is the five characters of "ROM a".
        assertEquals(Long.valueOf(5), entry.getFileSize());
    }

    @Test
    public void unsignedAndForeignSignedDatabasesAreRefused() throws Exception {
        File dir = TestSupport.newDir("refused");
        File rom = TestSupport.rom(dir, "a.bin", "ROM a");
        // Both files hold the same ROM, so only the signing differs: none for the first, and a key
        // store from foreignKeyStore for the second.
        File[] refused = {
            TestSupport.database(dir, "unsigned.rdb", null, rom),
            TestSupport.database(dir, "foreign.rdb", TestSupport.foreignKeyStore(dir), rom)
        };
        for (File file : refused) {
            try {
                DatabaseStore.getInstance().loadDataFromFile(file);
                // Reached only if loading did not throw.
                fail(file.getName() + " was loaded");
            } catch (DocumentException expected) {
                // the refusal is the signature check's, not any other failure
                assertEquals(CertifiedJarInputStream.class.getName(), expected.getCause().getStackTrace()[0].getClassName());
            }
        }
    }

    @Test
    public void digestMatchesAreSameRenamedOrNone() {
        RomDatabase db = new RomDatabase();
        db.addElement(new RomEntry("right.bin", "ab12", Long.valueOf(4), ""));
        // A digest given in upper case still counts as the same; the same digest under another
        // name counts as renamed, while a different size or a different digest, even with the
        // right name, gives no match.
        assertEquals(RomDatabase.MATCH_SAME, db.checkDigestElement(new RomEntry("right.bin", "AB12", Long.valueOf(4), "")));
        assertEquals(RomDatabase.MATCH_RENAMED, db.checkDigestElement(new RomEntry("wrong.bin", "ab12", Long.valueOf(4), "")));
        assertEquals(RomDatabase.MATCH_NONE, db.checkDigestElement(new RomEntry("right.bin", "ab12", Long.valueOf(5), "")));
        assertEquals(RomDatabase.MATCH_NONE, db.checkDigestElement(new RomEntry("right.bin", "cd34", Long.valueOf(4), "")));
    }
}
