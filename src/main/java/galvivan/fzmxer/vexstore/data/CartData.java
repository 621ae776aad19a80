/*
 * Holds a flat set of layout values, each read through a getter and written through a matching
 * setter. The fields are strings whose names end in url, text or pix, int x, y, w and h values, a
 * few double size values, the int item_space and the int msg_time. Each setter stores its argument
 * unchanged and returns the same instance, so a caller can fill a whole layout in one chained
 * expression and read the values back later. No field is computed from another and nothing is
 * checked. A field that is never set stays at the Java default of null, 0 or 0.0.
 */
package galvivan.fzmxer.vexstore.data;

/**
 * Plain mutable holder with only the implicit no-argument constructor, so every value starts at
 * its default until a setter runs. Nothing synchronizes access, so an instance filled on one
 * thread and read on another relies on the caller for visibility.
 */
public class CartData {

    /**
     * These are independent String slots, including the three item_url values and the url1/url2
     * pairs below. Setting one member of a pair leaves the other as it was, or null if it was
     * never set.
     */
    private String bg_url,item_url1,item_url2,item_url3;
    private String del_url1,del_url2;
    private String count_url1,count_url2,buy_url1,buy_url2;
    private String add_url1,add_url2,cancel_url1,cancel_url2;
    /**
     * No rule ties bg_w and bg_h to bg_x and bg_y, so a zero or negative size is stored as given.
     * For example, setBg_w(-5) makes getBg_w() return -5.
     */
    private int bg_x,bg_y,bg_w,bg_h;
    /**
     * Several groups share this declaration, and each has its own x and y. The slot group has only
     * x and y, so no width or height exists for it in this class.
     */
    private int slot_x,slot_y,add_x,add_y,add_w,add_h,del_w,del_h,del_x,del_y;
    private int cancel_w,cancel_h,cancel_x,cancel_y,list_x,list_y,list_w,list_h;
    /**
     * The two _text fields hold text rather than a url, but they use the same chaining setters as
     * the url strings.
     */
    private String mbg_url,mico_url,pbg_url,pico_url,pt_text,mt_text;
    /**
     * item_w and item_h pair with item_x and item_y declared further down. They are separate
     * fields, so an item size can be set while the item position stays at 0.
     */
    private int item_w,item_h,msg_x,msg_y,mbg_x,mbg_y,mbg_w,mbg_h;
    private int mico_x,mico_y,mico_w,mico_h,pbg_x,pbg_y,pbg_w,pbg_h;
    /**
     * item_space is a single int with no counterpart. Nothing in this class adds it to or
     * multiplies it with any position, so any spacing arithmetic belongs to the caller.
     */
    private int pico_x,pico_y,pico_w,pico_h,item_space;
    /**
     * msg_time is the one int with no x, y, w or h role, and this class fixes no unit for it.
     */
    private int msg_time;
    /**
     * buy, help and count each get a full x, y, w and h set here. Their strings are declared
     * elsewhere: buy_url1/2 and count_url1/2 above, and help_url below.
     */
    private int buy_x,buy_y,buy_w,buy_h,help_x,help_y,help_w,help_h,count_x,count_y,count_w,count_h;
    /**
     * The item_end fields form a second rectangle beside item_x, item_y, item_w and item_h. The
     * class never derives one from the other, so a caller that reads both must set both
     * explicitly.
     */
    private int item_x,item_y,item_endx,item_endy,item_endw,item_endh,mt_x,mt_y,pt_x,pt_y;
    /**
     * Sizes are doubles while positions are ints, so a size such as 0.75 is kept exactly as
     * passed. A position such as 10.6, by contrast, must be converted to an int by the caller
     * before it can be stored.
     */
    private double mt_size,pt_size,msg_size;
    private String help_url;
    /**
     * Each pix group below is one string with an int x and y and a double size. The exception is
     * price, which has two strings, price_pix1 and price_pix2, but only one price_x, price_y and
     * price_size.
     */
    private String shop_pix;
    private int shop_x,shop_y;
    private double shop_size;
    private String name_pix;
    private int name_x,name_y;
    private double name_size;
    private String price_pix1,price_pix2;
    private int price_x,price_y;
    private double price_size;
    private String number_pix;
    private int number_x,number_y;
    private double number_size;

