/*
 * Stores shop listings for four store kinds (system sell, player sell, system buy and player buy),
 * each in its own table with the same columns, on MySQL or SQLite as SQLManager.DBType() selects.
 * Each database method opens a connection from SQLManager and closes it in a finally block, and a
 * type string (passed in or taken from StoreItem.getSType()) picks the table through getTableName.
 * Listings enter through AddStoreItem, which UpitemStoreItem guards with a per-player cap. The
 * query and paging methods read them back as StoreItem objects, and they leave through
 * DelStoreItem or the timed expiry sweep. BuySellStoreItem runs a trade as one transaction: it
 * rereads and adjusts stock, records quota use in StoreQuota, writes StoreMail rows, and commits
 * only if the charge succeeds.
 */
package galvivan.fzmxer.vexstore.sql;

import galvivan.fzmxer.vexstore.data.ConfigInfo;
import galvivan.fzmxer.vexstore.data.MailData;
import galvivan.fzmxer.vexstore.data.QuotaData;
import galvivan.fzmxer.vexstore.data.StoreItem;
import galvivan.fzmxer.vexstore.utils.NBTUtils;
import galvivan.fzmxer.vexstore.utils.PointApi;
import galvivan.fzmxer.vexstore.utils.Utils;
import galvivan.fzmxer.vexstore.utils.VaultApi;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Has only static members and no instance state; the ConfigInfo settings it depends on are read
 * fresh on each call.
 */
public class StoreManager{
    /**
     * Table names that getTableName maps the four type strings onto; the expiry sweep writes the
     * two player table names literally, and SmartSell passes the two buy tables directly.
     */
    private static final String systemSellTable = "SystemSellStore";
    private static final String playerSellTable = "PlayerSellStore";
    private static final String systemBuyTable = "SystemBuyStore";
    private static final String playerBuyTable = "PlayerBuyStore";
    /**
     * Column list and twelve placeholders, appended after "INSERT INTO `table` "; id is absent so
     * the database assigns it, and the setter indices in AddStoreItem must keep this exact column
     * order.
     */
    public static final String Table_Insert = "(item_name, store_type, item_type, item_number, item_quota, item_pquota, item_money, item_point, item_date, item_nbt, item_uuid, item_player) values (?,?,?,?,?,?,?,?,?,?,?,?)";
    /**
     * MySQL schema; the name is spliced into the identifier, and CreateStoreTable passes it the
     * name it got from getTableName. item_date is a BIGINT because the code compares it with
     * System.currentTimeMillis().
     */
    public static String getMySQLTable(String name) {
        return "CREATE TABLE IF NOT EXISTS `" + name + "` (`id` int(11) NOT NULL AUTO_INCREMENT, `item_name` varchar(255), `store_type` varchar(255), `item_type` varchar(255), `item_number` int(11), `item_quota` int(11),  `item_pquota` int(11), `item_money` double, `item_point` int(11), `item_date` BIGINT, `item_nbt` TEXT, `item_uuid` varchar(36), `item_player` varchar(36) , PRIMARY KEY (`id`)) ENGINE=InnoDB AUTO_INCREMENT=1 DEFAULT CHARSET=utf8;";
    }
    /**
     * SQLite version of the same twelve data columns, using SQLite type names and an AUTOINCREMENT
     * id, with no engine or charset clause.
     */
    public static String getSQLiteTable(String name) {
        return "CREATE TABLE IF NOT EXISTS `" + name + "` (id INTEGER PRIMARY KEY AUTOINCREMENT,`item_name` TEXT, `store_type` TEXT, `item_type` TEXT, `item_number` INT, `item_quota` INT,`item_pquota` INT, `item_money` double, `item_point` INT,`item_date` BIGINT, `item_nbt` TEXT, `item_uuid` TEXT, `item_player` TEXT)";
    }

    /**
     * Initializes the backend chosen by SQLManager.DBType() (true selects MySQL), then opens and
     * at once closes one connection as a probe. Returns true only when both the init and the probe
     * succeed; each outcome logs its own message.
     */
    public static boolean InitDataBase() {
        if (SQLManager.DBType() ? MySQLCore.InitMySQLCore() : SQLiteCore.InitSQLiteCore()) {
            Utils.Log("§b> §a初始化数据库成功！");
            Connection conn = SQLManager.getConnection();
            if (conn != null) {
                try {conn.close();} catch (SQLException ignored) {}
                Utils.Log("§b> §a连接数据库成功！");
                return true;
            } else {
                Utils.Log("§b> §c连接数据库出错！");
                return false;
            }
        } else {
            Utils.Log("§b> §c初始化数据库失败, 插件将卸载！");
            return false;
        }
    }

    /**
     * Matching is case-sensitive and exact, so any other string, such as "playersell", falls back
     * to SystemSellStore; a null type throws NullPointerException from the string switch.
     */
    public static String getTableName(String type){
        String tablename = systemSellTable;
        switch (type) {
            case "SystemSell" -> tablename = systemSellTable;
            case "PlayerSell" -> tablename = playerSellTable;
            case "SystemBuy" -> tablename = systemBuyTable;
            case "PlayerBuy" -> tablename = playerBuyTable;
        }

        return tablename;
    }

    /**
     * Returns true whenever the DDL runs without an SQLException, whether the table was created or
     * already existed. The success log depends on executeUpdate reporting more than zero rows.
     * Returns false on an SQL error or when no connection is available.
     */
    public static boolean CreateStoreTable(String type) {
        String tablename = getTableName(type);
        Connection conn = SQLManager.getConnection();
        if (conn != null) {
            PreparedStatement prepar = null;
            try {
                String sql = SQLManager.DBType() ? getMySQLTable(tablename) : getSQLiteTable(tablename);
                prepar = conn.prepareStatement(sql);
                if (prepar.executeUpdate() > 0) {
                    Utils.Log("§b> §a创建商店信息表成功");
                }
            } catch (SQLException e) {
                Utils.Log("§b> §c创建"+tablename+"商店信息表失败，Error: " + e.getMessage());
                return false;
            } finally {
                try {
                    if (prepar != null) prepar.close();
                    conn.close();
                } catch (SQLException ignored) {}
            }
            return true;
        }
        return false;
    }

