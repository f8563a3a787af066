/*
 * On create, starts the goods query on a background thread before the layout is even set. The
 * views are looked up only inside the handler, when the reply arrives, so that order works. The
 * problem id is static and must be set through setProblemID before launch.
 */
package com.rendavio.hufu;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.rendavio.hufu.adapter.ProductList;
import com.rendavio.hufu.custom.MListViewFHeight;
import com.rendavio.hufu.util.QHandler;
import com.rendavio.hufu.util.net.Echo;
import com.rendavio.hufu.util.net.Net;
import com.rendavio.hufu.util.net.request.Def;
import com.rendavio.hufu.util.net.request.RespListViewGoods;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Shows the goods list for the problem id passed in through setProblemID, with a loading animation
 * until the reply arrives.
 */
public class CrossProblemSingleShow extends ActionBarActivity implements ProductList.ItemClickListener, View.OnClickListener {

    /**
     * Shared static state, read only when the query thread builds its URL.
     */
    private static Integer problem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called before setContentView, which is fine because the handler looks up its views only
        // once the network reply is delivered.
        getNetData();
        super.setContentView(R.layout.activity_cross_problem_singleshow);

        View loading_frame = super.findViewById(R.id.loading_frame);
        Animation an = AnimationUtils.loadAnimation(this, R.anim.load_animation);
        loading_frame.findViewById(R.id.img).startAnimation(an);
        super.findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private void getNetData() {
        final QHandler h = new QHandler() {
            @Override
            public void handleMessage(Message msg) {
                Echo<ArrayList<RespListViewGoods>> r = (Echo<ArrayList<RespListViewGoods>>) msg.obj;
                // On any status other than success, the loading frame stays visible and the list
                // stays hidden, with no retry.
                if (r.getStatus() == Def.STATUS_SUCCESS) {
                    View relativelayout = CrossProblemSingleShow.this.findViewById(R.id.mainrelativelayout);
                    View loading_frame = CrossProblemSingleShow.this.findViewById(R.id.loading_frame);
                    MListViewFHeight list = (MListViewFHeight) CrossProblemSingleShow.this.findViewById(R.id.list);
                    // This activity is passed as the item click listener, but onClick(int) is
                    // empty, so tapping a product does nothing.
                    ProductList adapter = new ProductList(CrossProblemSingleShow.this, r.getObj(), CrossProblemSingleShow.this);
                    list.setAdapter(adapter);

                    loading_frame.setVisibility(View.GONE);
                    relativelayout.setVisibility(View.VISIBLE);
                }
            }
        };

        new Thread() {
            @Override
            public void run() {
                Echo<ArrayList<RespListViewGoods>> r =
                        Net.queryObjArray("goodsInfo/test.do?idd=" + String.valueOf(problem), RespListViewGoods.class);

                h.sendObjMessage(r);
            }
        }.start();
    }

    /**
     * Item taps from ProductList land here and are ignored.
     */
    @Override
    public void onClick(int i) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case (R.id.back): {
                super.finish();
                break;
            }
        }
    }

    public static void setProblemID(Integer id) {
        problem = id;
    }
}
