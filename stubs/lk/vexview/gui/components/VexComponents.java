// Stand-in for the VexView client GUI plug-in (lk.vexview.gui.components.VexComponents): the base
// of every screen component. toString is the component as the "gui" command prints it.
package lk.vexview.gui.components;

import java.util.List;

public abstract class VexComponents {
    private final Object id;
    private final int x;
    private final int y;

    protected VexComponents(Object id, int x, int y) {
        this.id = id;
        this.x = x;
        this.y = y;
    }

    public Object getId() {
        return id;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    protected static String hover(VexHoverText hover) {
        List<String> lines = hover == null ? List.of() : hover.getLines();
        return lines.isEmpty() ? "" : " hover: " + String.join(" | ", lines);
    }
}
