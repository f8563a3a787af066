/*
 * Holds one product's report fields as plain get/set pairs, with no checks or conversion. Unset
 * strings read as null and unset numbers as 0, so an unset recommendStatus reads as recommended.
 * The class implements Serializable, so a whole instance can be written out with Java
 * serialization.
 */
package com.rendavio.hufu.bean;

import java.io.Serializable;

/**
 * 产品表, 产品报告的主要信息.
 */
public class Goods implements Serializable {
	/**
	 * Because the version is fixed here, adding or removing fields does not by itself change the
	 * stream version, but an incompatible type change to an existing field still breaks reading
	 * older data.
	 */
	private static final long serialVersionUID = 1L;
	private String	name;		// 产品名称
	private String	mark;		// 品牌
	private double	price;		// 价格
	/**
	 * This is a float while price is a double; any conversion between the two is left to callers.
	 */
	private float	volume;		// 规格, 单位ml
	private String	goodsImg;		// 图片名, 以空格分隔
	private String	recommend;		// 推荐意见
	private int	recommendStatus;		// 0 推荐, 其他 不推荐
	private String	applicableUser;		// 适用人群
	private String	taboo;		// 禁忌事项
	private String	storageLife;		// 保质期限
	private String	origin;		// 原产地
	private String	efficiency;		// 功效

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public float getVolume() {
		return volume;
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}

	public String getGoodsImg() {
		return goodsImg;
	}

	public void setGoodsImg(String goodsImg) {
		this.goodsImg = goodsImg;
	}

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public int getRecommendStatus() {
		return recommendStatus;
	}

	public void setRecommendStatus(int recommendStatus) {
		this.recommendStatus = recommendStatus;
	}

	public String getApplicableUser() {
		return applicableUser;
	}

	public void setApplicableUser(String applicableUser) {
		this.applicableUser = applicableUser;
	}

	public String getTaboo() {
		return taboo;
	}

	public void setTaboo(String taboo) {
		this.taboo = taboo;
	}

	public String getStorageLife() {
		return storageLife;
	}

	public void setStorageLife(String storageLife) {
		this.storageLife = storageLife;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getEfficiency() {
		return efficiency;
	}

	public void setEfficiency(String efficiency) {
		this.efficiency = efficiency;
	}
}
