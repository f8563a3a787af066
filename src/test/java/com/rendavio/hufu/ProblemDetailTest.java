/*
 * Opens a single problem's screen from a tile on Main's search tab and checks what that screen
 * shows. The first test covers the explanation, the recommended goods, the more-detail preview,
 * and a goods row opening ProductReport. The second covers a problem without goods and a problem
 * the backend does not know.
 */
package com.rendavio.hufu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rendavio.hufu.backend.BackendServer;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProblemDetailTest {
    @Before
    public void backend() throws IOException {
        BackendServer.start();
    }

    /** Taps the tile of problem idx on the search tab and opens the screen it starts. */
    static ProblemSingleBaseReport open(int idx) {
        // A fresh Main is built on each call, so each opened screen comes from its own activity.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        java.util.List<View> tiles = new java.util.ArrayList<>();
        // Collects each view with id R.id.title under the pager; the tile to click is the parent
        // of the idx-th one.
        ProblemTilesTest.collect(main.findViewById(R.id.pager), R.id.title, tiles);
        ((View) tiles.get(idx).getParent()).performClick();
        return Robolectric.buildActivity(ProblemSingleBaseReport.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void detailShowsExplanationGoodsAndMoreDetail() {
        ProblemSingleBaseReport detail = open(0);
        // Content arrives asynchronously, and page_frame becomes visible once it is shown.
        Wait.until(() -> detail.findViewById(R.id.page_frame).getVisibility() == View.VISIBLE);
        assertEquals("清洁是护肤的第一步，卸妆不彻底会堵塞毛孔。", ((TextView) detail.findViewById(R.id.problem_value)).getText().toString());
        ListView list = (ListView) detail.findViewById(R.id.list);
        ListAdapter rows = list.getAdapter();
        assertEquals(3, rows.getCount());
        assertEquals("氨基酸保湿洁面乳", ((TextView) rows.getView(0, null, list).findViewById(R.id.name)).getText().toString());

        detail.findViewById(R.id.more_detail).performClick();
        Intent more = shadowOf(detail).getNextStartedActivity();
        WebViewPreview preview = Robolectric.buildActivity(WebViewPreview.class, more).setup().get();
        assertEquals("洁肤卸妆", ((TextView) preview.findViewById(R.id.caption)).getText().toString());
        // Tile 0 leads to id=0 in the preview URL.
        assertEquals("http://app.example:13881/hufu/problemSingle/view.do?id=0",
                shadowOf((WebView) preview.findViewById(R.id.web)).getLastLoadedUrl());

        rows.getView(0, null, list).performClick();
        // The goods row starts ProductReport only after an asynchronous step, so the test waits
        // for it.
        Wait.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(ProductReport.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void problemWithoutGoodsHidesRecommendationsAndUnknownOneToasts() {
        ProblemSingleBaseReport noGoods = open(2);
        Wait.until(() -> noGoods.findViewById(R.id.page_frame).getVisibility() == View.VISIBLE);
        // Tile 2 has no goods, so recommand_part is hidden.
        assertEquals(View.GONE, noGoods.findViewById(R.id.recommand_part).getVisibility());

        ProblemSingleBaseReport unknown = open(3);
        // For tile 3 the loading frame closes and a toast is shown, while page_frame stays hidden.
        Wait.until(() -> unknown.findViewById(R.id.loading_frame).getVisibility() == View.GONE);
        assertEquals("暂时这个问题相关的资料", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, unknown.findViewById(R.id.page_frame).getVisibility());
    }
}
