// Stand-in for the VexView client GUI plug-in (lk.vexview.item.VexItemStack): builds a copy of an
// item marked for the client's 3D preview.
package lk.vexview.item;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class VexItemStack {
    private final ItemStack item;

    private VexItemStack(ItemStack item) {
        this.item = item;
    }

    public static VexItemStack of(ItemStack item) {
        return new VexItemStack(item.clone());
    }

    public VexItemStack previewItem() {
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            meta.getTags().add("3D");
            item.setItemMeta(meta);
        }
        return this;
    }

    public ItemStack build() {
        return item;
    }
}
