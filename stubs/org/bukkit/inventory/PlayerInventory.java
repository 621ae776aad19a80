// Stand-in for the Bukkit server API (org.bukkit.inventory.PlayerInventory): 36 slots, the first
// of which is the hand.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

public class PlayerInventory {
    /**
     * A Bukkit player inventory has 41 slots, which include armour and the off hand, and its hand
     * is whichever hotbar slot is held; this stub has 36, and its hand is always slot 0.
     */
    private final ItemStack[] slots = new ItemStack[36];

    public int getSize() {
        return slots.length;
    }

    public synchronized ItemStack getItem(int index) {
        return slots[index];
    }

    public synchronized void setItem(int index, ItemStack item) {
        slots[index] = item == null || item.getType() == Material.AIR || item.getAmount() <= 0 ? null : item;
    }

    public ItemStack getItemInMainHand() {
        ItemStack hand = getItem(0);
        return hand == null ? new ItemStack(Material.AIR, 0) : hand;
    }

    public void setItemInMainHand(ItemStack item) {
        setItem(0, item);
    }

    public synchronized int firstEmpty() {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) return i;
        }
        return -1;
    }

    /** Fills similar stacks first, then empty slots; what does not fit is returned by index. */
    public synchronized HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int n = 0; n < items.length; n++) {
            ItemStack item = items[n];
            // Bukkit rejects a null item with an IllegalArgumentException; this stub skips it.
            if (item == null || item.getType() == Material.AIR || item.getAmount() <= 0) continue;
            int rest = item.getAmount();
            int max = Math.max(1, item.getMaxStackSize());
            for (int i = 0; i < slots.length && rest > 0; i++) {
                if (slots[i] != null && slots[i].isSimilar(item) && slots[i].getAmount() < max) {
                    int put = Math.min(rest, max - slots[i].getAmount());
                    slots[i].setAmount(slots[i].getAmount() + put);
                    rest -= put;
                }
            }
            for (int i = 0; i < slots.length && rest > 0; i++) {
                if (slots[i] == null) {
                    int put = Math.min(rest, max);
                    slots[i] = item.clone();
                    slots[i].setAmount(put);
                    rest -= put;
                }
            }
            if (rest > 0) {
                ItemStack over = item.clone();
                over.setAmount(rest);
                left.put(n, over);
            }
        }
        return left;
    }

    /** Takes each stack's amount from similar stacks; what could not be taken is returned by index. */
    public synchronized HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int n = 0; n < items.length; n++) {
            ItemStack item = items[n];
            int rest = item.getAmount();
            for (int i = 0; i < slots.length && rest > 0; i++) {
                if (slots[i] != null && slots[i].isSimilar(item)) {
                    int take = Math.min(rest, slots[i].getAmount());
                    slots[i].setAmount(slots[i].getAmount() - take);
                    if (slots[i].getAmount() == 0) slots[i] = null;
                    rest -= take;
                }
            }
            if (rest > 0) {
                ItemStack missing = item.clone();
                missing.setAmount(rest);
                left.put(n, missing);
            }
        }
        return left;
    }

    public synchronized boolean containsAtLeast(ItemStack item, int amount) {
        int count = 0;
        for (ItemStack s : slots) {
            if (s != null && s.isSimilar(item)) count += s.getAmount();
        }
        return count >= amount;
    }
}
