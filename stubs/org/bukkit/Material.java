// Stand-in for the Bukkit server API (org.bukkit.Material): item types with their largest stack.
package org.bukkit;

/**
 * Bukkit's Material has far more item types; this stub knows only these.
 */
public enum Material {
    AIR(0),
    STONE(64), COBBLESTONE(64), DIRT(64), GRASS_BLOCK(64), SAND(64), GRAVEL(64), OAK_LOG(64), OAK_PLANKS(64), GLASS(64),
    COAL(64), IRON_INGOT(64), GOLD_INGOT(64), DIAMOND(64), EMERALD(64), REDSTONE(64), LAPIS_LAZULI(64), STICK(64),
    APPLE(64), GOLDEN_APPLE(64), BREAD(64), WHEAT(64), CARROT(64), POTATO(64), COOKED_BEEF(64), PAPER(64), BOOK(64),
    ENDER_PEARL(16), EGG(16), SNOWBALL(16), OAK_SIGN(16), BUCKET(16), WATER_BUCKET(1), LAVA_BUCKET(1), ENCHANTED_BOOK(1),
    WOODEN_SWORD(1), STONE_SWORD(1), IRON_SWORD(1), GOLDEN_SWORD(1), DIAMOND_SWORD(1), DIAMOND_PICKAXE(1),
    IRON_PICKAXE(1), DIAMOND_AXE(1), DIAMOND_HELMET(1), DIAMOND_CHESTPLATE(1), DIAMOND_LEGGINGS(1), DIAMOND_BOOTS(1),
    BOW(1), ARROW(64), SHIELD(1), ELYTRA(1), TOTEM_OF_UNDYING(1);

    private final int maxStack;

    Material(int maxStack) {
        this.maxStack = maxStack;
    }

    public int getMaxStackSize() {
        return maxStack;
    }
}
