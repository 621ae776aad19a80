// Stand-in for the VexView client GUI plug-in (lk.vexview.gui.VexInventoryGui): a screen that also
// shows the player's inventory, so items move between it and the screen's slots.
package lk.vexview.gui;

public class VexInventoryGui extends VexGui {
    public VexInventoryGui(String background, int x, int y, int w, int h, int xs, int ys, int slotLeft, int slotTop) {
        super(background, x, y, w, h);
    }
}
