/*
 * Groups database settings: host, user name, password, database and table names and an int port.
 * Each value is set through a chained setter and read back through a plain getter.
 */
package galvivan.fzmxer.vexstore.data;

public class MySQLInfo {

    //创建数据库属性

    private String ip;
    private String username;
    /**
     * password is kept as an ordinary String and returned as is by getPassword.
     */
    private String password;

    private String databaseName;
    private String datatableName;
    /**
     * port defaults to 0 until setPort runs. The setter accepts any int, including values outside
     * 0 to 65535.
     */
    private int port;

    public String getIp() {
        return ip;
    }

    public MySQLInfo setIp(String ip) {
        this.ip = ip;
        return this;
    }

    public String getUsername() {
        return username;
    }

    public MySQLInfo setUsername(String username) {
        this.username = username;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public MySQLInfo setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getDatabaseName() {
        return databaseName;
    }

    public MySQLInfo setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
        return this;
    }

    public String getDatatableName() {
        return datatableName;
    }

    public MySQLInfo setDatatableName(String datatableName) {
        this.datatableName = datatableName;
        return this;
    }

    public int getPort() {
        return port;
    }

    public MySQLInfo setPort(int port) {
        this.port = port;
        return this;
    }
}
