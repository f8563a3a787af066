/*
 * Covers the menu behind the center button. That includes the skin check selection dialog with its
 * 27 problem boxes, the report it opens for the picked problems, the goods list for one problem,
 * the limit of three picks, and the scanner and search items. center and pick wrap the dialog
 * clicks the tests share.
 */
package com.rendavio.hufu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rendavio.hufu.backend.BackendServer;
import com.rendavio.hufu.zxing.view.ActivityCaptureZxing;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CrossReportTest {
    private Main main;

    @Before
    public void start() throws IOException {
        BackendServer.start();
        main = Robolectric.buildActivity(Main.class).setup().get();
    }

    /** Taps the center button, then the item of the dialog it shows. */
    Dialog center(int item) {
        main.findViewById(R.id.center).performClick();
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
        // Returns whichever dialog is latest after the item click; for skin_check, that is the
        // selection dialog.
        return ShadowDialog.getLatestDialog();
    }

    /** Ticks the given problems in the selection dialog and confirms. */
    static void pick(Dialog select, int... problems) {
        List<View> boxes = new ArrayList<>();
        // ProblemTilesTest.collect gathers each view with id R.id.button under the dialog's decor
        // view into boxes, and the indices passed to pick refer to this order.
        ProblemTilesTest.collect(select.getWindow().getDecorView(), R.id.button, boxes);
        assertEquals(27, boxes.size());
        for (int p : problems) {
            boxes.get(p).performClick();
        }
        select.findViewById(R.id.sure_i_am_ok).performClick();
    }

    @Test
    public void skinCheckShowsTheOpinionForTheSelectionAndEachProblemsGoods() {
        // Picking boxes 0 and 7 gives report rows in pick order, and the third row is hidden
        // because only two were picked.
        pick(center(R.id.skin_check), 0, 7);
        Intent started = shadowOf(main).getNextStartedActivity();
        ProblemCrossBaseReport report = Robolectric.buildActivity(ProblemCrossBaseReport.class, started).setup().get();
        ViewGroup rows = (ViewGroup) report.findViewById(R.id.button_layout);
        assertEquals("洁肤卸妆", ((TextView) rows.getChildAt(0).findViewById(R.id.text)).getText().toString());
        assertEquals("黑头白头", ((TextView) rows.getChildAt(1).findViewById(R.id.text)).getText().toString());
        assertEquals(View.GONE, rows.getChildAt(2).getVisibility());
        // The opinion loads asynchronously, and linearlayout becomes visible once it is shown.
        Wait.until(() -> report.findViewById(R.id.linearlayout).getVisibility() == View.VISIBLE);
        // The opinion has one line per picked problem, joined by newlines in pick order.
        assertEquals("洁肤卸妆：选择温和的氨基酸洁面，卸妆后二次清洁。\n黑头白头：注意清洁，适度使用水杨酸产品。",
                ((TextView) report.findViewById(R.id.text_content)).getText().toString());

        rows.getChildAt(1).performClick();
        CrossProblemSingleShow goods = Robolectric.buildActivity(CrossProblemSingleShow.class,
                shadowOf(report).getNextStartedActivity()).setup().get();
        Wait.until(() -> goods.findViewById(R.id.mainrelativelayout).getVisibility() == View.VISIBLE);
        ListView list = (ListView) goods.findViewById(R.id.list);
        // Row 1 opens the goods list for its problem, which the backend fills with two items.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("清痘保湿精华", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void moreThanThreePicksToastAndStartNothing() {
        Dialog select = center(R.id.skin_check);
        // After four picks the toast names the limit of three, the dialog stays open and nothing
        // is started.
        pick(select, 1, 2, 3, 20);
        assertEquals("最多选择3个", ShadowToast.getTextOfLatestToast());
        assertTrue(select.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void centerScannerAndSearchItems() {
        center(R.id.scanner);
        assertEquals(ActivityCaptureZxing.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        main.findViewById(R.id.beauty_essay).performClick();
        // Showing and hiding fragments is committed through the main looper, so the looper is
        // idled before each visibility check.
        ShadowLooper.idleMainLooper();
        // The essay tab hides fragment 1, and the search_search item shows it again.
        assertFalse(main.getSupportFragmentManager().getFragments().get(1).isVisible());
        center(R.id.search_search);
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().getFragments().get(1).isVisible());
    }
}
