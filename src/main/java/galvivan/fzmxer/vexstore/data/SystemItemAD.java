/*
 * Holds the display data for one advertised item as a mutable bean: two image strings, a name, an
 * item string, a double money value, an int point value, a permission string, a long date and a
 * list of description lines. Each setter stores its argument unchanged and returns this, so an
 * entry is built by chaining.
 */
package galvivan.fzmxer.vexstore.data;

import java.util.List;

public class SystemItemAD {
    /**
     * bg_image and item_image are separate strings; both stay null until their setters run.
     */
    private String bg_image;
    private String item_image;
    private String name;
    private String item;
    /**
     * money is a double and point an int, so the two values never share a type or a getter.
     */
    private double money;
    private int point;
    private String permiss;
    private long date;
    /**
     * setDescribe keeps the list passed in rather than a copy, so changes the caller makes to it
     * later are visible through getDescribe.
     */
    private List<String> describe;

    public String getBg_image() {
        return bg_image;
    }

    public SystemItemAD setBg_image(String bg_image) {
        this.bg_image = bg_image;
        return this;
    }

    public String getItem_image() {
        return item_image;
    }

    public SystemItemAD setItem_image(String item_image) {
        this.item_image = item_image;
        return this;
    }

    public String getName() {
        return name;
    }

    public SystemItemAD setName(String name) {
        this.name = name;
        return this;
    }

    public String getItem() {
        return item;
    }

    public SystemItemAD setItem(String item) {
        this.item = item;
        return this;
    }

    public double getMoney() {
        return money;
    }

    public SystemItemAD setMoney(double money) {
        this.money = money;
        return this;
    }

    public int getPoint() {
        return point;
    }

    public SystemItemAD setPoint(int point) {
        this.point = point;
        return this;
    }

    public String getPermiss() {
        return permiss;
    }

    public SystemItemAD setPermiss(String permiss) {
        this.permiss = permiss;
        return this;
    }

    public long getDate() {
        return date;
    }

    public SystemItemAD setDate(long date) {
        this.date = date;
        return this;
    }

    public List<String> getDescribe() {
        return describe;
    }

    public SystemItemAD setDescribe(List<String> describe) {
        this.describe = describe;
        return this;
    }
}
