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
        // text.
        cmd = PlaceholderAPI.setPlaceholders(player, cmd);
        cmd = cmd.replaceAll("%player%", player.getName());
        if (cmd.startsWith(CONSOLE_PREFIX)) {
            return Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), cmd.replace(CONSOLE_PREFIX, ""));
        }
        if (cmd.startsWith(PLAYER_PREFIX)) {
            return player.performCommand(cmd.replace(PLAYER_PREFIX, ""));
        }
        if (cmd.startsWith(OP_PREFIX)) {
            // Temporarily grant all permissions for the duration of the command
            PermissionAttachment temp = player.addAttachment(FxStore.instance,"*", true);
            boolean flag =  player.performCommand(cmd.replace(OP_PREFIX, ""));
            temp.remove();
            return flag;
        }
        // A command with none of the three prefixes is not run and reports false.
        return false;
    }
}