    /**
     * Getters return the stored reference or primitive with no fallback. A String field that was
     * never set returns null, so a caller that concatenates it or loads from it must handle null
     * first.
     */
    public String getBg_url() {
        return bg_url;
    }

    /**
     * Returning this instead of void lets calls chain. For example, new
     * CartData().setBg_x(10).setBg_y(20) yields one object whose getBg_x() is 10 and getBg_y() is
     * 20.
     */
    public CartData setBg_url(String bg_url) {
        // The String reference is stored directly. Java strings are immutable, so once it is
        // stored, only another setter call can change what getBg_url returns.
        this.bg_url = bg_url;
        return this;
    }

    public int getBg_x() {
        return bg_x;
    }

    public CartData setBg_x(int bg_x) {
        this.bg_x = bg_x;
        return this;
    }

    public int getBg_y() {
        return bg_y;
    }

    public CartData setBg_y(int bg_y) {
        this.bg_y = bg_y;
        return this;
    }

    public int getBg_w() {
        return bg_w;
    }

    public CartData setBg_w(int bg_w) {
        this.bg_w = bg_w;
        return this;
    }

    public int getBg_h() {
        return bg_h;
    }

    public CartData setBg_h(int bg_h) {
        this.bg_h = bg_h;
        return this;
    }

    public int getList_x() {
        return list_x;
    }

    /**
     * The list setters accept any int. A list_h of 0 is stored and read back as 0, which is also
     * what an untouched field returns, so a reader cannot tell a value set to zero from one never
     * set.
     */
    public CartData setList_x(int list_x) {
        this.list_x = list_x;
        return this;
    }

    public int getList_y() {
        return list_y;
    }

    public CartData setList_y(int list_y) {
        this.list_y = list_y;
        return this;
    }

    public int getList_w() {
        return list_w;
    }

    public CartData setList_w(int list_w) {
        this.list_w = list_w;
        return this;
    }

    public int getList_h() {
        return list_h;
    }

    public CartData setList_h(int list_h) {
        this.list_h = list_h;
        return this;
    }

    public String getItem_url1() {
        return item_url1;
    }

    /**
     * The three item_url values are set one at a time, and replacing one does not clear the
     * others. A caller that reuses an instance must overwrite all three, or an older value stays
     * behind.
     */
    public CartData setItem_url1(String item_url1) {
        this.item_url1 = item_url1;
        return this;
    }

    public String getItem_url2() {
        return item_url2;
    }

    public CartData setItem_url2(String item_url2) {
        this.item_url2 = item_url2;
        return this;
    }

    public String getItem_url3() {
        return item_url3;
    }

    public CartData setItem_url3(String item_url3) {
        this.item_url3 = item_url3;
        return this;
    }

    public int getItem_x() {
        return item_x;
    }

    public CartData setItem_x(int item_x) {
        this.item_x = item_x;
        return this;
    }

    public int getItem_y() {
        return item_y;
    }

    public CartData setItem_y(int item_y) {
        this.item_y = item_y;
        return this;
    }

    public int getItem_w() {
        return item_w;
    }

    public CartData setItem_w(int item_w) {
        this.item_w = item_w;
        return this;
    }

    public int getItem_h() {
        return item_h;
    }

    public CartData setItem_h(int item_h) {
        this.item_h = item_h;
        return this;
    }

    public int getItem_space() {
        return item_space;
    }

    public CartData setItem_space(int item_space) {
        this.item_space = item_space;
        return this;
    }

    public int getItem_endx() {
        return item_endx;
    }

    /**
     * setItem_endx does not compare its argument with item_x. An end x smaller than item_x, such
     * as 5 against 20, is stored without complaint.
     */
    public CartData setItem_endx(int item_endx) {
        this.item_endx = item_endx;
        return this;
    }

