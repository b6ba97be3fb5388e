/*
 * Shop header in the cart. The id and name are fixed by the constructor, while choosed starts
 * false and changes only through setChoosed.
 */
package com.tz.nsb.bean;

/**
 * 购物车中的店铺
 */
public class StoreInfo {
	private String id;//店铺ID
	private String name;//店铺名称
	private boolean choosed;//是否选中
	public StoreInfo(String id, String name) {
		this.id = id;
		this.name = name;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public boolean isChoosed() {
		return choosed;
	}
	public void setChoosed(boolean choosed) {
		this.choosed = choosed;
	}
}
