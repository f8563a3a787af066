package com.rendavio.hufu.util.net.request;

/**
 * Holder for one goods entry. Setters store values unchecked, and every String field except images
 * stays null until set.
 */
public class RespListViewGoods {
    private String id;
    /**
     * Held as a double, so amounts like 0.1 are not exact; round before displaying or comparing.
     */
    private double price;
    private String mark;
    private String name;
    private String simpleCommentary;
    private String features;
    private int bbsCount;
    private int meUsedCount;
    private int dayNoteCount;
    /**
     * Starts as "" rather than null, so getImages returns null only after setImages(null).
     */
    private String images = "";
    /**
     * Defaults to 0, which equals STATUS_RECOMMAND, so an object whose status was never set reads
     * as recommended.
     */
    private int recommandStatus;
    /**
     * Recommended is 0 and not recommended is 1, the reverse of a boolean-style flag.
     */
    public final static int STATUS_RECOMMAND = 0;
    public final static int STATUS_NO_RECOMMAND = 1;

    /**
     * @return id
     */
    public String getId() {
        return id;
    }
    /**
     * @param id 要设置的 id
     */
    public void setId(String id) {
        this.id = id;
    }
    /**
     * @return price
     */
    public double getPrice() {
        return price;
    }
    /**
     * @param price 要设置的 price
     */
    public void setPrice(double price) {
        this.price = price;
    }
    /**
     * @return mark
     */
    public String getMark() {
        return mark;
    }
    /**
     * @param mark 要设置的 mark
     */
    public void setMark(String mark) {
        this.mark = mark;
    }
    /**
     * @return name
     */
    public String getName() {
        return name;
    }
    /**
     * @param name 要设置的 name
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * @return simpleCommentary
     */
    public String getSimpleCommentary() {
        return simpleCommentary;
    }
    /**
     * @param simpleCommentary 要设置的 simpleCommentary
     */
    public void setSimpleCommentary(String simpleCommentary) {
        this.simpleCommentary = simpleCommentary;
    }
    /**
     * @return features
     */
    public String getFeatures() {
        return features;
    }
    /**
     * @param features 要设置的 features
     */
    public void setFeatures(String features) {
        this.features = features;
    }
    /**
     * @return bbsCount
     */
    public int getBbsCount() {
        return bbsCount;
    }
    /**
     * @param bbsCount 要设置的 bbsCount
     */
    public void setBbsCount(int bbsCount) {
        this.bbsCount = bbsCount;
    }
    /**
     * @return meUsedCount
     */
    public int getMeUsedCount() {
        return meUsedCount;
    }
    /**
     * @param meUsedCount 要设置的 meUsedCount
     */
    public void setMeUsedCount(int meUsedCount) {
        this.meUsedCount = meUsedCount;
    }
    /**
     * @return dayNoteCount
     */
    public int getDayNoteCount() {
        return dayNoteCount;
    }
    /**
     * @param dayNoteCount 要设置的 dayNoteCount
     */
    public void setDayNoteCount(int dayNoteCount) {
        this.dayNoteCount = dayNoteCount;
    }
    /**
     * @return recommandStatus
     */
    public int getRecommandStatus() {
        return recommandStatus;
    }
    /**
     * @param recommandStatus 要设置的 recommandStatus
     */
    public void setRecommandStatus(int recommandStatus) {
        this.recommandStatus = recommandStatus;
    }
    /**
     * @return images
     */
    public String getImages() {
        return images;
    }
    /**
     * @param images 要设置的 images
     */
    public void setImages(String images) {
        this.images = images;
    }
    
    
}
