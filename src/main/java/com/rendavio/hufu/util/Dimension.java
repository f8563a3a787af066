/*
 * Converts dp to pixels using a density that init sets from resources; until init runs, the
 * density stays 1.
 */
package com.rendavio.hufu.util;

import android.content.res.Resources;

/**
 * 屏幕尺寸换算, 在启动时用资源初始化.
 */
public class Dimension {
	private static float density = 1;

	public static void init(Resources res) {
		density = res.getDisplayMetrics().density;
	}

	public static int dp2px(int dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: at density 1.5, 3dp gives 4.5
		// + 0.5 = 5px.
		return (int) (dp * density + 0.5f);
	}
}
