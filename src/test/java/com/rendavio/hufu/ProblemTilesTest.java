/*
 * Robolectric test of the main screen's problem tiles. It counts the pager pages and the title
 * views, drives the page-indicator circles and checks which drawable each circle shows. It then
 * clicks one tile and opens the activity that its intent names. collect and drawableOf are the
 * view-tree helpers the test relies on.
 */
package com.rendavio.hufu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendavio.hufu.util.net.request.Def;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ProblemTilesTest {
    /**
     * Depth-first, pre-order walk that appends every view whose id equals id, the root included; a
     * matching group still has its children searched, so nested views with the same id are all
     * collected.
     */
    static void collect(View v, int id, List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    static int drawableOf(View circle) {
        // Returns the resource id that Robolectric recorded when the circle's drawable was
        // created; a view that is not an ImageView throws ClassCastException here.
        return shadowOf(((ImageView) circle).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tilesFillFivePagesAndOpenTheirProblem() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Runs work already posted to the main looper so the pager's pages exist before they are
        // counted.
        ShadowLooper.idleMainLooper();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());

        List<View> titles = new ArrayList<>();
        collect(pager, R.id.title, titles);
        assertEquals(Def.TITLE_WITH_PROB_TABLE.length, titles.size());
        TextView blackhead = null;
        for (View t : titles) {
            // Tile titles are stacked one character per line; the report caption checked at the
            // end carries the same text without the line breaks.
            if ("黑\n头\n白\n头".equals(((TextView) t).getText().toString())) {
                blackhead = (TextView) t;
            }
        }

        LinearLayout circles = (LinearLayout) main.findViewById(R.id.circles);
        // Clicking circle index 3 must move the pager to page 3 and turn that circle black, while
        // circle 0, the first page, turns white.
        circles.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(R.drawable.searchsearch_page_circle_black, drawableOf(circles.getChildAt(3)));
        assertEquals(R.drawable.searchsearch_page_circle_white, drawableOf(circles.getChildAt(0)));

        ((View) blackhead.getParent()).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ProblemSingleBaseReport.class.getName(), started.getComponent().getClassName());
        // Only create() is run, which is enough for the caption to be read from the started
        // intent.
        ProblemSingleBaseReport report = Robolectric.buildActivity(ProblemSingleBaseReport.class, started).create().get();
        assertEquals("黑头白头", ((TextView) report.findViewById(R.id.title_caption)).getText().toString());
    }
}
