/*
 * Stand-in for the MPAndroidChart renderer, which is not rebuilt here: the chart views keep the
 * data and settings they are given and draw nothing.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {
    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHoleColorTransparent(boolean enabled) {
    }

    public void setTransparentCircleRadius(float percent) {
    }

    public void setHoleRadius(float percent) {
    }

    public void setUsePercentValues(boolean enabled) {
    }

    public void setRotationEnabled(boolean enabled) {
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
    }
}
