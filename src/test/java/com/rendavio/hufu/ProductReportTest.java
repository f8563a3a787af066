/*
 * Robolectric tests of the goods report screen against the local backend. open() fetches a record
 * with Net.queryObj, hands it to ProductReport through the static setGoods and only then builds
 * the activity, so that order must be kept. The tests check the text fields, the data held by the
 * pie and bar charts, the purchase table's tags and click intent, the slideshow, and the sections
 * that are hidden for a record without extension data.
 */
package com.rendavio.hufu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.rendavio.hufu.backend.BackendServer;
import com.rendavio.hufu.custom.MSlideShow;
import com.rendavio.hufu.util.net.Echo;
import com.rendavio.hufu.util.net.Net;
import com.rendavio.hufu.util.net.request.RespGoodsReport;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductReportTest {
    @Before
    public void start() throws IOException {
        // The backend has to be up before Main is built and before any query.
        BackendServer.start();
        // Main is set up before each test so the app-wide start-up it performs has run before a
        // report is opened.
        Robolectric.buildActivity(Main.class).setup();
    }

    /** Fetches the report as the list screens do, hands it over and opens the screen. */
    static ProductReport open(String id) {
        // The idd parameter is fixed to x; a status other than 1 fails the test here, before a
        // broken record reaches the screen.
        Echo<RespGoodsReport> e = Net.queryObj("goodsInfo/getGoodsById.do?idd=x&id=" + id, RespGoodsReport.class);
        assertEquals(1, e.getStatus());
        // The record is passed through a static setter rather than the intent, so it must be set
        // before the activity is built.
        ProductReport.setGoods(e.getObj());
        return Robolectric.buildActivity(ProductReport.class).setup().get();
    }

    static String text(ProductReport r, int id) {
        return ((TextView) r.findViewById(id)).getText().toString();
    }

    /**
     * Flattens chart entries to their float values so they compare with Arrays.asList of floats;
     * Float.equals is exact, so 0.8f must match bit for bit.
     */
    static List<Float> values(List<? extends Entry> entries) {
        List<Float> v = new ArrayList<>();
        for (Entry e : entries) {
            v.add(e.getVal());
        }
        return v;
    }

    @Test
    public void reportShowsGoodsChartsAndPurchaseButtons() {
        ProductReport r = open("1");
        assertEquals("雪肌精保湿修护精华乳液", text(r, R.id.product_name));
        assertEquals("雪肌精", text(r, R.id.product_brand));
        assertEquals("￥329", text(r, R.id.price));
        assertEquals("推荐意见", text(r, R.id.recommand_title));
        // product_info is a newline-joined list of label lines, and only its first and last lines
        // are checked.
        assertTrue(text(r, R.id.product_info).startsWith("产品名称：雪肌精保湿修护精华乳液\n品牌名称：雪肌精\n适用人群：所有肤质"));
        assertTrue(text(r, R.id.product_info).endsWith("产品规格：140 ml\n保质期限：3年\n原产地点：日本\n功         效：保湿修护"));

        PieChart pie = (PieChart) r.findViewById(R.id.chart_safe_distributed);
        // Record 1 has 6 excellent and 3 ordinary ingredients and no poor ones, so the pie shows
        // two slices.
        assertEquals(Arrays.asList("优质成分", "普通成分"), pie.getData().getXVals());
        assertEquals(Arrays.asList(6f, 3f), values(pie.getData().getDataSets().get(0).getYVals()));
        BarChart bars = (BarChart) r.findViewById(R.id.barchart_function_distributed);
        assertEquals(Arrays.asList("保湿", "修护", "美白"), bars.getData().getXVals());
        // Bar values are shares from 0 to 1, and a zero share still keeps its bar and label.
        assertEquals(Arrays.asList(0.8f, 0.6f, 0f), values(bars.getData().getDataSets().get(0).getYVals()));

        TableLayout buy = (TableLayout) r.findViewById(R.id.tablelayout);
        assertEquals(2, buy.getChildCount());
        List<Object> urls = new ArrayList<>();
        // Purchase buttons sit in a 2x2 table, and their tags hold the shop URLs in row-major
        // order.
        for (int i = 0; i < 2; i++) {
            TableRow row = (TableRow) buy.getChildAt(i);
            assertEquals(2, row.getChildCount());
            urls.add(row.getChildAt(0).getTag());
            urls.add(row.getChildAt(1).getTag());
        }
        assertEquals(Arrays.asList("https://shop.example/tm/1", "https://shop.example/tb/1", "https://shop.example/jm/1",
                "https://shop.example/jd/1"), urls);
        ((TableRow) buy.getChildAt(0)).getChildAt(0).performClick();
        Intent view = shadowOf(r).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://shop.example/tm/1", view.getDataString());

        r.findViewById(R.id.bigcircle_posts).performClick();
        // The posts circle only shows a toast.
        assertEquals("这个功能还在还发中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pieSlicesKeepTheirLabelsWhenTheExcellentShareIsZero() {
        // Record 2 has no excellent ingredients, so the labels start at the ordinary one and the
        // entries are renumbered 0 and 1, each slice pointing at its own label.
        PieChart pie = (PieChart) open("2").findViewById(R.id.chart_safe_distributed);
        assertEquals(Arrays.asList("普通成分", "劣质成分"), pie.getData().getXVals());
        List<? extends Entry> slices = pie.getData().getDataSets().get(0).getYVals();
        assertEquals(Arrays.asList(7f, 3f), values(slices));
        assertEquals(0, slices.get(0).getXIndex());
        assertEquals(1, slices.get(1).getXIndex());
    }

    @Test
    public void slideshowTakesNewImagesAfterItsPagesWereShown() {
        ProductReport r = open("1");
        MSlideShow show = (MSlideShow) r.findViewById(R.id.big_image);
        // The slideshow builds its pages in posted work, which runs only when the looper is idled.
        ShadowLooper.idleMainLooper();
        assertTrue(show.getChildCount() > 0);
        // Setting new images after pages were shown must rebuild the pages: one image gives
        // exactly one child.
        show.setImages(new String[] {"a.png"});
        ShadowLooper.idleMainLooper();
        assertEquals(1, show.getChildCount());
    }

    @Test
    public void reportWithoutExtHidesTheThreeSections() {
        // Record 13 has no extension data: the recommendation title changes, the logo is hidden,
        // the effect line still ends the info text, and all six section views are GONE.
        ProductReport r = open("13");
        assertEquals("意见建议", text(r, R.id.recommand_title));
        assertEquals(View.GONE, r.findViewById(R.id.recommand_logo).getVisibility());
        assertTrue(text(r, R.id.product_info).endsWith("功         效：防晒 SPF50"));
        for (int id : new int[] {R.id.title_safe_distributed, R.id.chart_safe_distributed, R.id.title_function_distributed,
                R.id.barchart_function_distributed, R.id.title_buy, R.id.tablelayout}) {
            assertEquals(View.GONE, r.findViewById(id).getVisibility());
        }
    }
}
