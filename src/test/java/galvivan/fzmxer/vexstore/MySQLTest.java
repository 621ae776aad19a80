/*
 * Runs the plug-in against the MySQL-protocol database. The test drops all six tables, starts
 * StandIn with its config lines switched from SQLite to the test database and account, lists
 * Steve's diamonds, and has Alex buy three. It then reads the tables straight over JDBC.
 */
package galvivan.fzmxer.vexstore;

import static galvivan.fzmxer.vexstore.SlipsTest.buy;
import static galvivan.fzmxer.vexstore.SlipsTest.list;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

/** The plug-in on the MariaDB that .ci/run sets up: database vexstore_test, user vexstore. */
class MySQLTest {
    private static final String URL = "jdbc:mysql://127.0.0.1:3306/vexstore_test?useSSL=false&serverTimezone=UTC";
    private static final String[] TABLES = {"SystemSellStore", "PlayerSellStore", "SystemBuyStore", "PlayerBuyStore", "StoreMail", "StoreQuota"};

    @Test
    void listsAndBuysThroughMySQLTables() throws Exception {
        try (Connection c = DriverManager.getConnection(URL, "vexstore", "vexstore")) {
            // Dropping the tables first means the plug-in has to create them itself, and the later
            // row checks see only this run's rows.
            for (String table : TABLES) c.createStatement().executeUpdate("DROP TABLE IF EXISTS `" + table + "`");
        }
        // The config arguments go in pairs of the old line and its replacement.
        String out = new StandIn("mysql").config("DataBase: SQLite", "DataBase: MySQL", "UserName: root", "UserName: vexstore",
                "PassWord: ''", "PassWord: vexstore", "DatabaseName: vexstore", "DatabaseName: vexstore_test").start()
                .run("join Steve\nop Steve\ngive Steve diamond 5\nsudo Steve fxshop open\n" + list("Steve", "-5", "2")
                        + "join Alex\neco Alex 10\nsudo Alex fxshop open\n" + buy("Alex", 3) + "eco Alex");
        assertTrue(out.contains("[VexStore > 启动成功]"), out);
        // Alex starts with 10 and ends with 4.0, so the three diamonds cost 6, or 2 apiece.
        assertTrue(out.contains("[Alex flow] 购买成功，请查看邮箱!") && out.contains("Alex money: 4.0"), out);
        try (Connection c = DriverManager.getConnection(URL, "vexstore", "vexstore")) {
            // SELECT 1 throws if a table is missing, so this loop proves that all six tables exist
            // even when some are empty.
            for (String table : TABLES) c.createStatement().executeQuery("SELECT 1 FROM `" + table + "`").close();
            try (ResultSet rs = c.createStatement().executeQuery("SELECT item_number FROM SystemSellStore")) {
                assertTrue(rs.next());
                assertEquals(2, rs.getInt(1));
            }
            // StoreMail was emptied by the drop, so the single row here comes from Alex's
            // purchase, and its 3 matches the amount bought.
            try (ResultSet rs = c.createStatement().executeQuery("SELECT mail_number FROM StoreMail")) {
                assertTrue(rs.next());
                assertEquals(3, rs.getInt(1));
            }
        }
    }
}
