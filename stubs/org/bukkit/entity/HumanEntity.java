// Stand-in for the Bukkit server API (org.bukkit.entity.HumanEntity).
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends CommandSender {
    PlayerInventory getInventory();

    /** Closes the screen the player has open. */
    void closeInventory();
}
