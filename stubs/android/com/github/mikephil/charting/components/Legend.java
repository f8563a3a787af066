/*
 * Stand-in for the MPAndroidChart renderer, which is not rebuilt here: the chart views keep the
 * data and settings they are given and draw nothing.
 */
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendForm { CIRCLE }

    public enum LegendPosition { RIGHT_OF_CHART }

    public void setForm(LegendForm form) {
    }

    public void setFormSize(float size) {
    }

    public void setTextColor(int color) {
    }

    public void setPosition(LegendPosition position) {
    }
}
