// Stand-in for the Bukkit server API (org.bukkit.OfflinePlayer): a player known by UUID, online or not.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();

    boolean isOp();

    /** The online player, or null while offline. */
    Player getPlayer();
}