    public int getItem_endy() {
        return item_endy;
    }

    public CartData setItem_endy(int item_endy) {
        this.item_endy = item_endy;
        return this;
    }

    public int getItem_endw() {
        return item_endw;
    }

    public CartData setItem_endw(int item_endw) {
        this.item_endw = item_endw;
        return this;
    }

    public int getItem_endh() {
        return item_endh;
    }

    public CartData setItem_endh(int item_endh) {
        this.item_endh = item_endh;
        return this;
    }

    public int getSlot_x() {
        return slot_x;
    }

    public CartData setSlot_x(int slot_x) {
        this.slot_x = slot_x;
        return this;
    }

    public int getSlot_y() {
        return slot_y;
    }

    public CartData setSlot_y(int slot_y) {
        this.slot_y = slot_y;
        return this;
    }

    public String getAdd_url1() {
        return add_url1;
    }

    /**
     * add_url1 and add_url2 are two distinct slots, and this class prefers neither. Which one is
     * used at any moment is decided by whoever reads them.
     */
    public CartData setAdd_url1(String add_url1) {
        this.add_url1 = add_url1;
        return this;
    }

    public String getAdd_url2() {
        return add_url2;
    }

    public CartData setAdd_url2(String add_url2) {
        this.add_url2 = add_url2;
        return this;
    }

    public int getAdd_x() {
        return add_x;
    }

    public CartData setAdd_x(int add_x) {
        this.add_x = add_x;
        return this;
    }

    public int getAdd_y() {
        return add_y;
    }

    public CartData setAdd_y(int add_y) {
        this.add_y = add_y;
        return this;
    }

    public int getAdd_w() {
        return add_w;
    }

    public CartData setAdd_w(int add_w) {
        this.add_w = add_w;
        return this;
    }

    public int getAdd_h() {
        return add_h;
    }

    public CartData setAdd_h(int add_h) {
        this.add_h = add_h;
        return this;
    }

    public String getDel_url1() {
        return del_url1;
    }

    public CartData setDel_url1(String del_url1) {
        this.del_url1 = del_url1;
        return this;
    }

    public String getDel_url2() {
        return del_url2;
    }

    public CartData setDel_url2(String del_url2) {
        this.del_url2 = del_url2;
        return this;
    }

    public int getDel_x() {
        return del_x;
    }

    public CartData setDel_x(int del_x) {
        this.del_x = del_x;
        return this;
    }

    public int getDel_y() {
        return del_y;
    }

    public CartData setDel_y(int del_y) {
        this.del_y = del_y;
        return this;
    }

    public int getDel_w() {
        return del_w;
    }

    public CartData setDel_w(int del_w) {
        this.del_w = del_w;
        return this;
    }

    public int getDel_h() {
        return del_h;
    }

    public CartData setDel_h(int del_h) {
        this.del_h = del_h;
        return this;
    }

    public String getCancel_url1() {
        return cancel_url1;
    }

    public CartData setCancel_url1(String cancel_url1) {
        this.cancel_url1 = cancel_url1;
        return this;
    }

    public String getCancel_url2() {
        return cancel_url2;
    }

    public CartData setCancel_url2(String cancel_url2) {
        this.cancel_url2 = cancel_url2;
        return this;
    }

    public int getCancel_x() {
        return cancel_x;
    }

    public CartData setCancel_x(int cancel_x) {
        this.cancel_x = cancel_x;
        return this;
    }

    public int getCancel_y() {
        return cancel_y;
    }

    public CartData setCancel_y(int cancel_y) {
        this.cancel_y = cancel_y;
        return this;
    }

    public int getCancel_w() {
        return cancel_w;
    }

    public CartData setCancel_w(int cancel_w) {
        this.cancel_w = cancel_w;
        return this;
    }

    public int getCancel_h() {
        return cancel_h;
    }

    public CartData setCancel_h(int cancel_h) {
        this.cancel_h = cancel_h;
        return this;
    }

