// Stand-in for the Bukkit server API (org.bukkit.entity.Player): an online player.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;

public interface Player extends HumanEntity, OfflinePlayer {
    /** Runs a command line as if the player typed it, without the leading slash. */
    boolean performCommand(String commandLine);
}
