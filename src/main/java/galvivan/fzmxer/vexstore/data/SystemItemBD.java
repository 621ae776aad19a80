/*
 * Represents one selectable store item as a mutable bean with chained setters returning this. Its
 * identity is the pair of shopName and flag alone: equals and hashCode both build the same
 * "shopName.flag" string, so two objects match no matter how their name, prices, times, id, number
 * or selection differ. Hash-based collections therefore hold at most one entry per shop and flag.
 */
package galvivan.fzmxer.vexstore.data;

/**
 * Chained-setter record. selected starts true, so isSelected() is true until setSelected(false) is
 * called.
 */
public class SystemItemBD {
    private String shopName;
    private String flag;
    private String name;
    private String image;
    private String nbt;
    private double money;
    private int point;
    private long start;
    private long end;
    private String permiss;
    private int id;
    private int number;
    private boolean selected = true;

    public String getShopName() {
        return shopName;
    }

    public SystemItemBD setShopName(String shopName) {
        this.shopName = shopName;
        return this;
    }

    public String getFlag() {
        return flag;
    }

    public SystemItemBD setFlag(String flag) {
        this.flag = flag;
        return this;
    }

    public String getName() {
        return name;
    }

    public SystemItemBD setName(String name) {
        this.name = name;
        return this;
    }

    public String getImage() {
        return image;
    }

    public SystemItemBD setImage(String image) {
        this.image = image;
        return this;
    }

    public String getNbt() {
        return nbt;
    }

    public SystemItemBD setNbt(String nbt) {
        this.nbt = nbt;
        return this;
    }

    public double getMoney() {
        return money;
    }

    public SystemItemBD setMoney(double money) {
        this.money = money;
        return this;
    }

    public int getPoint() {
        return point;
    }

    public SystemItemBD setPoint(int point) {
        this.point = point;
        return this;
    }

    public long getStart() {
        return start;
    }

    public SystemItemBD setStart(long start) {
        this.start = start;
        return this;
    }

    public long getEnd() {
        return end;
    }

    public SystemItemBD setEnd(long end) {
        this.end = end;
        return this;
    }

    public String getPermiss() {
        return permiss;
    }

    public SystemItemBD setPermiss(String permiss) {
        this.permiss = permiss;
        return this;
    }

    public int getId() {
        return id;
    }

    public SystemItemBD setId(int id) {
        this.id = id;
        return this;
    }

    public int getNumber() {
        return number;
    }

    public SystemItemBD setNumber(int number) {
        this.number = number;
        return this;
    }

    public boolean isSelected() {
        return selected;
    }

    public SystemItemBD setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj){
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without a
        // NullPointerException.
        if (!(obj instanceof SystemItemBD)){
            return false;
        }
        SystemItemBD temp = (SystemItemBD)obj;
        // String concatenation turns a null field into the text "null", so shopName "s" with flag
        // "f" gives "s.f", and two objects whose shopName and flag are both null compare equal as
        // "null.null".
        return (this.shopName+"."+this.flag).equals((temp.shopName+"."+temp.flag));
    }

    @Override
    public int hashCode() {
        return (this.shopName+"."+this.flag).hashCode();
    }
}
