// Stand-in for the VexView client GUI plug-in (lk.vexview.gui.components.expand.VexColorfulTextField):
// a text field drawn in a colour.
package lk.vexview.gui.components.expand;

import lk.vexview.gui.components.VexTextField;

public class VexColorfulTextField extends VexTextField {
    public VexColorfulTextField(int x, int y, int w, int h, int maxLength, int id, int type, int color) {
        this(x, y, w, h, maxLength, id, type, color, "");
    }

    public VexColorfulTextField(int x, int y, int w, int h, int maxLength, int id, int type, int color, String text) {
        super(x, y, w, h, maxLength, id, text);
    }
}