    /**
     * Inserts one listing into the table for its store type and returns true when a row was
     * written. Returns false when no connection is available, or on SQLException after the error
     * is sent through Utils.Msg.
     */
    public static boolean AddStoreItem(StoreItem item) {
        String tablename = getTableName(item.getSType());
        Connection conn = SQLManager.getConnection();
        if (conn != null) {
            PreparedStatement prepar = null;
            try {
                String sql = "INSERT INTO `" + tablename + "` " + Table_Insert;
                prepar = conn.prepareStatement(sql);
                // Indices 1 to 12 follow the column order of Table_Insert.
                prepar.setString(1, item.getName());
                prepar.setString(2, item.getSType());
                prepar.setString(3, item.getType());
                prepar.setInt(4, item.getNumber());
                prepar.setInt(5, item.getQuota());
                prepar.setInt(6, item.getQuota_player());
                prepar.setDouble(7, item.getMoney());
                prepar.setInt(8,item.getPoint());
                prepar.setLong(9, item.getDate());
                prepar.setString(10, item.getNbt());
                prepar.setString(11, item.getUuid());
                prepar.setString(12, item.getPlayer());
                return prepar.executeUpdate() > 0;
            } catch (SQLException e) {
                Utils.Msg("§c 添加商品信息失败，Error: " + e.getMessage());
            } finally {
                try {
                    if (prepar != null) prepar.close();
                    conn.close();
                } catch (SQLException ignored) {}
            }

        }
        return false;
    }

