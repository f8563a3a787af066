/*
 * Lets the user search goods by keyword, page through the results in a pull-to-refresh list, and
 * open a tapped product's report. The search button starts a fresh query, and pulling from the
 * list's end loads the next page. Both go through doSearch, which runs the network call on a
 * worker thread and hands the reply to a QHandler. The fields data, currentPage, islast and
 * isloading carry paging state across calls, and the data list backs the ProductList adapter.
 * Cancelling either loading dialog marks its handler abandoned, so late replies do not update the
 * screen.
 */
package com.rendavio.hufu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rendavio.hufu.adapter.ProductList;
import com.rendavio.hufu.util.App;
import com.rendavio.hufu.util.QDialog;
import com.rendavio.hufu.util.QHandler;
import com.rendavio.hufu.util.net.Echo;
import com.rendavio.hufu.util.net.Net;
import com.rendavio.hufu.util.net.request.Def;
import com.rendavio.hufu.util.net.request.RespGoodsReport;
import com.rendavio.hufu.util.net.request.RespListViewGoods;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchProductListForName extends ActionBarActivity implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener, ProductList.ItemClickListener {
    private PullToRefreshListView lv;

    /**
     * Backs the adapter directly, so it is changed in place and followed by notifyDataSetChanged
     * rather than being replaced.
     */
    private ArrayList<RespListViewGoods> data = new ArrayList<RespListViewGoods>();
    private ProductList ada = null;
    /**
     * onRefresh ignores pulls while this is true, so two page loads never overlap.
     */
    private volatile boolean isloading = false;

    /**
     * Count of rows loaded so far for the current keyword, sent as the page parameter on the next
     * load; for example, after two replies of 20 rows it is 40.
     */
    private int currentPage = 0;
    /**
     * Set once a reply comes back empty; further page loads are refused until a new search resets
     * it.
     */
    private boolean islast = false;
    /**
     * Trimmed keyword captured at the last fresh search; page loads reuse it even if the input box
     * has changed since.
     */
    private String searchValue;

    @Override
    public void onPause() {
        super.onPause();
        // umeng add
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // umeng add
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_search_for_name);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.search_for_condition).setOnClickListener(this);
        lv = (PullToRefreshListView) findViewById(R.id.list);
        lv.setAdapter(ada = new ProductList(this, data, this));
        // Only pulling from the bottom triggers onRefresh, which serves as "load more".
        lv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        lv.getRefreshableView().setSelector(android.R.color.transparent);
        lv.setOnRefreshListener(this);
    }



    /**
     * @param isload true 加载下一页, false 重新查询并清除数据
     * @return 0 表示未发起查询, 1 表示已开始查询
     */
    private int doSearch(boolean isload) {
        // A fresh search resets paging and empties the list before reading the input, so an empty
        // keyword still leaves a cleared list and returns 0 without sending a request.
        if (!isload) {
            currentPage = 0;
            islast = false;
            data.clear();
            ada.notifyDataSetChanged();
            EditText et = (EditText) findViewById(R.id.input_condition);
            searchValue = et.getText().toString().trim();
            if ("".equals(searchValue)) {
                Toast.makeText(this, "请输入条件后点击查询", Toast.LENGTH_LONG).show();
                return 0;
            }
        } else {
            // Loading more needs an earlier non-empty keyword and a result set that is not yet
            // exhausted.
            if (searchValue == null || "".equals(searchValue) || islast) {
                return 0;
            }
        }
        isloading = true;
        final Dialog dlg = QDialog.createLoadingDialog(this, "请稍等...");
        dlg.setCanceledOnTouchOutside(false);
        // Message what 0 means the keyword could not be encoded; what 1 carries the Echo reply
        // from the server.
        final QHandler h = new QHandler() {
            @Override
            public void handleMessage(Message msg) {
                // After a cancel the reply is dropped, but the busy flag and the pull indicator
                // are still reset so that later pulls work.
                if (getCode() == CODE_ABANDON) {
                    isloading = false;
                    lv.onRefreshComplete();
                } else {
                    dlg.dismiss();
                    switch (msg.what) {
                        case 0:
                            Toast.makeText(SearchProductListForName.this,
                                    "您输入的关键字有问题，请重新输入后尝试", Toast.LENGTH_LONG)
                                    .show();
                            break;
                        case 1:
                            Echo<ArrayList<RespListViewGoods>> goods = (Echo<ArrayList<RespListViewGoods>>) msg.obj;
                            switch (goods.getStatus()) {
                                case Def.STATUS_SUCCESS:
                                    if (goods.getObj().size() > 0) {
                                        data.addAll(goods.getObj());
                                        ada.notifyDataSetChanged();
                                        // Advances by the number of rows received, not by one, so
                                        // the next request continues after the last row shown.
                                        currentPage += goods.getObj().size();
                                    } else {
                                        // An empty first page just marks the end silently; only an
                                        // empty follow-up page tells the user the bottom has been
                                        // reached.
                                        if (isload) {
                                            Toast.makeText(SearchProductListForName.this,
                                                    "加载完毕,已经到底了.", Toast.LENGTH_LONG)
                                                    .show();
                                        }
                                        islast = true;
                                    }
                                    break;
                                default:
                                    Toast.makeText(SearchProductListForName.this,
                                            "查询发生了错误..请重试看看", Toast.LENGTH_LONG)
                                            .show();
                                    break;
                            }
                            break;
                    }
                    isloading = false;
                    lv.onRefreshComplete();
                }
            }
        };
        Thread t = new Thread() {
            @Override
            public void run() {
                // If UTF-8 encoding throws, valueEncode stays null and message 0 reports a bad
                // keyword.
                String valueEncode = null;
                try {
                    valueEncode = URLEncoder.encode(searchValue, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (valueEncode == null) {
                    h.sendEmptyMessage(0);
                    return;
                }
                int page = 0;
                // A fresh search always asks from 0; currentPage has already been reset to 0 in
                // that case anyway.
                if (isload) {
                    page = currentPage;
                }
                Echo<ArrayList<RespListViewGoods>> goods = Net
                        .queryObjArray(
                                "goodsInfo/queryGoodsKeyword.do?keyword="
                                        + valueEncode + "&page=" + page,
                                RespListViewGoods.class);
                Message msg = h.obtainMessage();
                msg.obj = goods;
                msg.what = 1;
                h.sendMessage(msg);
            }
        };
        t.start();
        // Cancelling the dialog only flags the handler; the worker thread still completes its
        // request.
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                h.setCode(QHandler.CODE_ABANDON);
            }
        });
        dlg.show();
        return 1;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.search_for_condition:
                doSearch(false);
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        data.clear();
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // A pull during a running load is ignored; the running request ends the indicator when its
        // reply arrives.
        if (isloading) {
            return;
        }
        int flag = doSearch(true);
        // When no request was started, nothing else would end the refresh, so the indicator is
        // closed 500 ms later through the list's message queue.
        if (flag == 0) {
            lv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lv.onRefreshComplete();
                }
            }, 500);
            return;
        }
    }

    @Override
    public void onClick(int position) {
        // The tapped row's id is read here on the UI thread and captured, so the worker thread
        // uses this value even if the list changes afterwards.
        final String id = data.get(position).getId();
        final Dialog dlg = QDialog.createLoadingDialog(this, "加载中...");
        final QHandler h = new QHandler() {
            @Override
            public void handleMessage(Message msg) {
                // A cancelled dialog means the user gave up waiting, so the reply is dropped
                // without opening the report.
                if (getCode() == CODE_ABANDON) {
                    return;
                }
                dlg.dismiss();
                Echo<RespGoodsReport> e = (Echo<RespGoodsReport>) msg.obj;
                switch (e.getStatus()) {
                    case Def.STATUS_SUCCESS:
                        // The report is passed through ProductReport's static setter rather than
                        // the Intent, and it is set just before the activity starts.
                        ProductReport.setGoods(e.getObj());
                        startActivity(new Intent(SearchProductListForName.this,
                                ProductReport.class));
                        break;
                    default:
                        Toast.makeText(SearchProductListForName.this, "获取产品信息失败.",
                                Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
        Thread t = new Thread() {
            @Override
            public void run() {
                Echo<RespGoodsReport> e = Net.queryObj(
                        "goodsInfo/getGoodsById.do?idd="
                                + App.getIdd() + "&id=" + id,
                        RespGoodsReport.class);
                h.sendObjMessage(e);
            }
        };
        t.start();
        dlg.setCanceledOnTouchOutside(false);
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                h.setCode(QHandler.CODE_ABANDON);
            }
        });

        dlg.show();
    }
}
