// Stand-in for the Bukkit server API (org.bukkit.inventory.ItemStack): a stack of one material
// with its meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getMaxStackSize() {
        return type.getMaxStackSize();
    }

    /** A copy of the meta, or null for air, as on a server. */
    public ItemMeta getItemMeta() {
        return type == Material.AIR ? null : meta.clone();
    }

    public boolean hasItemMeta() {
        return !meta.equals(new ItemMeta());
    }

    public boolean setItemMeta(ItemMeta m) {
        meta = m == null ? new ItemMeta() : m.clone();
        return true;
    }

    /** Same material and meta; the amount does not count. */
    public boolean isSimilar(ItemStack other) {
        return other != null && type == other.type && meta.equals(other.meta);
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.meta = meta.clone();
        return copy;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(type + " x" + amount);
        if (!meta.getDisplayName().isEmpty()) sb.append(" \"").append(meta.getDisplayName()).append('"');
        if (meta.hasLore()) sb.append(" lore=").append(meta.getLore());
        if (!meta.getTags().isEmpty()) sb.append(" ").append(meta.getTags());
        return sb.toString();
    }
}
