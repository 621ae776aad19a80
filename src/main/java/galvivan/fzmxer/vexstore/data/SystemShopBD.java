/*
 * Holds the settings of one shop screen: a shop name, item and page counts, a Vector of
 * SystemItemBD entries, and image names, positions, sizes and font sizes for each drawn part, from
 * the background and item list through the buttons, text, info and coupon panels to the prompt
 * message. Each field has a getter that returns exactly what is stored and a setter that stores
 * its argument and returns this same object, so one instance can be filled by a chain of calls. No
 * field is derived from another and no setter checks its argument. Fields never set keep Java
 * defaults: 0, 0.0 or null.
 */
package galvivan.fzmxer.vexstore.data;

import java.util.Vector;

/**
 * Only the implicit no-argument constructor exists, so a new instance starts with every int at 0,
 * every double at 0.0, and every String and the item list at null until the setters run.
 */
public class SystemShopBD {
	// BP书系统
	/** 商店名称 */
	private String shopname;
	/** 总物品数 */
	private int number;
	/** 总页数 */
	private int pages;
	/** 背景图名称 */
	private String bg_url;
	/** 背景x位置 */
	private int bg_x;
	/** 背景y位置 */
	private int bg_y;
	/** 背景宽度 */
	private int bg_w;
	/** 背景高度 */
	private int bg_h;
	/** 物品列表x位置 */
	private int list_x;
	/** 物品列表y位置 */
	private int list_y;
	/** 物品列表宽度 */
	private int list_w;
	/** 物品列表高度 */
	private int list_h;
	/** 物品选框图名称 */
	private String item_url;
	/** 物品选框图x位置 */
	private int item_x;
	/** 物品选框图y位置 */
	private int item_y;
	/** 物品选框图宽度 */
	private int item_w;
	/** 物品选框图高度 */
	private int item_h;
	/** 物品列表x轴间距 */
	private int item_spacea;
	/** 物品列表y轴间距 */
	private int item_spaceb;
	/** 物品x轴偏移量 */
	private int slot_x;
	/** 物品y轴偏移量 */
	private int slot_y;
	/** 加按钮普通状态i图片 */
	private String add_url1;
	/** 加按钮点击状态图片 */
	private String add_url2;
	/** 加x位置 */
	private int add_x;
	/** 加y位置 */
	private int add_y;
	/** 加宽度 */
	private int add_w;
	/** 加高度 */
	private int add_h;
	/** 减按钮普通状态i图片 */
	private String rm_url1;
	/** 减按钮点击状态图片 */
	private String rm_url2;
	/** 减x位置 */
	private int rm_x;
	/** 减y位置 */
	private int rm_y;
	/** 减宽度 */
	private int rm_w;
	/** 减高度 */
	private int rm_h;
	/** 物品名称掩码图片 */
	private String name_pix;
	/** 物品名称x位置 */
	private int name_x;
	/** 物品名称y位置 */
	private int name_y;
	/** 物品名称字体大小 */
	private double name_size;
	/** 物品价格掩码图片1 */
	private String price_pix1;
	/** 物品价格掩码图片2 */
	private String price_pix2;
	/** 物品价格x位置 */
	private int price_x;
	/** 物品价格y位置 */
	private int price_y;
	/** 物品价格字体大小 */
	private double price_size;
	/** 物品购买按钮普通状态图片 */
	private String cart_url1;
	/** 物品购买按钮点击状态图片 */
	private String cart_url2;
	/** 物品购买按钮x位置 */
	private int cart_x;
	/** 物品购买按钮y位置 */
	private int cart_y;
	/** 物品购买按钮宽度 */
	private int cart_w;
	/** 物品购买按钮高度 */
	private int cart_h;
	/** 信息背景图片 */
	private String mbg_url;
	/** 信息背景x位置 */
	private int mbg_x;
	/** 信息背景y位置 */
	private int mbg_y;
	/** 信息背景宽度 */
	private int mbg_w;
	/** 信息背景高度 */
	private int mbg_h;
	/** 信息图标图片名称 */
	private String mico_url;
	/** 信息图标x位置 */
	private int mico_x;
	/** 信息图标y位置 */
	private int mico_y;
	/** 信息图标宽度 */
	private int mico_w;
	/** 信息图标高度 */
	private int mico_h;
	/** 信息标题文字 */
	private String mt_text;
	/** 信息标题x位置 */
	private int mt_x;
	/** 信息标题y位置 */
	private int mt_y;
	/** 信息标题字体大小 */
	private double mt_size;
	/** 点券背景图片 */
	private String pbg_url;
	/** 点券背景x位置 */
	private int pbg_x;
	/** 点券背景y位置 */
	private int pbg_y;
	/** 点券背景宽度 */
	private int pbg_w;
	/** 点券背景高度 */
	private int pbg_h;
	/** 点券图标图片名称 */
	private String pico_url;
	/** 点券图标x位置 */
	private int pico_x;
	/** 点券图标y位置 */
	private int pico_y;
	/** 点券图标宽度 */
	private int pico_w;
	/** 点券图标高度 */
	private int pico_h;
	/** 点券标题文字 */
	private String pt_text;
	/** 点券标题x位置 */
	private int pt_x;
	/** 点券标题y位置 */
	private int pt_y;
	/** 点券标题字体大小 */
	private double pt_size;
	/** 提示/关闭按钮i */
	private String error_url1;
	/** 提示普通状态图标 */
	private String error_url2;
	/** 提示点击状态图片 */
	private String error_url3;
	/** 提示图标x位置 */
	private int error_x;
	/** 提示图标y位置 */
	private int error_y;
	/** 提示图标宽度 */
	private int error_w;
	/** 提示图标高度 */
	private int error_h;
	/** 提示信息x位置 */
	private int msg_x;
	/** 提示信息y位置 */
	private int msg_y;
	/** 提示信息字体大小 */
	private double msg_size;
	/** 提示显示时间 */
	private int msg_time;
	
