/*
 * Pairs a Goods with a ProductExt; the setters store the references they are given, with no
 * copying or checks.
 */
package com.rendavio.hufu.util.net.request;

import com.rendavio.hufu.bean.Goods;
import com.rendavio.hufu.bean.ProductExt;

/**
 * 产品报告: 产品本身和它的扩展信息, ext 可以为null.
 */
public class RespGoodsReport {
    private Goods goods;
    private ProductExt ext;

    public Goods getGoods() {
        return goods;
    }

    public void setGoods(Goods goods) {
        this.goods = goods;
    }

    public ProductExt getExt() {
        return ext;
    }

    public void setExt(ProductExt ext) {
        this.ext = ext;
    }
}
