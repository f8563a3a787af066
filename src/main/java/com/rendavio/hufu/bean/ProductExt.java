/*
 * Serializable holder for extended product details: function text, special-function text, three
 * float scale values and four storefront URL strings, each read and written through a matching
 * getter and setter with no validation. createTime is set when the object is constructed and can
 * be overwritten later through its setter.
 */
package com.rendavio.hufu.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 产品扩展表，包含一些特性与功能的信息描述.
 */
public class ProductExt implements Serializable {
	/**
	 * Explicit version id for Java serialization; keep it unchanged only while stored instances
	 * remain compatible with the current field set.
	 */
	private static final long serialVersionUID = 1L;
	private Date	createTime	= new Date();
	private int	id;
	private String	function;		// 功能说明
	private String	specFunction;	// 特殊功能

	/**
	 * These three floats are independent: nothing here makes them sum to a total or limits their
	 * range, so callers must supply consistent values.
	 */
	private float	scaleExcellent;
	private float	scaleGeneral;
	private float	scalePoor;

	private String	urlTB;			// 淘宝url
	private String	urlJD;			// 京东url
	private String	urlJM;			// 聚美url
	private String	urlTM;			// 天猫url

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getFunction() {
		return function;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	public float getScaleExcellent() {
		return scaleExcellent;
	}

	public void setScaleExcellent(float scaleExcellent) {
		this.scaleExcellent = scaleExcellent;
	}

	public float getScaleGeneral() {
		return scaleGeneral;
	}

	public void setScaleGeneral(float scaleGeneral) {
		this.scaleGeneral = scaleGeneral;
	}

	public float getScalePoor() {
		return scalePoor;
	}

	public void setScalePoor(float scalePoor) {
		this.scalePoor = scalePoor;
	}
	
	public String getUrlTB() {
		return urlTB;
	}

	public void setUrlTB(String urlTB) {
		this.urlTB = urlTB;
	}

	public String getUrlJD() {
		return urlJD;
	}

	public void setUrlJD(String urlJD) {
		this.urlJD = urlJD;
	}

	public String getUrlJM() {
		return urlJM;
	}

	public void setUrlJM(String urlJM) {
		this.urlJM = urlJM;
	}

	public String getUrlTM() {
		return urlTM;
	}

	public void setUrlTM(String urlTM) {
		this.urlTM = urlTM;
	}

	public String getSpecFunction() {
		return specFunction;
	}

	public void setSpecFunction(String specFunction) {
		this.specFunction = specFunction;
	}


}
