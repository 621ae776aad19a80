// Stand-in for the VexView client GUI plug-in (lk.vexview.gui.components.VexCheckBox).
package lk.vexview.gui.components;

public class VexCheckBox extends VexComponents implements ScrollingListComponent {
    private boolean checked;

    public VexCheckBox(int id, String url1, String url2, int x, int y, int w, int h, boolean checked) {
        // Images, width and height are ignored in this stub.
        super(id, x, y);
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return "checkbox " + getId() + " " + (checked ? "checked" : "unchecked");
    }
}
