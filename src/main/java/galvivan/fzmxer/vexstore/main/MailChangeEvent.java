package galvivan.fzmxer.vexstore.main;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

/**
 * Fired for a player whose mailbox changed: a mail was sent to or claimed by them.
 */
public class MailChangeEvent extends PlayerEvent {
    private static final HandlerList handlers = new HandlerList();

    public MailChangeEvent(Player player) {
        super(player);
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
