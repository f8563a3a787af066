/*
 * Holds the fields of one post as strings, each with a plain getter and setter, and that includes
 * the counts and the time. Nothing here parses or validates these values, so callers that need
 * numbers or dates must convert them themselves.
 */
package com.rendavio.hufu.util.net.request;

/**
 * 一条帖子的信息.
 */
public class RespBBSinfo {
    private String name;
    private String productname;
    private String productbrand;
    private String check_number;
    private String check_time;
    /**
     * This count is kept as text, and an empty or non-numeric value is passed on unchanged.
     */
    private String like_number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getProductbrand() {
        return productbrand;
    }

    public void setProductbrand(String productbrand) {
        this.productbrand = productbrand;
    }

    public String getCheck_number() {
        return check_number;
    }

    public void setCheck_number(String check_number) {
        this.check_number = check_number;
    }

    public String getCheck_time() {
        return check_time;
    }

    public void setCheck_time(String check_time) {
        this.check_time = check_time;
    }

    public String getLike_number() {
        return like_number;
    }

    public void setLike_number(String like_number) {
        this.like_number = like_number;
    }
}
