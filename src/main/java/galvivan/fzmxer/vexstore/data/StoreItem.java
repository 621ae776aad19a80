/*
 * Describes one store listing as a mutable bean: id, name, two type strings, stock and quota
 * counts, a double money price, an int point price, a long date, an NBT string and the uuid and
 * name of a player. Each setter assigns its argument and returns this for chaining. Nothing is
 * validated, so negative counts or prices pass through unchanged.
 */
package galvivan.fzmxer.vexstore.data;

public class StoreItem {
    private int id;
    private String name;
    /**
     * SType and type are separate strings; setting one never touches the other.
     */
    private String SType;
    private String type;
    private int number;
    /**
     * quota and quota_player are independent ints; nothing in this class compares either of them
     * with number or with each other.
     */
    private int quota;
    private int quota_player;
    /**
     * money is a double while point is an int, so the two prices are read through different getter
     * types.
     */
    private double money;
    private int point;
    /**
     * date is stored as a raw long with 0 as its unset value; no unit or conversion is applied
     * here.
     */
    private long date;
    private String nbt;
    private String uuid;
    private String player;

    public int getId() {
        return id;
    }

    public StoreItem setId(int id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public StoreItem setName(String name) {
        this.name = name;
        return this;
    }

    public String getSType() {
        return SType;
    }

    public StoreItem setSType(String SType) {
        // this. is required because the parameter has exactly the field's name and would otherwise
        // shadow it.
        this.SType = SType;
        return this;
    }

    public String getType() {
        return type;
    }

    public StoreItem setType(String type) {
        this.type = type;
        return this;
    }

    public int getNumber() {
        return number;
    }

    public StoreItem setNumber(int number) {
        this.number = number;
        return this;
    }

    public int getQuota() {
        return quota;
    }

    public StoreItem setQuota(int quota) {
        this.quota = quota;
        return this;
    }

    public int getQuota_player() {
        return quota_player;
    }

    public StoreItem setQuota_player(int quota_player) {
        this.quota_player = quota_player;
        return this;
    }

    public double getMoney() {
        return money;
    }

    public StoreItem setMoney(double money) {
        this.money = money;
        return this;
    }

    public int getPoint() {
        return point;
    }

    public StoreItem setPoint(int point) {
        this.point = point;
        return this;
    }

    public long getDate() {
        return date;
    }

    public StoreItem setDate(long date) {
        this.date = date;
        return this;
    }

    public String getNbt() {
        return nbt;
    }

    public StoreItem setNbt(String nbt) {
        this.nbt = nbt;
        return this;
    }

    public String getUuid() {
        return uuid;
    }

    public StoreItem setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public String getPlayer() {
        return player;
    }

    public StoreItem setPlayer(String player) {
        this.player = player;
        return this;
    }
}
