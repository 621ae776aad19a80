// Stand-in for the VexView client GUI plug-in (lk.vexview.gui.components.VexTextField): a field the
// player types into; the client takes no more than its maximum length.
package lk.vexview.gui.components;

public class VexTextField extends VexComponents {
    private final int maxLength;
    private String typed;

    public VexTextField(int x, int y, int w, int h, int maxLength, int id, String text) {
        super(id, x, y);
        this.maxLength = maxLength;
        setTypedText(text);
    }

    public String getTypedText() {
        return typed;
    }

    public void setTypedText(String text) {
        typed = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    @Override
    public String toString() {
        return "field " + getId() + " \"" + typed + "\"";
    }
}
