/*
 * Stand-in for the MPAndroidChart renderer, which is not rebuilt here: the chart views keep the
 * data and settings they are given and draw nothing.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.PercentFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataSet<E extends Entry> {
    private final List<E> yVals;
    private final String label;
    private List<Integer> colors = new ArrayList<>();

    public DataSet(List<E> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
    }

    public List<E> getYVals() {
        return yVals;
    }

    public void setColor(int color) {
        colors = Collections.singletonList(color);
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void setValueFormatter(PercentFormatter formatter) {
    }
}
