/*
 * Holds one quota record (type, id, number, player, uuid and a long time value) as a mutable bean.
 * Each setter stores its argument unchanged and returns this, so a record can be filled in one
 * chained expression such as new QuotaData().setId(3).setNumber(2). Nothing is validated.
 */
package galvivan.fzmxer.vexstore.data;

public class QuotaData {
    private String type;
    private int id;
    private int number;
    private String player;
    private String uuid;
    /**
     * Unset fields keep Java defaults: null for the three strings, 0 for id, number and time.
     */
    private long time;

    public String getType() {
        return type;
    }

    public QuotaData setType(String type) {
        this.type = type;
        return this;
    }

    public int getId() {
        return id;
    }

    public QuotaData setId(int id) {
        this.id = id;
        return this;
    }

    public int getNumber() {
        return number;
    }

    public QuotaData setNumber(int number) {
        this.number = number;
        return this;
    }

    public String getPlayer() {
        return player;
    }

    public QuotaData setPlayer(String player) {
        this.player = player;
        return this;
    }

    public String getUuid() {
        return uuid;
    }

    public QuotaData setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public long getTime() {
        return time;
    }

    public QuotaData setTime(long time) {
        this.time = time;
        return this;
    }
}