    /**
     * Trades number units of the listing with id item.getId(). player is the owner charged for
     * PlayerBuy, and e is the online player charged for the sell types, who also receives failure
     * messages. data is the quota use to record. upitem is mailed only for non-system stores, and
     * buy is mailed for every store type. Returns true only after a commit; every other path
     * returns false.
     */
    public static boolean BuySellStoreItem(OfflinePlayer player, Player e, QuotaData data, StoreItem item, MailData upitem, MailData buy, int number){
        String tablename = getTableName(item.getSType());
        Connection conn = SQLManager.getConnection();
        if (conn != null) {
            Statement stmt = null;
            ResultSet rs = null;
            try {
                // With autocommit off, the stock change, quota row and mails stay uncommitted
                // until the charge succeeds, so rollback can undo all of them together.
                conn.setAutoCommit(false);
                stmt = conn.createStatement();
                // Rereads the row by id instead of trusting the caller's copy, so the stock check
                // sees the current stored count.
                rs = stmt.executeQuery("SELECT * FROM `" + tablename + "` WHERE `id`="+item.getId());
                if(rs.next()) {
                    // The stored row replaces the item parameter, so the price, stock and store
                    // type used below come from the database.
                    item = new StoreItem()
                            .setId(rs.getInt("id"))
                            .setName(rs.getString("item_name"))
                            .setSType(rs.getString("store_type"))
                            .setType(rs.getString("item_type"))
                            .setNumber(rs.getInt("item_number"))
                            .setQuota(rs.getInt("item_quota"))
                            .setQuota_player(rs.getInt("item_pquota"))
                            .setMoney(rs.getDouble("item_money"))
                            .setPoint(rs.getInt("item_point"))
                            .setDate(rs.getLong("item_date"))
                            .setNbt(rs.getString("item_nbt"))
                            .setPlayer(rs.getString("item_player"))
                            .setUuid(rs.getString("item_uuid"));
                } else {
                    // The listing no longer exists; nothing has been written yet, so returning
                    // without a rollback leaves no partial change.
                    return false;
                }
                // A stock of -1 means unlimited and is never decremented. Otherwise stock 10 with
                // a trade of 10 deletes the row, a trade of 4 leaves 6, and a trade of more than
                // the stored stock (another trade took some first) returns false.
                if (item.getNumber() != -1) {
                    if (item.getNumber() < number) return false;
                    if ((item.getNumber() - number) <= 0) {
                        stmt.executeUpdate("DELETE FROM `" + tablename + "` WHERE `id`="+item.getId());
                    } else {
                        stmt.executeUpdate("UPDATE `" + tablename + "` SET `item_number`=" + (item.getNumber() - number) + " WHERE `id`="+item.getId());
                    }
                }

                // Closed here because rs is reassigned to the quota query below.
                rs.close();
                // Quota rows are keyed by type, id, player and uuid. An existing row gets
                // data.getNumber() added and store_time set to now; for example, a stored 3 plus 2
                // gives 5. Without a row, a new one is inserted with data.getNumber() and
                // data.getTime().
                try (PreparedStatement quota = conn.prepareStatement("SELECT * FROM `StoreQuota` WHERE `store_type`=? and `store_id`=? and `store_player`=? and `store_uuid`=?")) {
                    quota.setString(1, data.getType());
                    quota.setObject(2, data.getId());
                    quota.setString(3, data.getPlayer());
                    quota.setString(4, data.getUuid());
                    rs = quota.executeQuery();
                    if (rs.next()) {
                        try (PreparedStatement update = conn.prepareStatement("UPDATE `StoreQuota` "
                                + " SET `store_number`=" + (rs.getInt("store_number") + data.getNumber()) + ", `store_time`=" + System.currentTimeMillis()
                                + " WHERE `store_type`=? and `store_id`=? and `store_player`=? and `store_uuid`=?")) {
                            update.setString(1, data.getType());
                            update.setObject(2, data.getId());
                            update.setString(3, data.getPlayer());
                            update.setString(4, data.getUuid());
                            update.executeUpdate();
                        }
                    } else {
                        try (PreparedStatement insert = conn.prepareStatement("INSERT INTO `StoreQuota` (store_type, store_id, store_number, store_player, store_uuid, store_time) values (?,?,"
                                + data.getNumber() + ",?,?," + data.getTime() + ")")) {
                            insert.setString(1, data.getType());
                            insert.setObject(2, data.getId());
                            insert.setString(3, data.getPlayer());
                            insert.setString(4, data.getUuid());
                            insert.executeUpdate();
                        }
                    }
                }

                // Written for any store type that is not exactly SystemSell or SystemBuy, that is
                // for the player-run stores.
                if (!item.getSType().equals("SystemSell") && !item.getSType().equals("SystemBuy")) {
                    // Item mails carry at most one max-stack each. For 100 items with a max stack
                    // of 64: index = 1 and leave = 36, so mails of 64 and 36 are written, each
                    // telling of the split. A mail with money or points is written once with
                    // number 0.
                    if ((upitem.getMoney() == 0 && upitem.getPoint() == 0)) {
                        // The stack size comes from the item deserialized from the mail's NBT.
                        // With number 64 and a max of 64, index is 1 and leave is 0, so one mail
                        // is written with no split note, because the note needs number > max.
                        int max = NBTUtils.nbt_ItemStack(upitem.getNbt()).getMaxStackSize();
                        int index = (int) Math.floor(number / (double) max);
                        int leave = number % max;
                        if (number > max) upitem.setText(upitem.getText() + "\n§a商品超过最大堆叠数，自动分割");
                        for (int i = 0; i < index; i++) {
                            insertMail(conn, upitem, max);
                        }

                        if (leave > 0) {
                            insertMail(conn, upitem, leave);
                        }
                    } else {
                        insertMail(conn, upitem, 0);
                    }
                }

                // Same split as above, applied to the buy mail for every store type. For example,
                // 128 units with a max stack of 16 gives index 8 and leave 0, so eight mails of 16
                // are written.
                if (buy.getMoney() == 0 && buy.getPoint() == 0) {
                    int max = NBTUtils.nbt_ItemStack(buy.getNbt()).getMaxStackSize();
                    int index = (int) Math.floor(number / (double) max);
                    int leave = number % max;
                    if (number > max) buy.setText(buy.getText() + "\n§a商品超过最大堆叠数，自动分割");
                    for (int i = 0; i < index; i++) {
                        insertMail(conn, buy, max);
                    }
                    if (leave > 0) {
                        insertMail(conn, buy, leave);
                    }
                } else {
                    insertMail(conn, buy, 0);
                }

                // The charge is unit price times number; for example, money 2.5 and number 4
                // charge 10.0. Sell stores charge e, SystemBuy commits without any charge, and
                // PlayerBuy charges the owner player. These checks ignore case, unlike
                // getTableName.
                if (item.getSType().equalsIgnoreCase("SystemSell") || item.getSType().equalsIgnoreCase("PlayerSell")) {
                    // When both totals are zero or below, takeBuyerMoney returns false, so the
                    // trade falls through to rollback.
                    if (takeBuyerMoney(e, item.getSType(), item.getMoney() * number, item.getPoint() * number)) {
                        conn.commit();
                        return true;
                    }
                } else if (item.getSType().equalsIgnoreCase("SystemBuy") || item.getSType().equalsIgnoreCase("PlayerBuy")) {
                    if (item.getSType().equalsIgnoreCase("SystemBuy")) {
                        conn.commit();
                        return true;
                    } else {
                        if (takeOwnerMoney(player, e, item.getSType(), item.getMoney() * number, item.getPoint() * number)) {
                            conn.commit();
                            return true;
                        }
                    }
                }
                // Reached when the charge failed or the store type matched none of the four names;
                // this undoes the stock change, the quota row and the mails.
                conn.rollback();
            } catch (SQLException ex) {
                // Any SQL failure in the sequence above also rolls back; a failed rollback only
                // sends a message.
                try{conn.rollback();}catch(SQLException e1){Utils.Msg("§c数据回滚失败！");}
                Utils.Msg("§c购买/出售失败，请联系插件作者! Error:" + ex.getMessage());
            } finally {
                try {
                    if (rs != null) rs.close();
                    if (stmt != null) stmt.close();
                    conn.close();
                } catch (SQLException ignored) {}
            }

        }
        return false;
    }

    /**
     * Time, money, points and number are spliced in as literals, leaving seven text placeholders
     * that insertMail binds in column order.
     */
    private static String getMailInsert(MailData mail, int number) {
        return "INSERT INTO `StoreMail` (mail_title, mail_type, mail_senduuid, mail_time, mail_text, item_type, mail_nbt, mail_recpuuid, mail_money, mail_point, mail_number) values (?,?,?,"
                + System.currentTimeMillis() + ",?,?,?,?," + mail.getMoney() + "," + mail.getPoint() + "," + number + ")";
    }

    /**
     * Uses the caller's connection and does not close it, so each mail joins the caller's open
     * transaction.
     */
    private static void insertMail(Connection conn, MailData mail, int number) throws SQLException {
        try (PreparedStatement prepar = conn.prepareStatement(getMailInsert(mail, number))) {
            prepar.setString(1, mail.getTitle());
            prepar.setString(2, mail.getType());
            prepar.setString(3, mail.getSend_uuid());
            prepar.setString(4, mail.getText());
            prepar.setString(5, mail.getItem_type());
            prepar.setString(6, mail.getNbt());
            prepar.setString(7, mail.getRecp_uuid());
            prepar.executeUpdate();
        }
    }

