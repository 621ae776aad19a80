/*
 * Stores and reads mail records in the StoreMail table, using MySQL or SQLite depending on the
 * configured database type, which is checked again on every call. Each public operation opens its
 * own connection through getConnection, runs one prepared statement and closes everything in a
 * finally block, so calls share no connection or statement state. CreateMailTable is expected to
 * run before the other operations, which all assume the table exists. Mail is written by binding
 * eleven MailData fields in the column order of Table_Insert. It is read back by recipient UUID,
 * either as a count or as a page of rows. Errors are logged and turned into false, 0 or null
 * instead of being thrown.
 */
package galvivan.fzmxer.vexstore.sql;

import galvivan.fzmxer.vexstore.data.ConfigInfo;
import galvivan.fzmxer.vexstore.data.MailData;
import galvivan.fzmxer.vexstore.utils.Utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class MailManager {

    /**
     * Every statement below wraps this name in backticks, so it must stay a plain identifier
     * without backticks of its own.
     */
    public static final String tablename = "StoreMail";
    /**
     * The eleven placeholders line up with parameter indexes 1 to 11 in AddMailStore, and those
     * indexes must follow this column order. The id column is left out so the database assigns it.
     */
    public static final String Table_Insert = "(mail_title, mail_type, mail_senduuid, mail_time, mail_text, item_type, mail_nbt, mail_recpuuid, mail_money, mail_point, mail_number) values (?,?,?,?,?,?,?,?,?,?,?)";

    /**
     * The name is concatenated straight into the DDL. IF NOT EXISTS makes repeated calls harmless.
     * The varchar(36) UUID columns fit the usual hyphenated UUID text exactly.
     */
    public static String getMySQLTable(String name){
        return "CREATE TABLE IF NOT EXISTS `" + name + "` (" +
                "`id` int(11) NOT NULL AUTO_INCREMENT, " +
                "`mail_title` varchar(255), " +
                "`mail_type` varchar(255), " +
                "`mail_senduuid` varchar(36), " +
                "`mail_time` BIGINT, " +
                " `mail_text` varchar(255), " +
                "`item_type` TEXT, " +
                "`mail_nbt` TEXT, " +
                "`mail_recpuuid` varchar(36)," +
                "`mail_money` double, " +
                "`mail_point` int(11), " +
                "`mail_number` int(11) , " +
                "PRIMARY KEY (`id`)) ENGINE=InnoDB AUTO_INCREMENT=1 DEFAULT CHARSET=utf8;";
    }

    /**
     * Holds the same columns in the same order as the MySQL version, so the insert and select
     * statements work unchanged on either backend.
     */
    public static String getSQLiteTable(String name){
        return "CREATE TABLE IF NOT EXISTS `" + name + "` (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "`mail_title` TEXT, " +
                "`mail_type` TEXT, " +
                "`mail_senduuid` TEXT, " +
                "`mail_time` BIGINT," +
                "`mail_text` TEXT, " +
                "`item_type` TEXT, " +
                "`mail_nbt` TEXT, " +
                "`mail_recpuuid` TEXT," +
                "`mail_money` double, " +
                "`mail_point` INT, " +
                "`mail_number` INT)";
    }

    /**
     * Returns true only for "MySQL" in any letter case. Any other configured value, including a
     * misspelling, selects SQLite.
     */
    public static boolean DBType(){
         return ConfigInfo.getDataBaseType().equalsIgnoreCase("MySQL");
    }

    /**
     * Returns null when the chosen core cannot connect, and every caller below checks for that
     * before using the result.
     */
    public static Connection getConnection(){
        return (DBType() ? MySQLCore.getConnection() : SQLiteCore.getConnection());
    }
    //创建邮箱表
    public static boolean CreateMailTable() {
        // Returns true whenever the DDL runs without an SQLException, including when the table
        // already exists. JDBC's executeUpdate returns 0 for statements that return nothing, so
        // the success log below depends on the driver, but the return value does not.
        Connection conn = getConnection();
        if (conn != null) {
            String sql = "";
            PreparedStatement prepar = null;
            try {
                sql = (DBType() ? getMySQLTable(tablename) : getSQLiteTable(tablename));
                prepar = conn.prepareStatement(sql);
                if (prepar.executeUpdate() > 0) {
                    Utils.Log("§b> §a创建邮箱表成功");
                }
                return true;
            } catch (SQLException e) {
                Utils.Log("§b> §c创建邮箱表失败，Error: " + e.getMessage());
                return false;
            } finally {
                // Errors raised while closing are swallowed, so they cannot replace the value
                // already returned from the try or catch block.
                try {
                    conn.close();
                    if (prepar != null) {
                        prepar.close();
                    }
                } catch (SQLException ignored) {
                }
            }
        } else {
            return false;
        }
    }
    //添加邮箱数据
    public static boolean AddMailStore(MailData mail) {
        // Expects a non-null mail. Returns true only when at least one row was inserted. On an
        // SQLException it reports the error through Utils.Msg and returns false.
        Connection conn = getConnection();
        if (conn != null) {
            String sql = "";
            PreparedStatement prepar = null;
            try {
                sql = "INSERT INTO `" + tablename + "` " + Table_Insert;
                prepar = conn.prepareStatement(sql);
                // Each index matches the position of its column in Table_Insert. For example,
                // index 8 is mail_recpuuid.
                prepar.setString(1, mail.getTitle());
                prepar.setString(2, mail.getType());
                prepar.setString(3, mail.getSend_uuid());
                prepar.setLong(4, mail.getTime());
                prepar.setString(5, mail.getText());
                prepar.setString(6, mail.getItem_type());
                prepar.setString(7, mail.getNbt());
                prepar.setString(8, mail.getRecp_uuid());
                prepar.setDouble(9, mail.getMoney());
                prepar.setInt(10, mail.getPoint());
                prepar.setInt(11, mail.getNumber());
                return prepar.executeUpdate() > 0;
            } catch (SQLException e) {
                Utils.Msg("§c 添加邮件信息失败，Error: " + e.getMessage());
                return false;
            } finally {
                try {
                    conn.close();
                    if (prepar != null) {
                        prepar.close();
                    }
                } catch (SQLException ignored) {
                }
            }
        } else {
            return false;
        }
    }
    //查询邮件数量
    public static int QueryMailStore(String uuid){
        // Counts rows by stepping through the whole result set rather than using COUNT. A missing
        // connection or a query error also yields 0, which looks the same as an empty mailbox.
        Connection conn = getConnection();
        if (conn != null) {
            String sql = "";
            PreparedStatement prepar = null;
            ResultSet rs = null;
            try {
                // When isPointType() is false, mail with a nonzero mail_point is left out.
                // GetMailStore applies the same filter, so the count and the pages agree.
                sql = "SELECT * FROM `" + tablename + "` WHERE `mail_recpuuid`=?"+(ConfigInfo.isPointType()?"":" and `mail_point`=0");
                prepar = conn.prepareStatement(sql);
                prepar.setString(1, uuid);
                rs = prepar.executeQuery();
                int number = 0;
                while (rs.next()) {
                    ++number;
                }
                return number;
            } catch (SQLException e) {
                Utils.Msg("§c获取邮件数量失败，Error: " + e.getMessage());
                return 0;
            } finally {
                try {
                    conn.close();
                    if (prepar != null) {
                        prepar.close();
                    }
                    if (rs != null) {
                        rs.close();
                    }
                } catch (SQLException ignored) {
                }
            }
        } else {
            return 0;
        }
    }
    //分页获取邮件信息
    public static List<MailData> GetMailStore(String uuid, int size, int page){
        // Pages are zero-based, and the offset is size * page. For example, size 9 and page 2 give
        // "limit 18, 9", which returns the 19th to 27th matching rows. The method returns null
        // both when the page is empty and on error, so callers must check for null rather than
        // expect an empty list.
        Connection conn = getConnection();
        if (conn != null) {
            String sql = "";
            PreparedStatement prepar = null;
            ResultSet rs = null;
            try {
                // Sorting by id gives a stable page order that follows insertion order. The "limit
                // offset, count" form is accepted by both MySQL and SQLite.
                sql = "SELECT * FROM `" + tablename + "` WHERE `mail_recpuuid`=?"+(ConfigInfo.isPointType()?"":" and `mail_point`=0")+" order by id limit " + (size * page) + ", " + size;
                prepar = conn.prepareStatement(sql);
                prepar.setString(1, uuid);
                rs = prepar.executeQuery();

                List<MailData> data = new ArrayList<>();
                while (rs.next()) {
                    // The table stores only UUIDs, so sender and recipient names come back as
                    // empty strings.
                    data.add(new MailData()
                            .setId(rs.getInt("id"))
                            .setTitle(rs.getString("mail_title"))
                            .setType(rs.getString("mail_type"))
                            .setSend_name("")
                            .setSend_uuid(rs.getString("mail_senduuid"))
                            .setTime(rs.getLong("mail_time"))
                            .setText(rs.getString("mail_text"))
                            .setItem_type(rs.getString("item_type"))
                            .setNbt(rs.getString("mail_nbt"))
                            .setRecp_name("")
                            .setRecp_uuid(rs.getString("mail_recpuuid"))
                            .setMoney(rs.getDouble("mail_money"))
                            .setPoint(rs.getInt("mail_point"))
                            .setNumber(rs.getInt("mail_number")));
                }
                // An empty page is turned into null here.
                return (data.size() > 0 ? data : null);
            } catch (SQLException e) {
                Utils.Msg("§c获取邮件数量失败，Error: " + e.getMessage());
                return null;
            } finally {
                try {
                    conn.close();
                    if (prepar != null) {
                        prepar.close();
                    }
                    if (rs != null) {
                        rs.close();
                    }
                } catch (SQLException ignored) {
                }
            }
        } else {
            return null;
        }
    }

    /**
     * Deletes a single mail by its primary key. Because id is an int, it is concatenated directly
     * instead of bound. Returns false when no row matched, for example when the mail was already
     * deleted.
     */
    public static boolean DelMailStore(int id) {
        Connection conn = getConnection();
        if (conn != null) {
            String sql = "";
            PreparedStatement prepar = null;
            try {
                sql = "DELETE FROM `" + tablename + "` WHERE `id`=" + id;
                prepar = conn.prepareStatement(sql);
                return prepar.executeUpdate() > 0;
            } catch (SQLException e) {
                Utils.Msg("§c删除邮件失败，Error: " + e.getMessage());
                return false;
            } finally {
                try {
                    conn.close();
                    if (prepar != null) {
                        prepar.close();
                    }
                } catch (SQLException ignored) {
                }
            }
        } else {
            return false;
        }
    }
}