	/**
	 * The only collection in this class, and it starts as null, unlike the list in
	 * SystemShopDataA, which that class's no-argument constructor creates.
	 */
	private Vector<SystemItemBD> item;

	/**
	 * Returns the stored name, or null if setShopname was never called; there is no fallback
	 * value.
	 */
	public String getShopname() {
		return shopname;
	}

	/**
	 * Stores the name and returns this, so new
	 * SystemShopBD().setShopname(n).setNumber(3).setPages(1) fills three fields in one expression;
	 * every setter below follows the same chaining pattern.
	 */
	public SystemShopBD setShopname(String shopname) {
		this.shopname = shopname;
		return this;
	}

	/**
	 * Returns the stored count, not the size of the item list; the two can differ because nothing
	 * keeps them in step.
	 */
	public int getNumber() {
		return number;
	}

	/**
	 * Accepts any int, including zero or a negative value, and does not touch pages or item; for
	 * example, setNumber(12) after setPages(1) leaves pages at 1.
	 */
	public SystemShopBD setNumber(int number) {
		this.number = number;
		return this;
	}

	public int getPages() {
		return pages;
	}

	/**
	 * Stores the page count as given; nothing here works it out from number, so the value passed
	 * is exactly the value getPages returns.
	 */
	public SystemShopBD setPages(int pages) {
		this.pages = pages;
		return this;
	}

	public String getBg_url() {
		return bg_url;
	}

	/**
	 * Stores the image name string unchanged; null or empty strings are accepted and are returned
	 * by getBg_url as they are.
	 */
	public SystemShopBD setBg_url(String bg_url) {
		this.bg_url = bg_url;
		return this;
	}

	public int getBg_x() {
		return bg_x;
	}

	public SystemShopBD setBg_x(int bg_x) {
		this.bg_x = bg_x;
		return this;
	}

	public int getBg_y() {
		return bg_y;
	}

	public SystemShopBD setBg_y(int bg_y) {
		this.bg_y = bg_y;
		return this;
	}

	public int getBg_w() {
		return bg_w;
	}