    /**
     * Points take priority: when point > 0 the money amount is ignored even if it is positive.
     * Money is rounded by Utils.format before both the balance check and the charge. Each failure
     * logs a specific message to e; when both amounts are zero or below it returns false without a
     * message.
     */
    private static boolean takeBuyerMoney(Player e, String Stype, double money, int point){
        if (point > 0) {
            if (PointApi.hasPoint(e, point)) {
                if (PointApi.takePoints(e, point)) {
                    return true;
                } else {
                    Utils.Log(e, Stype, "§c购买失败，扣除点券失败！", 2);
                }
            } else {
                Utils.Log(e, Stype, "§c购买失败，点券不足！", 2);
            }
        } else if (money > 0) {
            money = Utils.format(money);
            if (VaultApi.hasMoney(e, money)) {
                if (VaultApi.takeMoney(e, money)) {
                    return true;
                } else {
                    Utils.Log(e, Stype, "§c购买失败，扣除金币失败！", 2);
                }
            } else {
                Utils.Log(e, Stype, "§c购买失败，金币不足！", 2);
            }
        }
        return false;
    }

    /**
     * Same rules as takeBuyerMoney, but the balance checked and charged belongs to player, while
     * failure messages go to the online player e.
     */
    private static boolean takeOwnerMoney(OfflinePlayer player, Player e,  String Stype, double money, int point) {
        if (point > 0) {
            if (PointApi.hasPoint(player, point)) {
                if (PointApi.takePoints(player, point)) {
                    return true;
                } else {
                    Utils.Log(e, Stype, "§c购买失败，扣除卖家点券失败！", 2);
                }
            } else {
                Utils.Log(e, Stype, "§c购买失败，卖家点券不足！", 2);
            }
        } else if (money > 0) {
            money = Utils.format(money);
            if (VaultApi.hasMoney(player, money)) {
                if (VaultApi.takeMoney(player, money)) {
                    return true;
                } else {
                    Utils.Log(e, Stype, "§c购买失败，扣除卖家金币失败！", 2);
                }
            } else {
                Utils.Log(e, Stype, "§c购买失败，卖家金币不足！", 2);
            }
        }
        return false;
    }

    /**
     * Counts the owner's existing listings of this store type by item.getUuid(). With UpNumber 5
     * and five listings already stored, a non-op is refused and nothing is inserted; ops skip the
     * cap. Otherwise the result of AddStoreItem picks the success or failure message.
     */
    public static String UpitemStoreItem(Player e, StoreItem item) {
        if (GetPlayerStoreItemNumber(item.getUuid(), item.getSType()) >= ConfigInfo.UpNumber && !e.isOp()) {
            return "§c上架失败，每个玩家最多上架 " + ConfigInfo.UpNumber + " 件商品！";
        }

        return AddStoreItem(item)?"§a上架成功！":"§c上架失败！";
    }

    /**
     * True when any row matches every listed column; id, item_number and item_date are not
     * compared. Numbers are spliced in as text, so money matches by exact double equality. Returns
     * false on error or when no connection is available.
     */
    public static boolean QueryStoreItem(StoreItem item){
        String tablename = getTableName(item.getSType());
        Connection conn = SQLManager.getConnection();
        if (conn != null) {
            PreparedStatement prepar = null;
            ResultSet rs = null;
            try {
                String sql = "SELECT * FROM `"+tablename+"` WHERE `item_name`=? and `store_type`=? and `item_type`=?"+
                        " and `item_quota`="+item.getQuota()+" and `item_pquota`="+item.getQuota_player()+" and `item_money`="+item.getMoney()+" and `item_point`="+item.getPoint()+
                        " and `item_nbt`=? and `item_uuid`=? and `item_player`=?";
                prepar = conn.prepareStatement(sql);
                prepar.setString(1, item.getName());
                prepar.setString(2, item.getSType());
                prepar.setString(3, item.getType());
                prepar.setString(4, item.getNbt());
                prepar.setString(5, item.getUuid());
                prepar.setString(6, item.getPlayer());
                rs = prepar.executeQuery();
                return rs.next();
            } catch (SQLException e) {
                Utils.Msg("§c查询商品失败，Error: " + e.getMessage());
            } finally {
                try{
                    conn.close();
                    if(prepar != null)prepar.close();
                    if(rs != null) rs.close();
                }catch (SQLException ignored){}
            }
        }

        return false;
    }

    /**
     * Matches one more pair of columns than QueryStoreItem (number and date). Returns the first
     * matching id, 0 when no row matches, and -1 on an SQL error or when no connection is
     * available.
     */
    public static int QueryStoreItemID(StoreItem item){
        String tablename = getTableName(item.getSType());
        Connection conn = SQLManager.getConnection();

        if (conn != null) {
            PreparedStatement prepar = null;
            ResultSet rs = null;

            try {
                String sql = "SELECT * FROM `"+tablename+"` WHERE `item_name`=? and `store_type`=? and `item_type`=?"+
                        " and `item_number`="+item.getNumber()+" and `item_quota`="+item.getQuota()+" and `item_pquota`="+item.getQuota_player()+
                        " and `item_money`="+item.getMoney()+" and `item_point`="+item.getPoint()+" and `item_date`="+item.getDate()+" and `item_nbt`=? and `item_uuid`=?"+
                        " and `item_player`=?";
                prepar = conn.prepareStatement(sql);
                prepar.setString(1, item.getName());
                prepar.setString(2, item.getSType());
                prepar.setString(3, item.getType());
                prepar.setString(4, item.getNbt());
                prepar.setString(5, item.getUuid());
                prepar.setString(6, item.getPlayer());
                rs = prepar.executeQuery();
                if (rs.next()) {
                    return rs.getInt("id");
                } else {
                    return 0;
                }
            } catch (SQLException e) {
                Utils.Msg("§c查询商品失败，Error: " + e.getMessage());
                return -1;
            } finally {
                try{
                    conn.close();
                    if(prepar != null)prepar.close();
                    if(rs != null) rs.close();
                }catch (SQLException ignored){}
            }
        }
        return -1;
    }

