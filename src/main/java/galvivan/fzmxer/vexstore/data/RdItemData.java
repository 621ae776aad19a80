/*
 * Holds one item entry as a mutable bean: identity and type strings, an NBT string, lore lines, a
 * random flag with a weight, and three int or double groups for money, point and amount. Each
 * setter stores its argument as given and returns this, so an entry is built by chaining calls. No
 * field is checked against another, so any consistency between them is up to the caller.
 */
package galvivan.fzmxer.vexstore.data;

import java.util.List;

public class RdItemData {
    private int id;
    private String name;
    /**
     * The field name starts with a capital S, so it differs from the lower-case stype parameter of
     * setStype.
     */
    private String Stype;
    private String type;
    private String nbt;
    /**
     * setLore keeps the caller's list reference rather than a copy, so later changes to that list
     * show through getLore; it stays null until set.
     */
    private List<String> lore;
    /**
     * Explicit false matches the Java default; isRandom only returns true after setRandom(true).
     */
    private boolean random = false;
    private int weight;
    /**
     * moneya and moneyb are int while money is double; each of the three is set on its own and
     * nothing here derives one from the others.
     */
    private int moneya;
    private int moneyb;
    private double money;
    /**
     * pointa, pointb and point are all int and, like the money fields, are stored independently
     * with 0 as their unset value.
     */
    private int pointa;
    private int pointb;
    private int point;
    /**
     * The amount triple follows the same pattern: three independent ints, each 0 until its setter
     * runs.
     */
    private int amounta;
    private int amountb;
    private int amount;

    public int getId() {
        return id;
    }

    public RdItemData setId(int id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public RdItemData setName(String name) {
        this.name = name;
        return this;
    }

    public String getStype() {
        return Stype;
    }

    public RdItemData setStype(String stype) {
        // No this. is needed because the parameter stype and the field Stype differ in case; if
        // they were renamed to match, the assignment would silently write the parameter to itself.
        Stype = stype;
        return this;
    }

    public String getType() {
        return type;
    }

    public RdItemData setType(String type) {
        this.type = type;
        return this;
    }

    public String getNbt() {
        return nbt;
    }

    public RdItemData setNbt(String nbt) {
        this.nbt = nbt;
        return this;
    }

    public List<String> getLore() {
        return lore;
    }

    public RdItemData setLore(List<String> lore) {
        this.lore = lore;
        return this;
    }

    public boolean isRandom() {
        return random;
    }

    public RdItemData setRandom(boolean random) {
        this.random = random;
        return this;
    }

    public int getWeight() {
        return weight;
    }

    public RdItemData setWeight(int weight) {
        this.weight = weight;
        return this;
    }

    public int getMoneya() {
        return moneya;
    }

    public RdItemData setMoneya(int moneya) {
        this.moneya = moneya;
        return this;
    }

    public int getMoneyb() {
        return moneyb;
    }

    public RdItemData setMoneyb(int moneyb) {
        this.moneyb = moneyb;
        return this;
    }

    public double getMoney() {
        return money;
    }

    public RdItemData setMoney(double money) {
        this.money = money;
        return this;
    }

    public int getPointa() {
        return pointa;
    }

    public RdItemData setPointa(int pointa) {
        this.pointa = pointa;
        return this;
    }

    public int getPointb() {
        return pointb;
    }

    public RdItemData setPointb(int pointb) {
        this.pointb = pointb;
        return this;
    }

    public int getPoint() {
        return point;
    }

    public RdItemData setPoint(int point) {
        this.point = point;
        return this;
    }

    public int getAmounta() {
        return amounta;
    }

    public RdItemData setAmounta(int amounta) {
        this.amounta = amounta;
        return this;
    }

    public int getAmountb() {
        return amountb;
    }

    public RdItemData setAmountb(int amountb) {
        this.amountb = amountb;
        return this;
    }

    public int getAmount() {
        return amount;
    }

    public RdItemData setAmount(int amount) {
        this.amount = amount;
        return this;
    }
}
