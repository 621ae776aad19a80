// Stand-in for the VexView client GUI plug-in (lk.vexview.event.VerificationFinishEvent): the
// player's client mod has been checked after joining.
package lk.vexview.event;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class VerificationFinishEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private final Player player;

    public VerificationFinishEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
}
