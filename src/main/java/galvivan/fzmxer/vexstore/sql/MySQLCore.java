/*
 * Opens MySQL connections through JDBC, using host, port, database name and credentials from
 * ConfigInfo. InitMySQLCore reports whether the driver class can be loaded.
 */
package galvivan.fzmxer.vexstore.sql;

import galvivan.fzmxer.vexstore.data.ConfigInfo;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class MySQLCore {

    public static boolean InitMySQLCore(){
        try {
            Class.forName("com.mysql.jdbc.Driver");
            return true;
        }catch (ClassNotFoundException|NullPointerException e){
            return false;
        }
    }

    public static Connection getConnection(){
        Connection connection = null;
        try {
            // Opens a new connection on every call, and the caller must close it. The URL turns
            // SSL off and sets the server timezone to UTC. On an SQLException the method returns
            // null instead of throwing.
            connection = DriverManager.getConnection("jdbc:mysql://"+ ConfigInfo.getInfo().getIp()+":"+ConfigInfo.getInfo().getPort()+"/"+
                    ConfigInfo.getInfo().getDatabaseName()+"?useSSL=false&serverTimezone=UTC",
                    ConfigInfo.getInfo().getUsername(),
                    ConfigInfo.getInfo().getPassword());
        }catch (SQLException e){
            return null;
        }
        return connection;
    }

}
