/*
 * Stand-in for the MPAndroidChart renderer, which is not rebuilt here: the chart views keep the
 * data and settings they are given and draw nothing.
 */
package com.github.mikephil.charting.components;

public class XAxis {
    public enum XAxisPosition { BOTTOM }

    public void setPosition(XAxisPosition position) {
    }
}
