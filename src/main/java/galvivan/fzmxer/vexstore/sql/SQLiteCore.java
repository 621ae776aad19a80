/*
 * Opens SQLite connections to plugins/VexStore/VexStore.db, resolved against the process's working
 * directory. InitSQLiteCore reports whether the driver class loads.
 */
package galvivan.fzmxer.vexstore.sql;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class SQLiteCore {

    public static boolean InitSQLiteCore(){
        try {
            Class.forName("org.sqlite.JDBC");
            return true;
        }catch (ClassNotFoundException|NullPointerException e){
            return false;
        }
    }

    public static Connection getConnection(){
        Connection connection = null;
        try {
            // The SQLite driver creates the file if it is missing. On an SQLException this method
            // returns null.
            connection = DriverManager.getConnection("jdbc:sqlite:"+
                    "plugins"+ File.separator+
                    "VexStore"+ File.separator+
                    "VexStore"+".db");
        }catch (SQLException e){
            return null;
        }
        return connection;
    }

}
