/*
 * The home tab: an ad slideshow built from three fixed image paths, above a list of RespBBSinfo
 * items shown through a BbsList adapter. The list is backed by the data field, which starts empty.
 * The surrounding scroll view supports pull-to-refresh from the bottom only, and onRefresh just
 * waits 500 ms before ending the refresh.
 */
package com.rendavio.hufu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rendavio.hufu.adapter.BbsList;
import com.rendavio.hufu.custom.MListViewFHeight;
import com.rendavio.hufu.custom.MSlideShow;
import com.rendavio.hufu.util.net.request.RespBBSinfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FragMainHome extends FragmentBase implements
        BbsList.ItemClickListener, PullToRefreshBase.OnRefreshListener {

    private MListViewFHeight lv;
    /**
     * The same list object is handed to the adapter, so the adapter reads whatever this list
     * holds.
     */
    private ArrayList<RespBBSinfo> data = new ArrayList<RespBBSinfo>();
    private BbsList ada = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.frag_main_home, container,
                false);

        // 产品广告页
        setShowProduct(root);
        lv = (MListViewFHeight) root.findViewById(R.id.list);
        PullToRefreshScrollView scroll = (PullToRefreshScrollView) root.findViewById(R.id.scroll);

        lv.setAdapter(ada = new BbsList(getActivity(), data, this));

        // Only a pull at the bottom end of the scroll view triggers onRefresh.
        scroll.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        scroll.setOnRefreshListener(this);

        return root;
    }

    private void setShowProduct(View view) {
        // Relative image paths handed to MSlideShow, which also drives the indicator circles in
        // slideshow_circle_layout.
        String[] images = new String[]{"2/4901872818310_1.jpg", "2/4901872818310_2.jpg",
                "2/4901872818310_3.jpg"};
        MSlideShow ms = (MSlideShow) view.findViewById(R.id.ad);
        ms.setSlideshowCircleLayout((LinearLayout) view.findViewById(R.id.slideshow_circle_layout));
        ms.setImages(images);
    }

    @Override
    public void onClick(int position) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics page tracking under the name "FragHome".
        MobclickAgent.onPageEnd("FragHome");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FragHome");
    }


    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        refreshView.onRefreshComplete();
    }
}
