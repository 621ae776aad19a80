/*
 * Tracks purchase quotas in the StoreQuota table. Each row holds an item type and id, a purchased
 * number, a player name and UUID, and a timestamp in milliseconds. Per-player and server-wide
 * lookups only count rows whose store_time falls on the current calendar day, as decided by
 * IsDays. QuotaClear empties the table once the lowest-id row is from an earlier day, so quotas
 * reset daily without a separate date column. Each call opens its own connection, and failures are
 * logged and returned as 0 or false.
 */
package galvivan.fzmxer.vexstore.sql;

import galvivan.fzmxer.vexstore.data.ConfigInfo;
import galvivan.fzmxer.vexstore.data.QuotaData;
import galvivan.fzmxer.vexstore.utils.Utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import org.apache.commons.lang.time.DateUtils;

public class QuotaManager {

    public static final String tablename = "StoreQuota";

    public static String getMySQLTable(String name){
        return "CREATE TABLE IF NOT EXISTS `" + name + "` (" +
                "`id` int(11) NOT NULL AUTO_INCREMENT, " +
                "`store_type` varchar(255), " +
                "`store_id` int(11), " +
                "`store_number` int(11), " +
                "`store_player` varchar(36), " +
                "`store_uuid` varchar(36), " +
                "`store_time` BIGINT , " +
                "PRIMARY KEY (`id`)) ENGINE=InnoDB AUTO_INCREMENT=1 DEFAULT CHARSET=utf8;";
    }
    public static String getSQLiteTable(String name){
        return "CREATE TABLE IF NOT EXISTS `" + name + "` (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "`store_type` TEXT, " +
                "`store_id` INT, " +
                "`store_number` INT, " +
                "`store_player` TEXT, " +
                "`store_uuid` TEXT, " +
                "`store_time` BIGINT)";
    }

    public static boolean DBType(){
        return ConfigInfo.getDataBaseType().equalsIgnoreCase("MySQL");
    }

    public static Connection getConnection(){
        return (DBType() ? MySQLCore.getConnection() : SQLiteCore.getConnection());
    }

    //创建限购表
    public static boolean CreateQuotaTable() {
        // Returns true whenever the DDL runs without error, even if the table already exists.
        Connection conn = getConnection();
        if (conn != null) {
            String sql = "";
            PreparedStatement prepar = null;
            try {
                sql = (DBType() ? getMySQLTable(tablename) : getSQLiteTable(tablename));
                prepar = conn.prepareStatement(sql);
                if (prepar.executeUpdate() > 0) {
                    Utils.Log("§b> §a创建限购信息表成功");
                }
                return true;
            } catch (SQLException e) {
                Utils.Log("§b> §c创建限购信息表失败，Error: " + e.getMessage());
                return false;
            } finally {
                try {
                    conn.close();
                    if (prepar != null) {
                        prepar.close();
                    }
                } catch (SQLException ignored) {}
            }
        } else {
            return false;
        }
    }
    //查询玩家限购信息
    public static int QueryQuotaID(QuotaData data){
        // Returns store_number from the first matching row, and only if that row is from today.
        // There is no ORDER BY, so which row comes first is up to the database. No match, a row
        // from an earlier day, a query error or no connection all return 0.
        Connection conn = getConnection();
        if (conn != null) {
            String sql = "";
            PreparedStatement prepar = null;
            ResultSet rs = null;
            try {
                // The item id is an int and is concatenated directly, while type, player and UUID
                // are bound as parameters 1 to 3 in that order.
                sql = "SELECT * FROM `" + tablename + "` WHERE `store_type`=? and `store_id`=" + data.getId() + " and `store_player`=? and `store_uuid`=?";
                prepar = conn.prepareStatement(sql);
                prepar.setString(1, data.getType());
                prepar.setString(2, data.getPlayer());
                prepar.setString(3, data.getUuid());
                rs = prepar.executeQuery();
                if (rs.next()) {
                    if (IsDays(rs.getLong("store_time"))) {
                        return rs.getInt("store_number");
                    }
                }
            } catch (SQLException e) {
                Utils.Msg("§c 查询玩家限购信息失败，Error: " + e.getMessage());
            } finally {
                try {
                    conn.close();
                    if (prepar != null) {
                        prepar.close();
                    }
                    if (rs != null) {
                        rs.close();
                    }
                } catch (SQLException ignored) {}
            }
            return 0;
        } else {
            return 0;
        }
    }
    //查询限购物品信息
    public static int QueryQuotaAll(String type, int id){
        // Sums today's rows for one item across all players. For example, rows of 3 and 2 from
        // today plus 5 from yesterday give 5.
        Connection conn = getConnection();
        if (conn != null) {
            String sql = "";
            PreparedStatement prepar = null;
            ResultSet rs = null;
            try {
                sql = "SELECT * FROM `" + tablename + "` WHERE `store_type`=? and `store_id`=" + id;
                prepar = conn.prepareStatement(sql);
                prepar.setString(1, type);
                rs = prepar.executeQuery();
                int number = 0;
                // Every player's row of today counts towards the server-wide total.
                while (rs.next()) {
                    if (IsDays(rs.getLong("store_time"))) number += rs.getInt("store_number");
                }
                return number;
            } catch (SQLException e) {
                Utils.Msg("§c查询限购信息失败，Error: " + e.getMessage());
            } finally {
                try {
                    conn.close();
                    if (prepar != null) {
                        prepar.close();
                    }
                    if (rs != null) {
                        rs.close();
                    }
                } catch (SQLException ignored) {}
            }
            return 0;
        } else {
            return 0;
        }
    }

