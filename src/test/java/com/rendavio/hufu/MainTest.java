/*
 * Checks Main's startup against BackendServer: the tab it shows first, the toast for an unfinished
 * tab, the idd it fetches and saves, and the tab state after recreation.
 */
package com.rendavio.hufu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;

import com.rendavio.hufu.backend.BackendServer;
import com.rendavio.hufu.util.App;

import java.io.IOException;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Before
    public void backend() throws IOException {
        BackendServer.start();
    }

    @Test
    public void startLogsInAndShowsSearchTabAndKeepsItForUnfinishedTabs() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.rendavio.hufu");
        Main main = Robolectric.buildActivity(Main.class, launch).setup().get();
        // Lets queued fragment transactions run before visibility is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, main.findViewById(R.id.home).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.me).getVisibility());
        assertTrue(main.getSupportFragmentManager().getFragments().get(1).isVisible());
        // The frag_main_me tab only shows a toast, and fragment 1 stays shown.
        main.replaceShow(R.layout.frag_main_me);
        assertEquals("该功能在开发中，敬请期待.", ShadowToast.getTextOfLatestToast());
        assertTrue(main.getSupportFragmentManager().getFragments().get(1).isVisible());

        Wait.until(() -> App.getIdd() != null);
        // The idd arrives asynchronously; it must be 32 lowercase hex digits and be saved under
        // the idd preference.
        assertTrue(App.getIdd().matches("[0-9a-f]{32}"));
        assertEquals(App.getIdd(), PreferenceManager.getDefaultSharedPreferences(main).getString("idd", null));
    }

    @Test
    public void recreatedMainKeepsFourTabsWithOneShown() {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        controller.get().replaceShow(R.layout.frag_main_beauty_essay);
        ShadowLooper.idleMainLooper();
        // The essay tab was shown before recreation, yet the check expects all four fragments back
        // with only fragment 1 visible.
        List<Fragment> tabs = controller.recreate().get().getSupportFragmentManager().getFragments();
        assertEquals(4, tabs.size());
        int shown = 0;
        for (Fragment tab : tabs) {
            shown += tab.isHidden() ? 0 : 1;
        }
        assertEquals(1, shown);
        assertTrue(tabs.get(1).isVisible());
    }
}
