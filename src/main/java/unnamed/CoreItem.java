/*
 * A CatalogItem whose string form is simply its file name.
 */
package unnamed;

public class CoreItem extends CatalogItem {

    public CoreItem() {
        super();
    }

    public String toString() {
        return getFileName();
    }
}
