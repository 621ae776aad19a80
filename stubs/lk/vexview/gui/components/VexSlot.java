// Stand-in for the VexView client GUI plug-in (lk.vexview.gui.components.VexSlot): a slot that
// shows an item, or holds one the player puts in on an inventory screen. Empty is null.
package lk.vexview.gui.components;

import org.bukkit.inventory.ItemStack;

public class VexSlot extends VexComponents implements DynamicComponent, ScrollingListComponent {
    private ItemStack item;

    public VexSlot(int id, int x, int y, ItemStack item) {
        super(id, x, y);
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }

    @Override
    public String toString() {
        return "slot " + getId() + " " + (item == null ? "empty" : item);
    }
}