    public String getMbg_url() {
        return mbg_url;
    }

    public CartData setMbg_url(String mbg_url) {
        this.mbg_url = mbg_url;
        return this;
    }

    public int getMbg_x() {
        return mbg_x;
    }

    public CartData setMbg_x(int mbg_x) {
        this.mbg_x = mbg_x;
        return this;
    }

    public int getMbg_y() {
        return mbg_y;
    }

    public CartData setMbg_y(int mbg_y) {
        this.mbg_y = mbg_y;
        return this;
    }

    public int getMbg_w() {
        return mbg_w;
    }

    public CartData setMbg_w(int mbg_w) {
        this.mbg_w = mbg_w;
        return this;
    }

    public int getMbg_h() {
        return mbg_h;
    }

    public CartData setMbg_h(int mbg_h) {
        this.mbg_h = mbg_h;
        return this;
    }

    public String getMico_url() {
        return mico_url;
    }

    public CartData setMico_url(String mico_url) {
        this.mico_url = mico_url;
        return this;
    }

    public int getMico_x() {
        return mico_x;
    }

    public CartData setMico_x(int mico_x) {
        this.mico_x = mico_x;
        return this;
    }

    public int getMico_y() {
        return mico_y;
    }

    public CartData setMico_y(int mico_y) {
        this.mico_y = mico_y;
        return this;
    }

    public int getMico_w() {
        return mico_w;
    }

    public CartData setMico_w(int mico_w) {
        this.mico_w = mico_w;
        return this;
    }

    public int getMico_h() {
        return mico_h;
    }

    public CartData setMico_h(int mico_h) {
        this.mico_h = mico_h;
        return this;
    }

    public String getMt_text() {
        return mt_text;
    }

    public CartData setMt_text(String mt_text) {
        this.mt_text = mt_text;
        return this;
    }

    public int getMt_x() {
        return mt_x;
    }

    public CartData setMt_x(int mt_x) {
        this.mt_x = mt_x;
        return this;
    }

    public int getMt_y() {
        return mt_y;
    }

    public CartData setMt_y(int mt_y) {
        this.mt_y = mt_y;
        return this;
    }

    public double getMt_size() {
        return mt_size;
    }

    /**
     * mt_size is kept as a full double, so setMt_size(1.5) makes getMt_size() return 1.5 with no
     * rounding. mt_text, mt_x and mt_y complete the same mt group.
     */
    public CartData setMt_size(double mt_size) {
        this.mt_size = mt_size;
        return this;
    }

    public String getPbg_url() {
        return pbg_url;
    }

    public CartData setPbg_url(String pbg_url) {
        this.pbg_url = pbg_url;
        return this;
    }

    public int getPbg_x() {
        return pbg_x;
    }

    public CartData setPbg_x(int pbg_x) {
        this.pbg_x = pbg_x;
        return this;
    }

    public int getPbg_y() {
        return pbg_y;
    }

    public CartData setPbg_y(int pbg_y) {
        this.pbg_y = pbg_y;
        return this;
    }

    public int getPbg_w() {
        return pbg_w;
    }

    public CartData setPbg_w(int pbg_w) {
        this.pbg_w = pbg_w;
        return this;
    }

    public int getPbg_h() {
        return pbg_h;
    }

    public CartData setPbg_h(int pbg_h) {
        this.pbg_h = pbg_h;
        return this;
    }

    public String getPico_url() {
        return pico_url;
    }

    public CartData setPico_url(String pico_url) {
        this.pico_url = pico_url;
        return this;
    }

    public int getPico_x() {
        return pico_x;
    }

    public CartData setPico_x(int pico_x) {
        this.pico_x = pico_x;
        return this;
    }

    public int getPico_y() {
        return pico_y;
    }

    public CartData setPico_y(int pico_y) {
        this.pico_y = pico_y;
        return this;
    }

    public int getPico_w() {
        return pico_w;
    }

