// Stand-in for the VexView client GUI plug-in (lk.vexview.gui.components.VexHoverText): lines shown
// while the mouse is over a component.
package lk.vexview.gui.components;

import java.util.ArrayList;
import java.util.List;

public class VexHoverText {
    private final List<String> lines;

    public VexHoverText(List<String> lines) {
        this.lines = new ArrayList<>(lines);
    }

    public List<String> getLines() {
        return lines;
    }
}
