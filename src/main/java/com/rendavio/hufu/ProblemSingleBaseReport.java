/*
 * Shows the summary for one problem: its title, a short explanation and a list of recommended
 * goods loaded from the server. The problem ID is static and set through setProblemID before
 * launch. That one ID drives the title, the request and the detail page. doGet fetches the summary
 * on a background thread and returns it through getHandler. onDestroy marks that handler
 * abandoned, so a late reply is ignored. Tapping a recommended item fetches that product's report
 * the same way and passes it to ProductReport before opening it.
 */
package com.rendavio.hufu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.rendavio.hufu.adapter.ProductList;
import com.rendavio.hufu.custom.MListViewFHeight;
import com.rendavio.hufu.util.App;
import com.rendavio.hufu.util.QDialog;
import com.rendavio.hufu.util.QHandler;
import com.rendavio.hufu.util.net.Echo;
import com.rendavio.hufu.util.net.Net;
import com.rendavio.hufu.util.net.request.Def;
import com.rendavio.hufu.util.net.request.RespGoodsReport;
import com.rendavio.hufu.util.net.request.RespListViewGoods;
import com.rendavio.hufu.util.net.request.RespProblemSinglePreview;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ProblemSingleBaseReport extends ActionBarActivity implements View.OnClickListener,
        ProductList.ItemClickListener {

    /**
     * Used both as the index into Def.TITLE_WITH_PROB_TABLE and as the server ID. It keeps its
     * last value between launches.
     */
    private static int problemID = 0;
    private QHandler getHandler;
    /**
     * Recommended goods from the last successful reply. The item click handler indexes into this
     * list by list position.
     */
    private List<RespListViewGoods> data = new ArrayList<>();

    public static void setProblemID(int id) {
        problemID = id;
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_single_base_report);
        View loading = super.findViewById(R.id.loading_frame);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.load_animation);
        loading.findViewById(R.id.img).startAnimation(hyperspaceJumpAnimation);
        super.findViewById(R.id.back).setOnClickListener(this);
        super.findViewById(R.id.more_detail).setOnClickListener(this);
        ((TextView) super.findViewById(R.id.title_caption)).setText(Def.TITLE_WITH_PROB_TABLE[problemID]);
        doGet();
    }

    @Override
    protected void onDestroy() {
        if (getHandler != null) {
            // A reply that arrives after this still reaches handleMessage, but the code check
            // there skips all view work.
            getHandler.setCode(QHandler.CODE_ABANDON);
        }
        super.onDestroy();
    }

    private void doGet() {
        getHandler = new QHandler() {
            @Override
            public void handleMessage(Message msg) {
                if (this.getCode() != CODE_ABANDON) {
                    View loading = findViewById(R.id.loading_frame);
                    View pageFrame = findViewById(R.id.page_frame);
                    Echo<RespProblemSinglePreview> r = (Echo<RespProblemSinglePreview>) msg.obj;
                    if (r.getStatus() == Def.STATUS_SUCCESS) {
                        // The server list replaces data, so the adapter and the item click handler
                        // work on the same list.
                        data = r.getObj().getRecommandGoods();
                        // Both a null list and an empty list hide the whole recommendation
                        // section.
                        if (data == null||data.size()==0) {
                            findViewById(R.id.recommand_part).setVisibility(View.GONE);
                        }
                        ((TextView) findViewById(R.id.problem_value)).setText(r.getObj().getSimpleExplanation());
                        MListViewFHeight list = (MListViewFHeight) findViewById(R.id.list);
                        ProductList adapter = new ProductList(ProblemSingleBaseReport.this, data,
                                ProblemSingleBaseReport.this);
                        list.setAdapter(adapter);
                        pageFrame.setVisibility(View.VISIBLE);
                        loading.setVisibility(View.GONE);
                        list.relayout();
                    } else {
                        // On failure the loader goes away but page_frame stays hidden, leaving
                        // only the toast.
                        loading.setVisibility(View.GONE);
                        Toast.makeText(ProblemSingleBaseReport.this, "暂时这个问题相关的资料", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                // The problem ID is appended straight to the query string; for example, ID 12
                // requests /problemSingle/getForID.do?id=12.
                Echo<RespProblemSinglePreview> r = Net.queryObj("/problemSingle/getForID.do?id=" +
                        problemID, RespProblemSinglePreview.class);
                getHandler.sendObjMessage(r);
            }
        }.start();
    }

    @Override
    public void onClick(View view) {
        Intent i;
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.more_detail:
                // The detail page gets the same title and problem ID as this screen. They are
                // handed over through WebViewPreview's static setter before the activity is
                // started.
                WebViewPreview.setValue(Def.TITLE_WITH_PROB_TABLE[problemID], "http://app.example:13881/hufu/problemSingle/view.do?id=" + problemID);
                i = new Intent(ProblemSingleBaseReport.this, WebViewPreview.class);
                startActivity(i);
                break;
        }
    }

    @Override
    public void onClick(int position) {
        // Does nothing until data is set. The position comes from ProductList and is used directly
        // as an index into data.
        if (data != null) {
            final String id = data.get(position).getId();
            final Dialog dlg = QDialog.createLoadingDialog(this, "加载中...");
            final QHandler h = new QHandler() {
                @Override
                public void handleMessage(Message msg) {
                    if (this.getCode() != CODE_ABANDON) {
                        dlg.dismiss();
                        Echo<RespGoodsReport> e = (Echo<RespGoodsReport>) msg.obj;
                        if (e.getStatus() == Def.STATUS_SUCCESS) {
                            // The report must be stored before startActivity, because
                            // ProductReport builds its page from these static fields in its
                            // onCreate.
                            ProductReport.setGoods(e.getObj());
                            Intent i = new Intent(ProblemSingleBaseReport.this, ProductReport.class);
                            startActivity(i);
                        } else {
                            Toast.makeText(ProblemSingleBaseReport.this, "获取产品信息失败.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            };
            new Thread() {
                @Override
                public void run() {
                    // The request carries the value from App.getIdd() together with the tapped
                    // item's ID.
                    Echo<RespGoodsReport> e = Net.queryObj("goodsInfo/getGoodsById.do?idd=" +
                            App.getIdd() + "&id=" + id, RespGoodsReport.class);
                    h.sendObjMessage(e);
                }
            }.start();
            // Touching outside the dialog will not close it. A cancel, such as the back key, marks
            // the handler abandoned, so the later reply neither dismisses the dialog nor opens the
            // report.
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
}
