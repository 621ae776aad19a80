// Stand-in for the VexView client GUI plug-in (lk.vexview.gui.components.VexText): lines of text.
package lk.vexview.gui.components;

import java.util.ArrayList;
import java.util.List;

public class VexText extends VexComponents implements DynamicComponent, ScrollingListComponent {
    private final List<String> lines;

    public VexText(int x, int y, List<String> lines) {
        this(x, y, lines, 1.0);
    }

    /**
     * This stub ignores the scale argument, whereas VexView draws the text at that scale.
     */
    public VexText(int x, int y, List<String> lines, double scale) {
        super(null, x, y);
        this.lines = new ArrayList<>(lines);
    }

    @Override
    public String toString() {
        return "text " + String.join(" | ", lines);
    }
}
