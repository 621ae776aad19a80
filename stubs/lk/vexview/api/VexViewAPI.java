// Stand-in for the VexView client GUI plug-in (lk.vexview.api.VexViewAPI): keeps the screen each
// player has open. Opening one closes the one it replaces; onGuiClosed and onGuiOpened reach a
// screen that implements VexEventCallable. A flow message is printed as "[Steve flow] text".
package lk.vexview.api;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import lk.vexview.VexView;
import lk.vexview.gui.OpenedVexGui;
import lk.vexview.gui.VexGui;
import lk.vexview.gui.components.VexEventCallable;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class VexViewAPI {
    private static final Map<UUID, OpenedVexGui> opened = new ConcurrentHashMap<>();

    public static VexView getVexView() {
        return (VexView) Bukkit.getPluginManager().getPlugin("VexView");
    }

    public static void openGui(Player player, VexGui gui) {
        closeGui(player);
        opened.put(player.getUniqueId(), new OpenedVexGui(gui));
        if (gui instanceof VexEventCallable callable) callable.onGuiOpened(player);
    }

    /** The screen the player has open, or null. */
    public static OpenedVexGui getPlayerCurrentGui(Player player) {
        return opened.get(player.getUniqueId());
    }

    /** Closes the player's screen, as the client does when the server closes its inventory. */
    public static void closeGui(Player player) {
        OpenedVexGui old = opened.remove(player.getUniqueId());
        if (old != null && old.getVexGui() instanceof VexEventCallable callable) callable.onGuiClosed(player);
    }

    public static void sendFlowView(Player player, String text, int time, boolean center) {
        System.out.println("[" + player.getName() + " flow] " + text.replaceAll("§.", ""));
    }
}
