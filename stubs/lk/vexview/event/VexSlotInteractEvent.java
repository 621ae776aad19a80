// Stand-in for the VexView client GUI plug-in (lk.vexview.event.VexSlotInteractEvent): a player is
// about to move an item into or out of a slot; a cancelled event moves nothing.
package lk.vexview.event;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class VexSlotInteractEvent extends PlayerEvent {
    private static final HandlerList handlers = new HandlerList();
    private final int id;
    private final boolean inventory;
    private boolean cancelled;

    public VexSlotInteractEvent(Player player, int id, boolean inventory) {
        super(player);
        this.id = id;
        this.inventory = inventory;
    }

    public int getId() {
        return id;
    }

    /** Whether the slot is one of the player's inventory slots shown on the screen. */
    public boolean isInventory() {
        return inventory;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }
}