	/**
	 * Width and height, like every w and h field here, are plain ints with no lower bound, so a
	 * zero or negative size is stored without complaint.
	 */
	public SystemShopBD setBg_w(int bg_w) {
		this.bg_w = bg_w;
		return this;
	}

	public int getBg_h() {
		return bg_h;
	}

	public SystemShopBD setBg_h(int bg_h) {
		this.bg_h = bg_h;
		return this;
	}

	public int getList_x() {
		return list_x;
	}

	/**
	 * The list area has its own x, y, w and h, separate from the background's; changing one set
	 * does not adjust the other.
	 */
	public SystemShopBD setList_x(int list_x) {
		this.list_x = list_x;
		return this;
	}

	public int getList_y() {
		return list_y;
	}

	public SystemShopBD setList_y(int list_y) {
		this.list_y = list_y;
		return this;
	}

	public int getList_w() {
		return list_w;
	}

	public SystemShopBD setList_w(int list_w) {
		this.list_w = list_w;
		return this;
	}

	public int getList_h() {
		return list_h;
	}

	public SystemShopBD setList_h(int list_h) {
		this.list_h = list_h;
		return this;
	}

	public String getItem_url() {
		return item_url;
	}

	/**
	 * Sets the item frame image name; its x, y, w and h come from the four setters that follow and
	 * are independent of this string.
	 */
	public SystemShopBD setItem_url(String item_url) {
		this.item_url = item_url;
		return this;
	}

	public int getItem_x() {
		return item_x;
	}

	public SystemShopBD setItem_x(int item_x) {
		this.item_x = item_x;
		return this;
	}

	public int getItem_y() {
		return item_y;
	}

	public SystemShopBD setItem_y(int item_y) {
		this.item_y = item_y;
		return this;
	}

	public int getItem_w() {
		return item_w;
	}

	public SystemShopBD setItem_w(int item_w) {
		this.item_w = item_w;
		return this;
	}

	public int getItem_h() {
		return item_h;
	}

	public SystemShopBD setItem_h(int item_h) {
		this.item_h = item_h;
		return this;
	}

	/**
	 * Returns the x gap between list entries exactly as stored; an unset gap reads 0.
	 */
	public int getItem_spacea() {
		return item_spacea;
	}

	public SystemShopBD setItem_spacea(int item_spacea) {
		this.item_spacea = item_spacea;
		return this;
	}

	public int getItem_spaceb() {
		return item_spaceb;
	}

	public SystemShopBD setItem_spaceb(int item_spaceb) {
		this.item_spaceb = item_spaceb;
		return this;
	}

	/**
	 * Returns the stored x offset; slot_x and slot_y are kept apart from item_x and item_y, and no
	 * method here combines them.
	 */
	public int getSlot_x() {
		return slot_x;
	}

	public SystemShopBD setSlot_x(int slot_x) {
		this.slot_x = slot_x;
		return this;
	}

	public int getSlot_y() {
		return slot_y;
	}

	public SystemShopBD setSlot_y(int slot_y) {
		this.slot_y = slot_y;
		return this;
	}

	public String getAdd_url1() {
		return add_url1;
	}

	/**
	 * Each button here takes two image names, url1 for the normal state and url2 for the clicked
	 * state, set separately, so setting one leaves the other null until it is set too.
	 */
	public SystemShopBD setAdd_url1(String add_url1) {
		this.add_url1 = add_url1;
		return this;
	}

	public String getAdd_url2() {
		return add_url2;
	}

	public SystemShopBD setAdd_url2(String add_url2) {
		this.add_url2 = add_url2;
		return this;
	}

	public int getAdd_x() {
		return add_x;
	}

	public SystemShopBD setAdd_x(int add_x) {
		this.add_x = add_x;
		return this;
	}

	public int getAdd_y() {
		return add_y;
	}

	public SystemShopBD setAdd_y(int add_y) {
		this.add_y = add_y;
		return this;
	}

	public int getAdd_w() {
		return add_w;
	}

	public SystemShopBD setAdd_w(int add_w) {
		this.add_w = add_w;
		return this;
	}

	public int getAdd_h() {
		return add_h;
	}

	public SystemShopBD setAdd_h(int add_h) {
		this.add_h = add_h;
		return this;
	}