    public CartData setPico_w(int pico_w) {
        this.pico_w = pico_w;
        return this;
    }

    public int getPico_h() {
        return pico_h;
    }

    public CartData setPico_h(int pico_h) {
        this.pico_h = pico_h;
        return this;
    }

    public String getPt_text() {
        return pt_text;
    }

    public CartData setPt_text(String pt_text) {
        this.pt_text = pt_text;
        return this;
    }

    public int getPt_x() {
        return pt_x;
    }

    public CartData setPt_x(int pt_x) {
        this.pt_x = pt_x;
        return this;
    }

    public int getPt_y() {
        return pt_y;
    }

    public CartData setPt_y(int pt_y) {
        this.pt_y = pt_y;
        return this;
    }

    public double getPt_size() {
        return pt_size;
    }

    public CartData setPt_size(double pt_size) {
        this.pt_size = pt_size;
        return this;
    }

    public String getShop_pix() {
        return shop_pix;
    }

    /**
     * shop_pix, shop_x, shop_y and shop_size have four separate setters. A caller that sets only
     * shop_pix leaves the position at 0, 0 and the size at 0.0.
     */
    public CartData setShop_pix(String shop_pix) {
        this.shop_pix = shop_pix;
        return this;
    }

    public int getShop_x() {
        return shop_x;
    }

    public CartData setShop_x(int shop_x) {
        this.shop_x = shop_x;
        return this;
    }

    public int getShop_y() {
        return shop_y;
    }

    public CartData setShop_y(int shop_y) {
        this.shop_y = shop_y;
        return this;
    }

    public double getShop_size() {
        return shop_size;
    }

    public CartData setShop_size(double shop_size) {
        this.shop_size = shop_size;
        return this;
    }

    public String getName_pix() {
        return name_pix;
    }

    public CartData setName_pix(String name_pix) {
        this.name_pix = name_pix;
        return this;
    }

    public int getName_x() {
        return name_x;
    }

    public CartData setName_x(int name_x) {
        this.name_x = name_x;
        return this;
    }

    public int getName_y() {
        return name_y;
    }

    public CartData setName_y(int name_y) {
        this.name_y = name_y;
        return this;
    }

    public double getName_size() {
        return name_size;
    }

    public CartData setName_size(double name_size) {
        this.name_size = name_size;
        return this;
    }

    public String getPrice_pix1() {
        return price_pix1;
    }

    /**
     * price_pix1 and price_pix2 are set independently. Only one set of price_x, price_y and
     * price_size exists, so the same position and size come back whichever string a reader pairs
     * them with.
     */
    public CartData setPrice_pix1(String price_pix1) {
        this.price_pix1 = price_pix1;
        return this;
    }

    public String getPrice_pix2() {
        return price_pix2;
    }

    public CartData setPrice_pix2(String price_pix2) {
        this.price_pix2 = price_pix2;
        return this;
    }

    public int getPrice_x() {
        return price_x;
    }

    public CartData setPrice_x(int price_x) {
        this.price_x = price_x;
        return this;
    }

    public int getPrice_y() {
        return price_y;
    }

    public CartData setPrice_y(int price_y) {
        this.price_y = price_y;
        return this;
    }

    public double getPrice_size() {
        return price_size;
    }

    public CartData setPrice_size(double price_size) {
        this.price_size = price_size;
        return this;
    }

    public String getNumber_pix() {
        return number_pix;
    }

    public CartData setNumber_pix(String number_pix) {
        this.number_pix = number_pix;
        return this;
    }

    public int getNumber_x() {
        return number_x;
    }

    public CartData setNumber_x(int number_x) {
        this.number_x = number_x;
        return this;
    }

    public int getNumber_y() {
        return number_y;
    }

    public CartData setNumber_y(int number_y) {
        this.number_y = number_y;
        return this;
    }

    public double getNumber_size() {
        return number_size;
    }

    public CartData setNumber_size(double number_size) {
        this.number_size = number_size;
        return this;
    }

    public int getMsg_x() {
        return msg_x;
    }

