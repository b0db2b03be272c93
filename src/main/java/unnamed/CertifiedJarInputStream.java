/*
 * Reads a jar with verification switched on and, when closed, checks that the last entry it
 * returned was signed with the certificate given at construction. getNextJarEntry records each
 * entry it returns. close then reads that entry to its end, collects its certificates and compares
 * the first one against the expected certificate. A mismatch or an unsigned entry raises an
 * IOException with a message that is decoded once when the class loads.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

public class CertifiedJarInputStream extends JarInputStream {

    private JarEntry currentEntry;
    private Certificate certificate;

    static private String
      errorMessage = "\u0ead\u0e91\u0e9c\u0ed9\u0e9d\u0e98\u0e8d\u0e98\u0e9b\u0e98\u0e8a\u0e9c\u0ed9\u0e90\u0e8a\u0ed9\u0e97\u0e96\u0e8d\u0ed9\u0e8a\u0e90\u0e9e\u0e97\u0e9c\u0e9d\u0ed9\u0e9b\u0e80\u0ed9\u0e98\u0ed9\u0e8d\u0e8b\u0e8c\u0e8a\u0e8d\u0e9c\u0e9d\u0ed9\u0e92\u0e9c\u0e80";
    
    static {
        // The message is stored encoded and is turned into readable text before any instance can
        // throw it.
        errorMessage = decryptString(errorMessage);
    }
    
  public CertifiedJarInputStream(InputStream input, Certificate matchCertificate) throws IOException {
        super(input, true);
        certificate = matchCertificate;
    }

    /**
     * Remembers the returned entry because close inspects whichever entry was fetched last.
     */
    public JarEntry getNextJarEntry() throws IOException  {
        currentEntry = super.getNextJarEntry();
        return currentEntry;
    }

    public void close() throws IOException {
        // the entry must be read completely before its certificates are available
        while(read() > -1);
        Certificate[] certificates = currentEntry.getCertificates();
        super.close();
        // Only the first certificate of the entry is compared; a null array means the entry
        // carried no signature, and that also fails.
        if (certificates != null && certificate.equals(certificates[0])) {
            return;
        } else {
            throw new IOException(errorMessage);
        }
        
    }
    
    private static String decryptString(String s) {
        char[] temp = new char[s.length()];
        for(int i = 0; i < temp.length; i++) {
            // The char is widened to int, XORed with the mask and cast back, so only the mask's
            // low 16 bits take effect.
            temp[i] = (char)(s.charAt(i) ^ 0xFFFF0EF9);
        }
        return new String(temp);
    }

}