	public String getRm_url1() {
		return rm_url1;
	}

	/**
	 * Mirrors setAdd_url1 for the remove button; the clicked-state image is stored through
	 * setRm_url2.
	 */
	public SystemShopBD setRm_url1(String rm_url1) {
		this.rm_url1 = rm_url1;
		return this;
	}

	public String getRm_url2() {
		return rm_url2;
	}

	public SystemShopBD setRm_url2(String rm_url2) {
		this.rm_url2 = rm_url2;
		return this;
	}

	public int getRm_x() {
		return rm_x;
	}

	public SystemShopBD setRm_x(int rm_x) {
		this.rm_x = rm_x;
		return this;
	}

	public int getRm_y() {
		return rm_y;
	}

	public SystemShopBD setRm_y(int rm_y) {
		this.rm_y = rm_y;
		return this;
	}

	public int getRm_w() {
		return rm_w;
	}

	public SystemShopBD setRm_w(int rm_w) {
		this.rm_w = rm_w;
		return this;
	}

	public int getRm_h() {
		return rm_h;
	}

	public SystemShopBD setRm_h(int rm_h) {
		this.rm_h = rm_h;
		return this;
	}

	public String getName_pix() {
		return name_pix;
	}

	public SystemShopBD setName_pix(String name_pix) {
		this.name_pix = name_pix;
		return this;
	}

	public int getName_x() {
		return name_x;
	}

	public SystemShopBD setName_x(int name_x) {
		this.name_x = name_x;
		return this;
	}

	public int getName_y() {
		return name_y;
	}

	public SystemShopBD setName_y(int name_y) {
		this.name_y = name_y;
		return this;
	}

	/**
	 * Font sizes are doubles, unlike the int positions beside them, so fractional values such as
	 * 1.5 are kept as given; an unset size reads 0.0.
	 */
	public double getName_size() {
		return name_size;
	}

	public SystemShopBD setName_size(double name_size) {
		this.name_size = name_size;
		return this;
	}

	/**
	 * Returns the first of two price mask image names; price_pix1 and price_pix2 are stored apart,
	 * and neither is chosen over the other here.
	 */
	public String getPrice_pix1() {
		return price_pix1;
	}

	public SystemShopBD setPrice_pix1(String price_pix1) {
		this.price_pix1 = price_pix1;
		return this;
	}

	public String getPrice_pix2() {
		return price_pix2;
	}

	public SystemShopBD setPrice_pix2(String price_pix2) {
		this.price_pix2 = price_pix2;
		return this;
	}

	public int getPrice_x() {
		return price_x;
	}

	public SystemShopBD setPrice_x(int price_x) {
		this.price_x = price_x;
		return this;
	}

	public int getPrice_y() {
		return price_y;
	}

	public SystemShopBD setPrice_y(int price_y) {
		this.price_y = price_y;
		return this;
	}

	public double getPrice_size() {
		return price_size;
	}

	public SystemShopBD setPrice_size(double price_size) {
		this.price_size = price_size;
		return this;
	}

	public String getCart_url1() {
		return cart_url1;
	}

	public SystemShopBD setCart_url1(String cart_url1) {
		this.cart_url1 = cart_url1;
		return this;
	}

	public String getCart_url2() {
		return cart_url2;
	}

	public SystemShopBD setCart_url2(String cart_url2) {
		this.cart_url2 = cart_url2;
		return this;
	}

	public int getCart_x() {
		return cart_x;
	}

	public SystemShopBD setCart_x(int cart_x) {
		this.cart_x = cart_x;
		return this;
	}

	public int getCart_y() {
		return cart_y;
	}

	public SystemShopBD setCart_y(int cart_y) {
		this.cart_y = cart_y;
		return this;
	}

	public int getCart_w() {
		return cart_w;
	}

	public SystemShopBD setCart_w(int cart_w) {
		this.cart_w = cart_w;
		return this;
	}

	public int getCart_h() {
		return cart_h;
	}

	public SystemShopBD setCart_h(int cart_h) {
		this.cart_h = cart_h;
		return this;
	}