    /**
     * The msg group has x, y and a double size but no w or h, unlike the mbg and mico groups.
     */
    public CartData setMsg_x(int msg_x) {
        this.msg_x = msg_x;
        return this;
    }

    public int getMsg_y() {
        return msg_y;
    }

    public CartData setMsg_y(int msg_y) {
        this.msg_y = msg_y;
        return this;
    }

    public double getMsg_size() {
        return msg_size;
    }

    public CartData setMsg_size(double msg_size) {
        this.msg_size = msg_size;
        return this;
    }

    public int getMsg_time() {
        return msg_time;
    }

    /**
     * setMsg_time takes an int, so a value above 2147483647 cannot be passed. A long computed by
     * the caller must be narrowed first, and casting 3000000000L to int stores -1294967296.
     */
    public CartData setMsg_time(int msg_time) {
        this.msg_time = msg_time;
        return this;
    }

    public String getHelp_url() {
        return help_url;
    }

    /**
     * help_url is a single string, not a url1/url2 pair like the add, del, cancel, count and buy
     * strings.
     */
    public CartData setHelp_url(String help_url) {
        this.help_url = help_url;
        return this;
    }

    public int getHelp_x() {
        return help_x;
    }

    public CartData setHelp_x(int help_x) {
        this.help_x = help_x;
        return this;
    }

    public int getHelp_y() {
        return help_y;
    }

    public CartData setHelp_y(int help_y) {
        this.help_y = help_y;
        return this;
    }

    public int getHelp_w() {
        return help_w;
    }

    public CartData setHelp_w(int help_w) {
        this.help_w = help_w;
        return this;
    }

    public int getHelp_h() {
        return help_h;
    }

    public CartData setHelp_h(int help_h) {
        this.help_h = help_h;
        return this;
    }

    public String getCount_url1() {
        return count_url1;
    }

    /**
     * count_url1 and count_url2 follow the same pattern as the other pairs: two independent
     * strings, each defaulting to null.
     */
    public CartData setCount_url1(String count_url1) {
        this.count_url1 = count_url1;
        return this;
    }

    public String getCount_url2() {
        return count_url2;
    }

    public CartData setCount_url2(String count_url2) {
        this.count_url2 = count_url2;
        return this;
    }

    public int getCount_x() {
        return count_x;
    }

    public CartData setCount_x(int count_x) {
        this.count_x = count_x;
        return this;
    }

    public int getCount_y() {
        return count_y;
    }

    public CartData setCount_y(int count_y) {
        this.count_y = count_y;
        return this;
    }

    public int getCount_w() {
        return count_w;
    }

    public CartData setCount_w(int count_w) {
        this.count_w = count_w;
        return this;
    }

    public int getCount_h() {
        return count_h;
    }

    public CartData setCount_h(int count_h) {
        this.count_h = count_h;
        return this;
    }

    public String getBuy_url1() {
        return buy_url1;
    }

    public CartData setBuy_url1(String buy_url1) {
        this.buy_url1 = buy_url1;
        return this;
    }

    public String getBuy_url2() {
        return buy_url2;
    }

    public CartData setBuy_url2(String buy_url2) {
        this.buy_url2 = buy_url2;
        return this;
    }

    public int getBuy_x() {
        return buy_x;
    }

    public CartData setBuy_x(int buy_x) {
        this.buy_x = buy_x;
        return this;
    }

    public int getBuy_y() {
        return buy_y;
    }

    public CartData setBuy_y(int buy_y) {
        this.buy_y = buy_y;
        return this;
    }

    public int getBuy_w() {
        return buy_w;
    }

    public CartData setBuy_w(int buy_w) {
        this.buy_w = buy_w;
        return this;
    }

    public int getBuy_h() {
        return buy_h;
    }

    /**
     * Like every other setter here, this one returns this, so it can close a chain started with
     * any other CartData setter.
     */
    public CartData setBuy_h(int buy_h) {
        this.buy_h = buy_h;
        return this;
    }
}
