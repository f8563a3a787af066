/*
 * A fragment that inherits its view from FragmentBase and adds only analytics page tracking under
 * "FragMe".
 */
package com.rendavio.hufu;

import com.umeng.analytics.MobclickAgent;

public class FragMainMe extends FragmentBase {
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FragMe");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FragMe");
    }

}