	public String getMbg_url() {
		return mbg_url;
	}

	/**
	 * The info panel (mbg, mico, mt) and the coupon panel (pbg, pico, pt) share one field pattern:
	 * a background image with its box, an icon with its box, and a title with position and font
	 * size.
	 */
	public SystemShopBD setMbg_url(String mbg_url) {
		this.mbg_url = mbg_url;
		return this;
	}

	public int getMbg_x() {
		return mbg_x;
	}

	public SystemShopBD setMbg_x(int mbg_x) {
		this.mbg_x = mbg_x;
		return this;
	}

	public int getMbg_y() {
		return mbg_y;
	}

	public SystemShopBD setMbg_y(int mbg_y) {
		this.mbg_y = mbg_y;
		return this;
	}

	public int getMbg_w() {
		return mbg_w;
	}

	public SystemShopBD setMbg_w(int mbg_w) {
		this.mbg_w = mbg_w;
		return this;
	}

	public int getMbg_h() {
		return mbg_h;
	}

	public SystemShopBD setMbg_h(int mbg_h) {
		this.mbg_h = mbg_h;
		return this;
	}

	public String getMico_url() {
		return mico_url;
	}

	public SystemShopBD setMico_url(String mico_url) {
		this.mico_url = mico_url;
		return this;
	}

	public int getMico_x() {
		return mico_x;
	}

	public SystemShopBD setMico_x(int mico_x) {
		this.mico_x = mico_x;
		return this;
	}

	public int getMico_y() {
		return mico_y;
	}

	public SystemShopBD setMico_y(int mico_y) {
		this.mico_y = mico_y;
		return this;
	}

	public int getMico_w() {
		return mico_w;
	}

	public SystemShopBD setMico_w(int mico_w) {
		this.mico_w = mico_w;
		return this;
	}

	public int getMico_h() {
		return mico_h;
	}

	public SystemShopBD setMico_h(int mico_h) {
		this.mico_h = mico_h;
		return this;
	}

	public String getMt_text() {
		return mt_text;
	}

	/**
	 * Unlike the url fields, mt_text holds the title text itself; pt_text plays the same role for
	 * the coupon panel.
	 */
	public SystemShopBD setMt_text(String mt_text) {
		this.mt_text = mt_text;
		return this;
	}

	public int getMt_x() {
		return mt_x;
	}

	public SystemShopBD setMt_x(int mt_x) {
		this.mt_x = mt_x;
		return this;
	}

	public int getMt_y() {
		return mt_y;
	}

	public SystemShopBD setMt_y(int mt_y) {
		this.mt_y = mt_y;
		return this;
	}

	public double getMt_size() {
		return mt_size;
	}

	public SystemShopBD setMt_size(double mt_size) {
		this.mt_size = mt_size;
		return this;
	}

	public String getPbg_url() {
		return pbg_url;
	}

	public SystemShopBD setPbg_url(String pbg_url) {
		this.pbg_url = pbg_url;
		return this;
	}

	public int getPbg_x() {
		return pbg_x;
	}

	public SystemShopBD setPbg_x(int pbg_x) {
		this.pbg_x = pbg_x;
		return this;
	}

	public int getPbg_y() {
		return pbg_y;
	}

	public SystemShopBD setPbg_y(int pbg_y) {
		this.pbg_y = pbg_y;
		return this;
	}

	public int getPbg_w() {
		return pbg_w;
	}

	public SystemShopBD setPbg_w(int pbg_w) {
		this.pbg_w = pbg_w;
		return this;
	}

	public int getPbg_h() {
		return pbg_h;
	}

	public SystemShopBD setPbg_h(int pbg_h) {
		this.pbg_h = pbg_h;
		return this;
	}

	public String getPico_url() {
		return pico_url;
	}

	public SystemShopBD setPico_url(String pico_url) {
		this.pico_url = pico_url;
		return this;
	}

	public int getPico_x() {
		return pico_x;
	}

	public SystemShopBD setPico_x(int pico_x) {
		this.pico_x = pico_x;
		return this;
	}