    /**
     * The id is bound as a string. Returns an immutable one-element list, or null when no row
     * matches, on error, or when no connection is available.
     */
    public static List<StoreItem> IdToStoreItem(String id, String type) {
        String tablename = getTableName(type);
        Connection conn = SQLManager.getConnection();
        if (conn != null) {
            PreparedStatement prepar = null;
            ResultSet rs = null;
            try {
                String sql = "SELECT * FROM `" + tablename + "` WHERE `id`=?";
                prepar = conn.prepareStatement(sql);
                prepar.setString(1, id);
                rs = prepar.executeQuery();
                StoreItem item;
                if (rs.next()) {
                    item = new StoreItem()
                            .setId(rs.getInt("id"))
                            .setName(rs.getString("item_name"))
                            .setSType(rs.getString("store_type"))
                            .setType(rs.getString("item_type"))
                            .setNumber(rs.getInt("item_number"))
                            .setQuota(rs.getInt("item_quota"))
                            .setQuota_player(rs.getInt("item_pquota"))
                            .setMoney(rs.getDouble("item_money"))
                            .setPoint(rs.getInt("item_point"))
                            .setDate(rs.getLong("item_date"))
                            .setNbt(rs.getString("item_nbt"))
                            .setPlayer(rs.getString("item_player"))
                            .setUuid(rs.getString("item_uuid"));

                    return Collections.singletonList(item);
                }
            } catch (SQLException e) {
                Utils.Msg("§c ID取商品失败，Error: " + e.getMessage());
            } finally {
                try {
                    conn.close();
                    if (prepar != null) prepar.close();
                    if (rs != null) rs.close();
                } catch (SQLException ignored) {}
            }
        }
        return null;
    }

    /**
     * Pages start at 0 and the offset is size*page; page 2 with size 9 gives "limit 18, 9", which
     * is rows 19 to 27. numberflag true keeps rows with positive stock, and false keeps rows with
     * negative stock, where -1 marks unlimited. Point-priced rows are dropped when the point type
     * is off. Returns an empty list when nothing matches, and null on error.
     */
    public static List<StoreItem> SearchStoreItem(String text, int page, int size, String type, boolean numberflag) {
        String tablename = getTableName(type);
        Connection conn = SQLManager.getConnection();
        if (conn != null) {
            PreparedStatement prepar = null;
            ResultSet rs = null;
            try {
                String sql = "SELECT * FROM `" + tablename + "` WHERE " + (numberflag?"`item_number`>0 and ":"`item_number`<0 and") + (ConfigInfo.isPointType()?"":"`item_point`<=0 and ") +
                             "(`item_name` LIKE ? or `item_type` LIKE ? or `item_player` LIKE ?) order by id limit "+(size*page)+", "+size;
                prepar = conn.prepareStatement(sql);
                // The text is wrapped in % for a substring match on name, type or player; any % or
                // _ inside the text also acts as a LIKE wildcard.
                String pattern = "%" + text + "%";
                prepar.setString(1, pattern);
                prepar.setString(2, pattern);
                prepar.setString(3, pattern);
                rs = prepar.executeQuery();
                List<StoreItem> item = new ArrayList<>();
                while (rs.next()) {
                    StoreItem temp = new StoreItem()
                            .setId(rs.getInt("id"))
                            .setName(rs.getString("item_name"))
                            .setSType(rs.getString("store_type"))
                            .setType(rs.getString("item_type"))
                            .setNumber(rs.getInt("item_number"))
                            .setQuota(rs.getInt("item_quota"))
                            .setQuota_player(rs.getInt("item_pquota"))
                            .setMoney(rs.getDouble("item_money"))
                            .setPoint(rs.getInt("item_point"))
                            .setDate(rs.getLong("item_date"))
                            .setNbt(rs.getString("item_nbt"))
                            .setPlayer(rs.getString("item_player"))
                            .setUuid(rs.getString("item_uuid"));

                    item.add(temp);
                }
                return item;
            } catch (SQLException e) {
                Utils.Msg("§c 搜索商品失败，Error: " + e.getMessage());
            } finally {
                try{
                    conn.close();
                    if(prepar != null)prepar.close();
                    if(rs != null) rs.close();
                }catch (SQLException ignored){}
            }
        }
        return null;
    }

    /**
     * Counts by walking every matching row. It uses the same text and point filters as
     * SearchStoreItem but applies no item_number condition. Returns -1 on error or when no
     * connection is available.
     */
    public static int SearchStoreItemNumber(String text, double x, String type) {
        String tablename = getTableName(type);
        Connection conn = SQLManager.getConnection();
        if (conn != null) {
            PreparedStatement prepar = null;
            ResultSet rs = null;
            try {
                String sql = "SELECT * FROM `" + tablename + "` WHERE " + (ConfigInfo.isPointType()?"":"`item_point`<=0 and ") +
                        "(`item_name` LIKE ? or `item_type` LIKE ? or `item_player` LIKE ?)";
                prepar = conn.prepareStatement(sql);
                String pattern = "%" + text + "%";
                prepar.setString(1, pattern);
                prepar.setString(2, pattern);
                prepar.setString(3, pattern);
                rs = prepar.executeQuery();
                int index = 0;
                while (rs.next()) {
                    index++;
                }
                return index;
            } catch (SQLException e) {
                Utils.Msg("§c 搜索商品失败，Error: " + e.getMessage());
            } finally {
                try{
                    conn.close();
                    if(prepar != null)prepar.close();
                    if(rs != null) rs.close();
                }catch (SQLException ignored){}
            }
            return -1;
        }
        return -1;
    }

