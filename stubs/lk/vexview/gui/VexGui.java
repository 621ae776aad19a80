// Stand-in for the VexView client GUI plug-in (lk.vexview.gui.VexGui): a screen with a background
// and its components. As on the client, a scrolling list takes the place of one at the same
// position. Look-ups by id find the newest match, inside scrolling lists too.
package lk.vexview.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lk.vexview.gui.components.VexButton;
import lk.vexview.gui.components.VexCheckBox;
import lk.vexview.gui.components.VexComponents;
import lk.vexview.gui.components.VexScrollingList;
import lk.vexview.gui.components.VexSlot;
import lk.vexview.gui.components.VexTextField;

public class VexGui {
    private final String background;
    private final List<VexComponents> components = new CopyOnWriteArrayList<>();
    private boolean closable = true;

    /**
     * Position and size are dropped in this stub, while VexView keeps them for drawing.
     */
    public VexGui(String background, int x, int y, int w, int h) {
        this.background = background;
    }

    public String getBackground() {
        return background;
    }

    public void addComponent(VexComponents component) {
        if (component instanceof VexScrollingList list) {
            components.removeIf(c -> c instanceof VexScrollingList old && old.getX() == list.getX() && old.getY() == list.getY());
        }
        components.add(component);
    }

    public void addAllComponents(List<VexComponents> list) {
        list.forEach(this::addComponent);
    }

    public void removeComponent(VexComponents component) {
        components.remove(component);
    }

    public List<VexComponents> getComponents() {
        return components;
    }

    /** Every component, those inside scrolling lists included, oldest first. */
    public List<VexComponents> getAllComponents() {
        List<VexComponents> all = new ArrayList<>();
        for (VexComponents c : components) {
            all.add(c);
            if (c instanceof VexScrollingList list) list.getComponents().forEach(s -> all.add((VexComponents) s));
        }
        return all;
    }

    private <T> T newest(Class<T> kind, Object id) {
        List<VexComponents> all = getAllComponents();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (kind.isInstance(all.get(i)) && String.valueOf(all.get(i).getId()).equals(String.valueOf(id))) return kind.cast(all.get(i));
        }
        return null;
    }

    public void setClosable(boolean closable) {
        this.closable = closable;
    }

    public boolean isClosable() {
        return closable;
    }

    public VexTextField getTextField(int id) {
        return newest(VexTextField.class, id);
    }

    public VexButton getButtonById(String id) {
        return newest(VexButton.class, id);
    }

    public VexSlot getSlotById(int id) {
        return newest(VexSlot.class, id);
    }

    public VexCheckBox getCheckBoxById(int id) {
        return newest(VexCheckBox.class, id);
    }
}
