package galvivan.fzmxer.vexstore.main;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.permissions.PermissionAttachment;

public class ExecuteCmds {
    private static final String CONSOLE_PREFIX = "console:";
    private static final String PLAYER_PREFIX = "player:";
    private static final String OP_PREFIX = "op:";

    public static boolean execute(Player player, String cmd) {
        // Placeholders are filled before the prefix checks, so the prefix test sees the expanded
        // text. PlaceholderAPI is optional, so it is only used while enabled.
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) cmd = PlaceholderAPI.setPlaceholders(player, cmd);
        cmd = cmd.replaceAll("%player%", player.getName());
        // Only the leading prefix is cut off; the same text later in the command stays.
        if (cmd.startsWith(CONSOLE_PREFIX)) {
            return Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), cmd.substring(CONSOLE_PREFIX.length()));
        }
        if (cmd.startsWith(PLAYER_PREFIX)) {
            return player.performCommand(cmd.substring(PLAYER_PREFIX.length()));
        }
        if (cmd.startsWith(OP_PREFIX)) {
            // Temporarily grant all permissions for the duration of the command, and take them
            // back even when the command throws.
            PermissionAttachment temp = player.addAttachment(FxStore.instance,"*", true);
            try {
                return player.performCommand(cmd.substring(OP_PREFIX.length()));
            } finally {
                temp.remove();
            }
        }
        // A command with none of the three prefixes is not run and reports false.
        return false;
    }
}
