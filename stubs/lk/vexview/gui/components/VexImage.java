// Stand-in for the VexView client GUI plug-in (lk.vexview.gui.components.VexImage).
package lk.vexview.gui.components;

public class VexImage extends VexComponents implements DynamicComponent, ScrollingListComponent {
    private final String url;
    private final VexHoverText hover;

    public VexImage(String url, int x, int y, int w, int h) {
        this(url, x, y, w, h, null);
    }

    public VexImage(String url, int x, int y, int w, int h, VexHoverText hover) {
        // Width and height are dropped in this stub.
        super(null, x, y);
        this.url = url;
        this.hover = hover;
    }

    @Override
    public String toString() {
        return "image " + url + hover(hover);
    }
}
