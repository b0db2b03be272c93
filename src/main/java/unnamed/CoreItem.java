package unnamed;

public class CoreItem extends FileItem2 {

    public CoreItem() {
        super();
    }

    public String toString() {
        return getFileName();
    }
}
