/*
 * Wraps the PlayerPoints plugin's API so the shop can read, check, take and give points by player
 * UUID. hookPlayerPoints has to succeed first, because it fills the shared static handle that the
 * other methods read.
 */
package galvivan.fzmxer.vexstore.utils;

import org.black_ixx.playerpoints.PlayerPoints;
import org.black_ixx.playerpoints.PlayerPointsAPI;
import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.Plugin;

public class PointApi {
    /**
     * Stays null while PlayerPoints is absent or PointType is off. Then every balance reads 0, and
     * checking or taking 0 points succeeds.
     */
    private static PlayerPointsAPI points = null;
    //初始化
    public static boolean hookPlayerPoints() throws ClassNotFoundException {
        // When the PlayerPoints classes are not on the class path, this throws
        // ClassNotFoundException before any plugin lookup, and the caller has to handle it.
        Class.forName("org.black_ixx.playerpoints.PlayerPoints");
        Plugin plugin = Bukkit.getPluginManager().getPlugin("PlayerPoints");
        // A plugin that is not loaded comes back as null and fails instanceof, so false is
        // returned and the handle stays null.
        if (!(plugin instanceof PlayerPoints)) {
            return false;
        }
        points = ((PlayerPoints) plugin).getAPI();
        return points != null;
    }
    //获取玩家点券
    public static int getPoints(OfflinePlayer player) {
        return points == null ? 0 : points.look(player.getUniqueId());
    }
    //判断玩家点券是否足够
    public static boolean hasPoint(OfflinePlayer player, int point) {
        return point == 0 || getPoints(player) >= point;
    }
    //扣除玩家点券
    public static boolean takePoints(OfflinePlayer player, int point) {
        return point == 0 || (points != null && points.take(player.getUniqueId(), point));
    }
    //给予玩家点券
    public static boolean givePoints(OfflinePlayer player, int point) {
        // Unlike taking, giving 0 points while unhooked returns false.
        return points != null && points.give(player.getUniqueId(), point);
    }
}
