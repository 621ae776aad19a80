/*
 * Keeps settings in static fields shared by the whole program. Four private fields sit behind
 * static getters and setters, and the rest are public and assigned directly by other code. Every
 * caller in the same class loader reads and writes one copy, with no synchronization.
 */
package galvivan.fzmxer.vexstore.data;

import java.util.ArrayList;
import java.util.List;

public class ConfigInfo {

    private static String DataBaseType; //数据库类型
    private static boolean PointType; //点券类型
    private static boolean Update = true;
    /**
     * info stays null until setInfo runs, so calling getInfo before that returns null.
     */
    private static MySQLInfo info;

    public static int UpNumber, ShowItem, Uptime;
    public static int yz = 0;
    public static double Price_money;
    public static double Price_point;

    public static String money_name, point_name;
    public static int input;
    /**
     * lores starts as an empty mutable list shared by all callers, so any addition is seen by
     * every reader.
     */
    public static List<String> lores = new ArrayList<>();
    public static boolean global = true;

    public static boolean systemA = true;
    public static boolean systemB = true;
    public static boolean lang = false;
    public static String card = "";

    public static String getDataBaseType() {
        return DataBaseType;
    }

    public static void setDataBaseType(String dataBaseType) {
        DataBaseType = dataBaseType;
    }

    public static boolean isPointType() {
        return PointType;
    }

    public static void setPointType(boolean pointType) {
        PointType = pointType;
    }

    public static boolean isUpdate() {
        return Update;
    }

    public static void setUpdate(boolean update) {
        Update = update;
    }

    public static MySQLInfo getInfo() {
        return info;
    }

    public static void setInfo(MySQLInfo info) {
        ConfigInfo.info = info;
    }
}
