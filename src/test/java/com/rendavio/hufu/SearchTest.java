/*
 * Robolectric test of keyword search against the local backend. It opens the search screen from
 * Main's button and checks the toast for an empty query. It then searches, pages through onRefresh
 * until the end-of-list toast, and opens a report from a row. Results arrive from network threads,
 * so each step polls with Wait.until.
 */
package com.rendavio.hufu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rendavio.hufu.backend.BackendServer;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Before
    public void backend() throws IOException {
        BackendServer.start();
    }

    static ListAdapter rows(PullToRefreshListView list) {
        // The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter; unwrapping it
        // counts only data rows, without headers or footers.
        return ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
    }

    @Test
    public void keywordSearchPagesToTheEndAndOpensAReport() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.lable_button_ss).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        SearchProductListForName search = Robolectric.buildActivity(SearchProductListForName.class, started).setup().get();
        PullToRefreshListView list = (PullToRefreshListView) search.findViewById(R.id.list);

        search.findViewById(R.id.search_for_condition).performClick();
        assertEquals("请输入条件后点击查询", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.input_condition)).setText("保湿");
        search.findViewById(R.id.search_for_condition).performClick();
        // The first page holds 10 rows.
        Wait.until(() -> rows(list).getCount() == 10);

        search.onRefresh(list);
        // The second page adds the last 2 rows, so index 11 is the final row.
        Wait.until(() -> rows(list).getCount() == 12);
        TextView lastName = (TextView) rows(list).getView(11, null, list).findViewById(R.id.name);
        assertEquals("胶原蛋白保湿眼霜", lastName.getText().toString());

        search.onRefresh(list);
        Wait.until(() -> "加载完毕,已经到底了.".equals(ShadowToast.getTextOfLatestToast()));
        // Once the end has been reached, a further refresh must show no new dialog and add no
        // rows, so the dialog count is taken first.
        int dialogs = ShadowDialog.getShownDialogs().size();
        search.onRefresh(list);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(12, rows(list).getCount());

        rows(list).getView(0, null, list).performClick();
        // Opening the report waits on the network; peek leaves the intent in place for the
        // assertion below.
        Wait.until(() -> shadowOf(search).peekNextStartedActivity() != null);
        assertEquals(ProductReport.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }
}
