/*
 * Chooses MySQL when the configured type is "MySQL" in any letter case, and SQLite otherwise,
 * returning a new connection on each call.
 */
package galvivan.fzmxer.vexstore.sql;

import galvivan.fzmxer.vexstore.data.ConfigInfo;

import java.sql.Connection;

public class SQLManager {

    public static boolean DBType(){
        return ConfigInfo.getDataBaseType().equalsIgnoreCase("MySQL");
    }

    public static Connection getConnection(){
        return (DBType() ? MySQLCore.getConnection() : SQLiteCore.getConnection());
    }

}
