// Stand-in for the VexView client GUI plug-in (lk.vexview.gui.OpenedVexGui): a screen as one
// player has it open. Dynamic components are added to and removed from the screen itself.
package lk.vexview.gui;

import lk.vexview.gui.components.DynamicComponent;
import lk.vexview.gui.components.VexCheckBox;
import lk.vexview.gui.components.VexComponents;
import lk.vexview.gui.components.VexTextField;

public class OpenedVexGui {
    private final VexGui gui;

    public OpenedVexGui(VexGui gui) {
        this.gui = gui;
    }

    public VexGui getVexGui() {
        return gui;
    }

    public void addDynamicComponent(DynamicComponent component) {
        gui.addComponent((VexComponents) component);
    }

    public void removeDynamicComponent(DynamicComponent component) {
        gui.removeComponent((VexComponents) component);
    }

    public void setTextFieldContent(int id, String text) {
        VexTextField field = gui.getTextField(id);
        if (field != null) field.setTypedText(text);
    }

    public void setCheckBox(int id, boolean checked) {
        VexCheckBox box = gui.getCheckBoxById(id);
        if (box != null) box.setChecked(checked);
    }
}
