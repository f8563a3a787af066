/*
 * Fragment base that adds onShow and onHide hooks, which Main calls when switching tabs.
 */
package com.rendavio.hufu;

import android.support.v4.app.Fragment;

public class FragmentBase extends Fragment 
{
	public void onShow() {}
	public void onHide() {}
}