    /**
     * Only rows with item_date above 0 are listed; AlterUpitemDate sets that column, and the rows
     * left at 0 are the ones GetPlayerStoreItem returns for "all". With flag true and the point
     * type on, only rows with money at or below 0 appear; otherwise only rows with points at or
     * below 0. Returns null, not an empty list, when the page has no rows.
     */
    public static List<StoreItem> GetStoreItem(int page, int size, String type, boolean flag) {
        String tablename = getTableName(type);
        Connection conn = SQLManager.getConnection();
        if (conn != null) {
            PreparedStatement prepar = null;
            ResultSet rs = null;
            try {
                String sql = "SELECT * FROM `" + tablename + "` WHERE `item_date`>0 and " + (flag?(ConfigInfo.isPointType()?"`item_money`<=0":"`item_point`<=0"):"`item_point`<=0") +" order by id limit "+(size*page)+", "+size;
                prepar = conn.prepareStatement(sql);
                rs = prepar.executeQuery();
                List<StoreItem> item = new ArrayList<>();
                while (rs.next()) {
                    StoreItem temp = new StoreItem()
                            .setId(rs.getInt("id"))
                            .setName(rs.getString("item_name"))
                            .setSType(rs.getString("store_type"))
                            .setType(rs.getString("item_type"))
                            .setNumber(rs.getInt("item_number"))
                            .setQuota(rs.getInt("item_quota"))
                            .setQuota_player(rs.getInt("item_pquota"))
                            .setMoney(rs.getDouble("item_money"))
                            .setPoint(rs.getInt("item_point"))
                            .setDate(rs.getLong("item_date"))
                            .setNbt(rs.getString("item_nbt"))
                            .setPlayer(rs.getString("item_player"))
                            .setUuid(rs.getString("item_uuid"));

                    item.add(temp);
                }

                return item.size() > 0 ? item : null;
            } catch (SQLException e) {
                Utils.Msg("§c 获得第 "+page+" 页商品失败，Error: " + e.getMessage());
            } finally {
                try{
                    conn.close();
                    if(prepar != null)prepar.close();
                    if(rs != null) rs.close();
                }catch (SQLException ignored){}
            }
        }
        return null;
    }

    /**
     * Joins the PlayerSell and PlayerBuy results; requireNonNull throws NullPointerException when
     * either lookup hit an SQL error and returned null.
     */
    public static List<StoreItem> GetPlayerStore(String uuid, boolean flag){
        List<StoreItem> item = new ArrayList<>();
        item.addAll(Objects.requireNonNull(GetPlayerStoreItem(uuid, "PlayerSell", flag)));
        item.addAll(Objects.requireNonNull(GetPlayerStoreItem(uuid, "PlayerBuy", flag)));

        return item;
    }

    /**
     * Sums both tables, for example 3 sell listings plus 2 buy listings gives 5; a failed count
     * adds -1 to the total.
     */
    public static int GetPlayerStoreNumber(String uuid){
        return GetPlayerStoreItemNumber(uuid, "PlayerSell") + GetPlayerStoreItemNumber(uuid, "PlayerBuy");
    }

    /**
     * The uuid "all" selects every owner's rows with item_date 0, dropping point rows when the
     * point type is off and ignoring flag. Any other uuid selects that owner's rows with points
     * above 0 when both the point type and flag are true, and with money above 0 otherwise.
     * Returns an empty list when no connection is available, and null on SQL error.
     */
    public static List<StoreItem> GetPlayerStoreItem(String uuid, String type, boolean flag) {
        String tablename = getTableName(type);
        Connection conn = SQLManager.getConnection();
        List<StoreItem> item = new ArrayList<>();
        if (conn != null) {
            PreparedStatement prepar = null;
            ResultSet rs = null;
            try {
                String sql = "SELECT * FROM `" + tablename + "` WHERE " + (uuid.equals("all") ? " `item_date`=0 " +(ConfigInfo.isPointType()?"":"and `item_point`<=0 ") : " `item_uuid`=? " + (ConfigInfo.isPointType() && flag?"and `item_point`>0":"and `item_money`>0"));
                prepar = conn.prepareStatement(sql);
                if (!uuid.equals("all")) {
                    prepar.setString(1, uuid);
                }
                rs = prepar.executeQuery();
                while (rs.next()) {
                    StoreItem temp = new StoreItem()
                            .setId(rs.getInt("id"))
                            .setName(rs.getString("item_name"))
                            .setSType(rs.getString("store_type"))
                            .setType(rs.getString("item_type"))
                            .setNumber(rs.getInt("item_number"))
                            .setQuota(rs.getInt("item_quota"))
                            .setQuota_player(rs.getInt("item_pquota"))
                            .setMoney(rs.getDouble("item_money"))
                            .setPoint(rs.getInt("item_point"))
                            .setDate(rs.getLong("item_date"))
                            .setNbt(rs.getString("item_nbt"))
                            .setPlayer(rs.getString("item_player"))
                            .setUuid(rs.getString("item_uuid"));

                    item.add(temp);
                }
                return item;
            } catch (SQLException e) {
                Utils.Msg("§c 获得玩家商品失败，Error: " + e.getMessage());
                return null;
            } finally {
                try{
                    conn.close();
                    if(prepar != null)prepar.close();
                    if(rs != null) rs.close();
                }catch (SQLException ignored){}
            }
        }
        return item;
    }

