/*
 * Holds five strings for a purchase window: the background and product image names, the buy
 * button's normal and clicked images, and its label text. Each setter returns this same object so
 * all five can be set in one chained expression, and unset fields read as null.
 */
package galvivan.fzmxer.vexstore.data;

public class SystemUIA {
	// 普通系统
	/** 窗体背景图 */
	private String bg_image;
	/** 窗体产品图 */
	private String item_image;
	/** 窗体购买按钮普通状态 */
	private String buy_url1;
	/** 窗体购买按钮点击状态 */
	private String buy_url2;
	/** 窗体购买按钮内容 */
	private String buy_text;
	public String getBg_image() {
		return bg_image;
	}
	public SystemUIA setBg_image(String bg_image) {
		this.bg_image = bg_image;
		return this;
	}
	public String getItem_image() {
		return item_image;
	}
	public SystemUIA setItem_image(String item_image) {
		this.item_image = item_image;
		return this;
	}
	public String getBuy_url1() {
		return buy_url1;
	}
	public SystemUIA setBuy_url1(String buy_url1) {
		this.buy_url1 = buy_url1;
		return this;
	}
	public String getBuy_url2() {
		return buy_url2;
	}
	public SystemUIA setBuy_url2(String buy_url2) {
		this.buy_url2 = buy_url2;
		return this;
	}
	public String getBuy_text() {
		return buy_text;
	}
	/**
	 * Stores the label as given, with no null or length check.
	 */
	public SystemUIA setBuy_text(String buy_text) {
		this.buy_text = buy_text;
		return this;
	}
	
}
