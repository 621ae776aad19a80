// Stand-in for the Bukkit server API (org.bukkit.event.HandlerList). The plugin manager keeps the
// registered listeners; each event class holds one of these, as on a server.
package org.bukkit.event;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class HandlerList {
    /** Removes every listener that the plug-in registered. */
    public static void unregisterAll(Plugin plugin) {
        Bukkit.getPluginManager().unregisterAll(plugin);
    }
}
