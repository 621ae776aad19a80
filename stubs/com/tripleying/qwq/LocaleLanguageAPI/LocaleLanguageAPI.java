// Stand-in for the LocaleLanguageAPI plug-in (com.tripleying.qwq.LocaleLanguageAPI.LocaleLanguageAPI):
// a readable name for an item's material, such as "Diamond Sword" for DIAMOND_SWORD.
package com.tripleying.qwq.LocaleLanguageAPI;

import org.bukkit.inventory.ItemStack;

public class LocaleLanguageAPI {
    public static String getItemName(ItemStack item) {
        StringBuilder sb = new StringBuilder();
        for (String word : item.getType().name().toLowerCase().split("_")) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return sb.toString();
    }
}
