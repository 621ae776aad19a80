// Stand-in for the VexView client GUI plug-in (lk.vexview.gui.components.VexEventCallable): a
// screen that is told what the player does on it.
package lk.vexview.gui.components;

import lk.vexview.event.VexSlotClickEvent;

import org.bukkit.entity.Player;

public interface VexEventCallable {
    void onButtonClick(Player player, VexButton button);

    void onGuiClosed(Player player);

    void onGuiOpened(Player player);

    void onKeyPressed(Player player, int key, boolean pressed);

    void onSlotClick(Player player, VexSlot slot, VexSlotClickEvent.ClickType type);

    void onSlotInteractPost(Player player, int id, boolean flag);

    void onSlotInteractPre(Player player, int id, boolean flag);
}
