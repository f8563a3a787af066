/*
 * Data holder pairing a short explanation text with a list of recommended RespListViewGoods
 * entries; the accessors only store and return references, so getRecommandGoods gives back the
 * same list last set.
 */
package com.rendavio.hufu.util.net.request;

import java.util.List;

public class RespProblemSinglePreview {
    private String simpleExplanation;
    /**
     * Stays null until setRecommandGoods is called, since nothing here creates an empty list.
     */
    private List<RespListViewGoods> recommandGoods;
    /**
     * @return simpleExplanation
     */
    public String getSimpleExplanation() {
        return simpleExplanation;
    }
    /**
     * @param simpleExplanation 要设置的 simpleExplanation
     */
    public void setSimpleExplanation(String simpleExplanation) {
        this.simpleExplanation = simpleExplanation;
    }
    /**
     * @return recommandGoods
     */
    public List<RespListViewGoods> getRecommandGoods() {
        return recommandGoods;
    }
    /**
     * @param recommandGoods 要设置的 recommandGoods
     */
    public void setRecommandGoods(List<RespListViewGoods> recommandGoods) {
        this.recommandGoods = recommandGoods;
    }
}