    /**
     * Counts every row the uuid owns in the type's table, whatever its date, price or stock.
     * Returns -1 on error or when no connection is available.
     */
    public static int GetPlayerStoreItemNumber(String uuid, String type) {
        String tablename = getTableName(type);
        Connection conn = SQLManager.getConnection();
        if (conn != null) {
            PreparedStatement prepar = null;
            ResultSet rs = null;
            try {
                String sql = "SELECT * FROM `" + tablename + "` WHERE `item_uuid`=?";
                prepar = conn.prepareStatement(sql);
                prepar.setString(1, uuid);
                rs = prepar.executeQuery();
                int number = 0;
                while (rs.next()) {
                    number++;
                }

                return number;
            } catch (SQLException e) {
                Utils.Msg("§c 获得玩家商品数失败，Error: " + e.getMessage());
            } finally {
                try{
                    conn.close();
                    if(prepar != null)prepar.close();
                    if(rs != null) rs.close();
                }catch (SQLException ignored){}
            }
            return -1;
        }
        return -1;
    }

    /**
     * Counts rows whose other currency is exactly 0; unlike GetStoreItem it uses = rather than <=
     * and has no item_date condition. Returns 0 on error or when no connection is available.
     */
    public static int GetStoreItemTotal(String type, boolean flag) {
        String tablename = getTableName(type);
        Connection conn = SQLManager.getConnection();
        if (conn != null) {
            PreparedStatement prepar = null;
            ResultSet rs = null;
            int index = 0;
            try {
                String sql = "SELECT * FROM `" + tablename + "` WHERE " + (flag?(ConfigInfo.isPointType()?"`item_money`=0":"`item_point`=0"):"`item_point`=0");
                prepar = conn.prepareStatement(sql);
                rs = prepar.executeQuery();
                while (rs.next()) {
                    index++;
                }
            } catch (SQLException e) {
                Utils.Msg("§c 获得玩家商品数失败，Error: " + e.getMessage());
                return 0;
            } finally {
                try{
                    conn.close();
                    if(prepar != null)prepar.close();
                    if(rs != null) rs.close();
                }catch (SQLException ignored){}
            }
            return index;
        }
        return 0;
    }

    /**
     * Deletes only by id within the item's store type table; returns true when a row was removed.
     */
    public static boolean DelStoreItem(StoreItem item) {
        String tablename = getTableName(item.getSType());
        Connection conn = SQLManager.getConnection();
        if (conn != null) {
            PreparedStatement prepar = null;
            try {
                String sql = "DELETE FROM `" + tablename + "` WHERE `id`=" + item.getId();
                prepar = conn.prepareStatement(sql);
                return prepar.executeUpdate() > 0;
            } catch (SQLException e) {
                Utils.Msg("§c 删除物品失败，Error: " + e.getMessage());
            } finally {
                try {
                    conn.close();
                    if(prepar != null)prepar.close();
                } catch (SQLException ignored) {}
            }
        }
        return false;
    }

    /**
     * Overwrites item_date for one row; returns true when a row was updated.
     */
    public static boolean AlterUpitemDate(int id ,String stype, long date){
        String tablename = getTableName(stype);
        Connection conn = SQLManager.getConnection();
        if (conn != null) {
            PreparedStatement prepar = null;
            try {
                String sql = "UPDATE `" + tablename + "` SET `item_date`="+date+" WHERE `id`=" + id;
                prepar = conn.prepareStatement(sql);
                return prepar.executeUpdate() > 0;
            } catch (SQLException e) {
                Utils.Msg("§c 审核物品失败，Error: " + e.getMessage());
            } finally {
                try {
                    conn.close();
                    if(prepar != null)prepar.close();
                } catch (SQLException ignored) {}
            }
        }
        return false;
    }

