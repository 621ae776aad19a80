/*
 * Carries one mail record: an id, sender and recipient names and uuid strings, text fields, a long
 * time, a double money and int point and number values. Each setter stores its value unchanged and
 * returns the same instance for chaining. Nothing checks that the fields agree with each other,
 * and an unset value reads as null, 0, 0L or 0.0.
 */
package galvivan.fzmxer.vexstore.data;

public class MailData {

    /**
     * point and number are ints, so a total above 2147483647 cannot be stored. For example, adding
     * 1 to Integer.MAX_VALUE before calling setPoint wraps the value to -2147483648.
     */
    private int id, point, number;
    private String title, send_name, send_uuid, text, item_type, nbt, recp_name, recp_uuid, type;
    /**
     * time is a long, and this class fixes no unit for it.
     */
    private long time;
    /**
     * money is a double, so a sum like 0.1 + 0.2 is stored as 0.30000000000000004 rather than
     * exactly 0.3.
     */
    private double money;

    public int getId() {
        return id;
    }

    public MailData setId(int id) {
        this.id = id;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public MailData setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getType() {
        return type;
    }

    public MailData setType(String type) {
        this.type = type;
        return this;
    }

    public String getSend_name() {
        return send_name;
    }

    public MailData setSend_name(String send_name) {
        this.send_name = send_name;
        return this;
    }

    public String getSend_uuid() {
        return send_uuid;
    }

    public MailData setSend_uuid(String send_uuid) {
        this.send_uuid = send_uuid;
        return this;
    }

    public long getTime() {
        return time;
    }

    public MailData setTime(long time) {
        this.time = time;
        return this;
    }

    public String getText() {
        return text;
    }

    public MailData setText(String text) {
        this.text = text;
        return this;
    }

    public String getItem_type() {
        return item_type;
    }

    public MailData setItem_type(String item_type) {
        this.item_type = item_type;
        return this;
    }

    public String getNbt() {
        return nbt;
    }

    public MailData setNbt(String nbt) {
        this.nbt = nbt;
        return this;
    }

    public String getRecp_name() {
        return recp_name;
    }

    public MailData setRecp_name(String recp_name) {
        this.recp_name = recp_name;
        return this;
    }

    public String getRecp_uuid() {
        return recp_uuid;
    }

    public MailData setRecp_uuid(String recp_uuid) {
        this.recp_uuid = recp_uuid;
        return this;
    }

    public double getMoney() {
        return money;
    }

    public MailData setMoney(double money) {
        this.money = money;
        return this;
    }

    public int getPoint() {
        return point;
    }

    public MailData setPoint(int point) {
        this.point = point;
        return this;
    }

    public int getNumber() {
        return number;
    }

    public MailData setNumber(int number) {
        this.number = number;
        return this;
    }
}
