package unnamed;

import java.io.File;

/**
 * Representation av en fil i systemet som kan skriva ut sitt namn.
 */
public class FileItem
{
    /**
     * Skapar en <code>FileItem</code> av parametern.
     *
     * @param xFile <code>File</code> representationen av FileItem-objektet.
     */
    public FileItem(File xFile)
    {
        file = xFile;
    }


    /**
     * Returnerar namnet på underliggande <code>File</code>-objekt.
     *
     * @return namnet på underliggande <code>File</code>-objekt.
     */
    public String toString()
    {
        return file.getName();
    }


    /**
     * Returnerar filen represtenterade av detta objekt.
     *
     * @return filen represtenterade av detta objekt.
     */
    public File getFile()
    {
        return file;
    }

    // Underliggande fil
    private File file;
}
