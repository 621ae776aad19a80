// Stand-in for the VexView client GUI plug-in (lk.vexview.gui.components.VexScrollingList): a
// scrolling area holding other components.
package lk.vexview.gui.components;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VexScrollingList extends VexComponents implements DynamicComponent {
    private final List<ScrollingListComponent> components = new CopyOnWriteArrayList<>();
    private final int fullHeight;

    public VexScrollingList(int x, int y, int w, int h, int fullHeight) {
        // Width and height are dropped in this stub; only fullHeight is kept.
        super(null, x, y);
        this.fullHeight = fullHeight;
    }

    public void addComponent(ScrollingListComponent component) {
        components.add(component);
    }

    public List<ScrollingListComponent> getComponents() {
        return components;
    }

    @Override
    public String toString() {
        return "list of " + components.size() + ", " + fullHeight + " high";
    }
}
