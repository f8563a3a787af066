/*
 * ListView that measures itself tall enough for every row by passing an unbounded AT_MOST height
 * to the normal ListView measure.
 */
package com.rendavio.hufu.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView中的ListView, 高度为所有行的高度之和, 所以每一行都显示出来.
 */
public class MListViewFHeight extends ListView {

	public MListViewFHeight(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec keeps its mode in the top two bits, so MAX_VALUE >> 2 is the largest size
		// that still fits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	/**
	 * 数据改变之后重新计算高度.
	 */
	public void relayout() {
		requestLayout();
	}
}
