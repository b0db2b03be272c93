package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

public class WindowUtils {

    /**
     * Centres the window over the parent, or over the screen where the parent is null.
     */
    public static void centreWindow(Component parent, Window window) {
        Rectangle area;
        if (parent == null) {
            area = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
        } else {
            area = parent.getBounds();
        }
        Dimension size = window.getSize();
        window.setLocation(area.x + (area.width - size.width) / 2,
                           area.y + (area.height - size.height) / 2);
    }
}