    /**
     * Removes the rows for this item for every player. Returns true if at least one row was
     * deleted and false on no match, on error or with no connection.
     */
    public static boolean DelQuotaID(String type, int id) {
        Connection conn = getConnection();
        if (conn != null) {
            String sql = "";
            PreparedStatement prepar = null;
            try {
                sql = "DELETE FROM `" + tablename + "` WHERE `store_type`=? and `store_id`=" + id;
                prepar = conn.prepareStatement(sql);
                prepar.setString(1, type);
                return prepar.executeUpdate() > 0;
            } catch (SQLException e) {
                Utils.Msg("§c 删除限购信息失败，Error: " + e.getMessage());
            } finally {
                try {
                    conn.close();
                    if (prepar != null) {
                        prepar.close();
                    }
                } catch (SQLException ignored) {}
            }
            return false;
        } else {
            return false;
        }
    }
    //判断记录时间是否为今天
    public static boolean IsDays(long time) {
        // DateUtils.isSameDay compares calendar dates in the default time zone, not a 24-hour
        // window. A record made at 23:59 is no longer "today" at 00:01.
        Date currentTime = new Date();
        Date recordingTime = new Date(time);
        return DateUtils.isSameDay(currentTime, recordingTime);
    }
    //限购清理
    public static boolean QuotaClear() {
        // Only the lowest-id row is checked. If it is from an earlier day, the whole table is
        // deleted, including any rows written today. Returns false when the table is empty, when
        // that row is from today, or on error.
        Connection conn = getConnection();
        if (conn != null) {
            String sql = "";
            PreparedStatement prepar = null;
            ResultSet rs = null;
            try {
                // "limit 0,1" reads at most one row, so the loop body below runs once at most.
                sql = "SELECT * FROM `" + tablename + "` order by id limit 0,1";
                prepar = conn.prepareStatement(sql);
                rs = prepar.executeQuery();
                while (rs.next()) {
                    if (!IsDays(rs.getLong("store_time"))) {
                        sql = "DELETE FROM `" + tablename + "`";
                        prepar = conn.prepareStatement(sql);
                        return prepar.executeUpdate() > 0;
                    }
                }
                return false;
            } catch (SQLException e) {
                Utils.Msg("§c 删除限购信息失败，Error: " + e.getMessage());
                return false;
            } finally {
                try {
                    conn.close();
                    if (prepar != null) {
                        prepar.close();
                    }
                    if (rs != null) {
                        rs.close();
                    }
                } catch (SQLException ignored) {}
            }
        } else {
            return false;
        }
    }
}
