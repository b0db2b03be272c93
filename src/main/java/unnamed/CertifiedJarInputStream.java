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
      errorMessage = "";
    
    static {
        errorMessage = decryptString(errorMessage);
    }
    
  public CertifiedJarInputStream(InputStream input, Certificate matchCertificate) throws IOException {
        super(input, true);
        certificate = matchCertificate;
    }

    public JarEntry getNextJarEntry() throws IOException  {
        currentEntry = super.getNextJarEntry();
        return currentEntry;
    }

    public void close() throws IOException {
        // the entry must be read completely before its certificates are available
        while(read() > -1);
        java.security.cert.Certificate[] certificates = currentEntry.getCertificates();
        super.close();
        if (certificates != null && certificate.equals(certificates[0])) {
            return;
        } else {
            throw new IOException(errorMessage);
        }
        
    }
    
    private static String decryptString(String s) {
        char[] temp = new char[s.length()];
        for(int i = 0; i < temp.length; i++) {
            temp[i] = (char)(s.charAt(i) ^ 0xFFFF0EF9);
        }
        return new String(temp);
    }

}
