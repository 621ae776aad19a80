// Stand-in for the VexView client GUI plug-in (lk.vexview.gui.components.VexButton): a clickable
// image with an id, an optional action and optional hover lines.
package lk.vexview.gui.components;

import java.util.List;

public class VexButton extends VexComponents implements DynamicComponent, ScrollingListComponent {
    private final String text;
    private final String url1;
    private String url2;
    private final ButtonFunction function;
    private VexHoverText hover;

    public VexButton(String id, String text, String url1, String url2, int x, int y, int w, int h) {
        this(id, text, url1, url2, x, y, w, h, null, null);
    }

    public VexButton(String id, String text, String url1, String url2, int x, int y, int w, int h, ButtonFunction function) {
        this(id, text, url1, url2, x, y, w, h, function, null);
    }

    public VexButton(String id, String text, String url1, String url2, int x, int y, int w, int h, ButtonFunction function, VexHoverText hover) {
        // Width and height are dropped in this stub, unlike VexView.
        super(id, x, y);
        this.text = text;
        this.url1 = url1;
        this.url2 = url2;
        this.function = function;
        this.hover = hover;
    }

    public ButtonFunction getFunction() {
        return function;
    }

    public void setHover(List<String> lines) {
        hover = new VexHoverText(lines);
    }

    public void setUrl2(String url) {
        url2 = url;
    }

    @Override
    public String toString() {
        return "button " + getId() + (text.isEmpty() ? "" : " \"" + text + "\"") + " [" + url1 + " | " + url2 + "]" + hover(hover);
    }
}
