// Stand-in for the Bukkit server API (org.bukkit.command.CommandSender): the console or a player.
package org.bukkit.command;

import org.bukkit.permissions.PermissionAttachment;
import org.bukkit.plugin.Plugin;

public interface CommandSender {
    void sendMessage(String message);

    String getName();

    boolean isOp();

    boolean hasPermission(String node);

    PermissionAttachment addAttachment(Plugin plugin, String node, boolean value);
}
