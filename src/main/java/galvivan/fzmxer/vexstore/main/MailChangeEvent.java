package galvivan.fzmxer.vexstore.main;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

/**
 * Fired for a player whose mailbox changed: a mail was sent to or claimed by them.
 */
public class MailChangeEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final Player player;

    public MailChangeEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
