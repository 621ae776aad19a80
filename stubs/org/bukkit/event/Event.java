// Stand-in for the Bukkit server API (org.bukkit.event.Event): something that happened, handed to
// the listeners through the plugin manager's callEvent.
package org.bukkit.event;

public abstract class Event {
    public abstract HandlerList getHandlers();
}
