/*
 * Groups a shop's name, its background image name, one SystemUIA of window images and a list of
 * SystemItemAD entries; each setter returns this object so calls can be chained.
 */
package galvivan.fzmxer.vexstore.data;

import java.util.Vector;

public class SystemShopDataA {
	// 普通系统
	private String ShopName;
	private String ShopBg;
	private SystemUIA ui;
	private Vector<SystemItemAD> item;
	
	/**
	 * Starts the item list as an empty Vector so getItem is non-null until setItem replaces it;
	 * the other three fields stay null.
	 */
	public SystemShopDataA() {
		this.item = new Vector<SystemItemAD>();
	}
	/**
	 * Stores the given Vector and UI object by reference as they are, so a null item argument
	 * leaves getItem returning null.
	 */
	public SystemShopDataA(String shopName, String shopBg, SystemUIA ui, Vector<SystemItemAD> item) {
		ShopName = shopName;
		ShopBg = shopBg;
		this.ui = ui;
		this.item = item;
	}
	public String getShopName() {
		return ShopName;
	}
	public SystemShopDataA setShopName(String shopName) {
		ShopName = shopName;
		return this;
	}
	public String getShopBg() {
		return ShopBg;
	}
	public SystemShopDataA setShopBg(String shopBg) {
		ShopBg = shopBg;
		return this;
	}
	public SystemUIA getUi() {
		return ui;
	}
	public SystemShopDataA setUi(SystemUIA ui) {
		this.ui = ui;
		return this;
	}
	public Vector<SystemItemAD> getItem() {
		return item;
	}
	public SystemShopDataA setItem(Vector<SystemItemAD> item) {
		this.item = item;
		return this;
	}
	

}
