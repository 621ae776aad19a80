// Stand-in for the VexView client GUI plug-in (lk.vexview.event.VerificationFinishEvent): the
// player's client mod has been checked after joining.
package lk.vexview.event;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class VerificationFinishEvent extends PlayerEvent {
    private static final HandlerList handlers = new HandlerList();

    public VerificationFinishEvent(Player player) {
        super(player);
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
}