	public int getPico_y() {
		return pico_y;
	}

	public SystemShopBD setPico_y(int pico_y) {
		this.pico_y = pico_y;
		return this;
	}

	public int getPico_w() {
		return pico_w;
	}

	public SystemShopBD setPico_w(int pico_w) {
		this.pico_w = pico_w;
		return this;
	}

	public int getPico_h() {
		return pico_h;
	}

	public SystemShopBD setPico_h(int pico_h) {
		this.pico_h = pico_h;
		return this;
	}

	public String getPt_text() {
		return pt_text;
	}

	public SystemShopBD setPt_text(String pt_text) {
		this.pt_text = pt_text;
		return this;
	}

	public int getPt_x() {
		return pt_x;
	}

	public SystemShopBD setPt_x(int pt_x) {
		this.pt_x = pt_x;
		return this;
	}

	public int getPt_y() {
		return pt_y;
	}

	public SystemShopBD setPt_y(int pt_y) {
		this.pt_y = pt_y;
		return this;
	}

	public double getPt_size() {
		return pt_size;
	}

	public SystemShopBD setPt_size(double pt_size) {
		this.pt_size = pt_size;
		return this;
	}

	/**
	 * Returns the first of three prompt image strings; unlike the two-state buttons, this group
	 * has url1, url2 and url3, each set on its own.
	 */
	public String getError_url1() {
		return error_url1;
	}

	public SystemShopBD setError_url1(String error_url1) {
		this.error_url1 = error_url1;
		return this;
	}

	public String getError_url2() {
		return error_url2;
	}

	public SystemShopBD setError_url2(String error_url2) {
		this.error_url2 = error_url2;
		return this;
	}

	public String getError_url3() {
		return error_url3;
	}

	public SystemShopBD setError_url3(String error_url3) {
		this.error_url3 = error_url3;
		return this;
	}

	public int getError_x() {
		return error_x;
	}

	public SystemShopBD setError_x(int error_x) {
		this.error_x = error_x;
		return this;
	}

	public int getError_y() {
		return error_y;
	}

	public SystemShopBD setError_y(int error_y) {
		this.error_y = error_y;
		return this;
	}

	public int getError_w() {
		return error_w;
	}

	public SystemShopBD setError_w(int error_w) {
		this.error_w = error_w;
		return this;
	}

	public int getError_h() {
		return error_h;
	}

	public SystemShopBD setError_h(int error_h) {
		this.error_h = error_h;
		return this;
	}

	public int getMsg_x() {
		return msg_x;
	}

	/**
	 * The message text has its own x and y, separate from the prompt icon's error_x and error_y;
	 * setting one pair does not move the other.
	 */
	public SystemShopBD setMsg_x(int msg_x) {
		this.msg_x = msg_x;
		return this;
	}

	public int getMsg_y() {
		return msg_y;
	}

	public SystemShopBD setMsg_y(int msg_y) {
		this.msg_y = msg_y;
		return this;
	}

	public double getMsg_size() {
		return msg_size;
	}

	/**
	 * Sets the message font size as a double with no check, so 0.0 or a negative value is stored.
	 */
	public SystemShopBD setMsg_size(double msg_size) {
		this.msg_size = msg_size;
		return this;
	}

	/**
	 * Returns the prompt display time as stored; this class fixes no unit, and an unset value
	 * reads 0.
	 */
	public int getMsg_time() {
		return msg_time;
	}

	/**
	 * Stores the time as an int with no range check, so negative values are kept.
	 */
	public SystemShopBD setMsg_time(int msg_time) {
		this.msg_time = msg_time;
		return this;
	}

	/**
	 * Returns the stored Vector itself, not a copy, so items added or removed through the result
	 * change this object's list; before setItem is called it returns null.
	 */
	public Vector<SystemItemBD> getItem() {
		return item;
	}

	/**
	 * Keeps the caller's Vector by reference, so later changes the caller makes to it show up
	 * here; passing null sets the list back to null.
	 */
	public SystemShopBD setItem(Vector<SystemItemBD> item) {
		this.item = item;
		return this;
	}
	
}
