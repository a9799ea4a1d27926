/*
 * Plain data holder for one product: id, name, stock, several price fields, sales count, image
 * URL, a parent name and flags, each exposed through a getter and setter with no validation or
 * derived values. It extends BaseData parameterised with itself and overrides getId and setId from
 * it.
 */
package com.renretec.yeswant.models;

public class Commodity extends BaseData<Commodity> {//商品model

	/**
	 * Shared string key constant whose value equals its own name.
	 */
	public static final String KEY_COMMODITY = "KEY_COMMODITY";

	private String id;// 商品id
	private String name;//商品名称
	private int total_stock;//商品数量

	/**
	 * The price fields differ in type: live_price, sale_price and price are ints while gue_price
	 * is a float, and nothing here converts between them.
	 */
	private int live_price;//商品价格
	private int sale_price;
	private float gue_price;

	private boolean is_gue;
	private int total_sales_count;
	private int price;

	/**
	 * is_guide is an int while is_gue and is_setpush are booleans, so callers compare it with a
	 * number.
	 */
	private int is_guide;
	private String image_url;//商品图片
	private String super_name;

	private boolean is_setpush;

	/**
	 * 商品id
	 */
	@Override
	public String getId() {
		return id;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 商品名称
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getTotal_stock() {
		return total_stock;
	}

	public void setTotal_stock(int total_stock) {
		this.total_stock = total_stock;
	}

	public int getLive_price() {
		return live_price;
	}

	public void setLive_price(int live_price) {
		this.live_price = live_price;
	}

	public int getSale_price() {
		return sale_price;
	}

	public void setSale_price(int sale_price) {
		this.sale_price = sale_price;
	}

	public float getGue_price() {
		return gue_price;
	}

	public void setGue_price(float gue_price) {
		this.gue_price = gue_price;
	}

	/**
	 * Boolean getters keep the field names, is_gue and is_setpush, rather than a get prefix.
	 */
	public boolean is_gue() {
		return is_gue;
	}

	public void setIs_gue(boolean is_gue) {
		this.is_gue = is_gue;
	}
	
	/**
	 * 商品售出数量
	 */
	public int getTotal_sales_count() {
		return total_sales_count;
	}

	public void setTotal_sales_count(int total_sales_count) {
		this.total_sales_count = total_sales_count;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getIs_guide() {
		return is_guide;
	}

	public void setIs_guide(int is_guide) {
		this.is_guide = is_guide;
	}
	public String getImage_url() {
		return image_url;
	}
	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}
	public String getSuper_name() {
		return super_name;
	}
	public void setSuper_name(String super_name) {
		this.super_name = super_name;
	}

	public boolean is_setpush() {
		return is_setpush;
	}

	public void setIs_setpush(boolean is_setpush) {
		this.is_setpush = is_setpush;
	}
}