    /**
     * Expiry sweep in one transaction. It gathers rows from both player tables whose item_date is
     * above 0 and older than ConfigInfo.Uptime hours, then deletes each row and mails it back to
     * its owner. Uptime 48 gives a limit of 172,800,000 ms. Returns the number removed, or 0 after
     * a rollback on failure.
     */
    public static int DelStoreItem() {
        Connection conn = SQLManager.getConnection();
        if (conn != null) {
            int index = 0;
            Statement stmt = null;
            ResultSet rs = null;
            try {
                conn.setAutoCommit(false);
                stmt = conn.createStatement();

                rs = stmt.executeQuery("SELECT * FROM `PlayerSellStore` WHERE `item_date`>0 ORDER BY item_date");
                List<StoreItem> list = new ArrayList<>();
                while(rs.next()){
                    if(((System.currentTimeMillis() - rs.getLong("item_date")) >= (ConfigInfo.Uptime * 60L * 60L * 1000L)))
                        list.add(new StoreItem()
                                .setId(rs.getInt("id"))
                                .setName(rs.getString("item_name"))
                                .setSType(rs.getString("store_type"))
                                .setType(rs.getString("item_type"))
                                .setNumber(rs.getInt("item_number"))
                                .setQuota(rs.getInt("item_quota"))
                                .setQuota_player(rs.getInt("item_pquota"))
                                .setMoney(rs.getDouble("item_money"))
                                .setPoint(rs.getInt("item_point"))
                                .setDate(rs.getLong("item_date"))
                                .setNbt(rs.getString("item_nbt"))
                                .setPlayer(rs.getString("item_player"))
                                .setUuid(rs.getString("item_uuid")));
                }

                // Running the same Statement again closes the first result set, which is safe
                // because the first loop has already read it in full.
                rs = stmt.executeQuery("SELECT * FROM `PlayerBuyStore` WHERE `item_date`>0 ORDER BY item_date");
                while(rs.next()){
                    if(((System.currentTimeMillis() - rs.getLong("item_date")) >= (ConfigInfo.Uptime * 60L * 60L * 1000L)))
                        list.add(new StoreItem()
                                .setId(rs.getInt("id"))
                                .setName(rs.getString("item_name"))
                                .setSType(rs.getString("store_type"))
                                .setType(rs.getString("item_type"))
                                .setNumber(rs.getInt("item_number"))
                                .setQuota(rs.getInt("item_quota"))
                                .setQuota_player(rs.getInt("item_pquota"))
                                .setMoney(rs.getDouble("item_money"))
                                .setPoint(rs.getInt("item_point"))
                                .setDate(rs.getLong("item_date"))
                                .setNbt(rs.getString("item_nbt"))
                                .setPlayer(rs.getString("item_player"))
                                .setUuid(rs.getString("item_uuid")));
                }

                // The table is chosen from the stored store_type; any value other than PlayerSell
                // deletes from PlayerBuyStore.
                for (StoreItem temp : list) {
                    stmt.executeUpdate("DELETE FROM `" + (temp.getSType().equals("PlayerSell") ? "PlayerSellStore" : "PlayerBuyStore") + "` WHERE `id`="+temp.getId());
                    // The mail goes to the owner's uuid with money and points at 0. Its number is
                    // the remaining stock for PlayerSell, so 12 left mails 12, and 0 for PlayerBuy
                    // or for unlimited (-1) stock.
                    try (PreparedStatement mail = conn.prepareStatement("INSERT INTO `StoreMail` (mail_title, mail_type, mail_senduuid, mail_time, mail_text, item_type, mail_nbt, mail_recpuuid, mail_money, mail_point, mail_number) values ('§c到期下架',"
                            + "?,'System'," + System.currentTimeMillis() + ",'§a邮件由商店系统发送',?"
                            +",?,?,0,0,"+(temp.getNumber()==-1?0:(temp.getSType().equals("PlayerSell") ? temp.getNumber() : 0))+")")) {
                        mail.setString(1, temp.getSType());
                        mail.setString(2, temp.getType());
                        mail.setString(3, temp.getNbt());
                        mail.setString(4, temp.getUuid());
                        mail.executeUpdate();
                    }
                    index++;
                }
                // One commit covers every delete and mail, so a failure partway leaves all expired
                // rows in place.
                conn.commit();
                return index;
            } catch (SQLException ex) {
                Utils.Msg("§c到期下架执行失败！Error:" + ex.getMessage());
                try{conn.rollback();}catch(SQLException e){Utils.Msg("§c数据回滚失败！");}
            } finally {
                try {
                    conn.close();
                    if (stmt != null) stmt.close();
                    if (rs != null) rs.close();
                } catch (SQLException ignored) {}
            }
        }
        return 0;
    }

    /**
     * Picks the better-paying buy listing for the stack from the system and player buy tables. It
     * compares points when the point type is on and point is not 0, and money otherwise. Ties go
     * to the player listing because the comparison is strict; the result is null when neither
     * table matches.
     */
    public static StoreItem SmartSell(ItemStack item, double money, int point) {
        StoreItem temp1 = SmartSellFrom(systemBuyTable, item, money, point);
        StoreItem temp2 = SmartSellFrom(playerBuyTable, item, money, point);
        if (temp1 == null) {
            return temp2;
        } else {
            if (temp2 == null) {
                return temp1;
            } else {
                return ConfigInfo.isPointType() && point != 0?
                        (temp1.getPoint() > temp2.getPoint() ?temp1:temp2):
                        (temp1.getMoney() > temp2.getMoney() ?temp1:temp2);
            }
        }
    }

    /**
     * Filters by material name and, when the bound is non-zero, by a price strictly below point or
     * money; with the point type on, the money bound applies only when point is 0. Rows come
     * highest price first, so the first row whose NBT item isSimilar to the stack (stack size is
     * ignored) is the best qualifying offer. Returns null when no row matches.
     */
    public static StoreItem SmartSellFrom(String tablename,ItemStack item, double money, int point) {
        Connection conn = SQLManager.getConnection();
        if (conn != null) {
            PreparedStatement prepar = null;
            ResultSet rs = null;
            try {
                String sql = "SELECT * FROM `" + tablename + "` WHERE `item_type`='"+item.getType().toString()+"'" +
                        (ConfigInfo.isPointType()?
                                (point != 0?" and `item_point`<"+point:(money != 0?" and `item_money`<"+money:""))
                                :(money != 0?" and `item_money`<"+money:""))+
                                " ORDER BY " + (ConfigInfo.isPointType()?"item_point DESC, item_money DESC":"item_money DESC");
                prepar = conn.prepareStatement(sql);
                rs = prepar.executeQuery();
                while (rs.next()) {
                    ItemStack items = NBTUtils.nbt_ItemStack(rs.getString("item_nbt"));
                    // Skips rows whose stored NBT deserializes to AIR, so they never match the
                    // stack.
                    if(items.getType() == Material.AIR)continue;

                    if (item.isSimilar(items)) {
                        return new StoreItem()
                                .setId(rs.getInt("id"))
                                .setName(rs.getString("item_name"))
                                .setSType(rs.getString("store_type"))
                                .setType(rs.getString("item_type"))
                                .setNumber(rs.getInt("item_number"))
                                .setQuota(rs.getInt("item_quota"))
                                .setQuota_player(rs.getInt("item_pquota"))
                                .setMoney(rs.getDouble("item_money"))
                                .setPoint(rs.getInt("item_point"))
                                .setDate(rs.getLong("item_date"))
                                .setNbt(rs.getString("item_nbt"))
                                .setPlayer(rs.getString("item_player"))
                                .setUuid(rs.getString("item_uuid"));
                    }
                }
            } catch (SQLException e) {
                Utils.Msg("§c 智能出售失败，Error: " + e.getMessage());
            } finally {
                try{
                    conn.close();
                    if(prepar != null)prepar.close();
                    if(rs != null) rs.close();
                }catch (SQLException ignored){}
            }
        }
        return null;
    }
}
