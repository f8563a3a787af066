/*
 * Shows a report for a set of selected problem IDs. It lists one row per ID and fetches a combined
 * opinion text from the server in the background. The ID list is static and must be set through
 * setSelItems before the activity starts. onCreate reads that list to build the rows, and
 * getNetData reads it to form the request. Tapping one of the first three rows opens
 * CrossProblemSingleShow for that row's ID.
 */
package com.rendavio.hufu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rendavio.hufu.util.QHandler;
import com.rendavio.hufu.util.net.Echo;
import com.rendavio.hufu.util.net.Net;
import com.rendavio.hufu.util.net.request.Def;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ProblemCrossBaseReport extends ActionBarActivity implements View.OnClickListener {

    /**
     * Shared by every instance. setSelItems replaces the reference rather than copying the list,
     * so the caller's list is the one read here.
     */
    private static List<Integer> ids = new ArrayList<Integer>();
    /**
     * Row labels in the same order as ids, so values.get(i) is the title for ids.get(i).
     */
    private List<String> values=new ArrayList<String>();
    private QHandler getHandler;

    public static void setSelItems(ArrayList<Integer> sels) {
            ids = sels;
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
        setContentView(R.layout.activity_problem_cross_base_report);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout layout=(LinearLayout)findViewById(R.id.button_layout);

        View loading=super.findViewById(R.id.loading_frame);
        Animation hyperspaceJumpAnimation= AnimationUtils.loadAnimation(this, R.anim.load_animation);
        loading.findViewById(R.id.img).startAnimation(hyperspaceJumpAnimation);
        // The request starts before the rows are built. Both read the same static ids.
        getNetData();
        // Reveals the i-th child of button_layout for each ID, so the layout needs at least
        // ids.size() RelativeLayout children. The tag stores the row index, not the problem ID;
        // onClick maps the index back through ids.
        for(int i=0;i<ids.size();i++){
            RelativeLayout relativeLayout=(RelativeLayout) layout.getChildAt(i);
            relativeLayout.setVisibility(View.VISIBLE);
            values.add(Def.TITLE_WITH_PROB_TABLE[ids.get(i)]);
            TextView textView=(TextView)relativeLayout.findViewById(R.id.text);
            textView.setText(values.get(i));
            relativeLayout.setTag(i);
            relativeLayout.setOnClickListener(this);
        }
    }
    private void getNetData(){
        // Only a success status fills text_content and swaps the loading frame for the content.
        // Any other status leaves the views as they were.
        final QHandler h=new QHandler(){
            @Override
            public void handleMessage(Message msg) {
                View loading = findViewById(R.id.loading_frame);
                View linearlayout=findViewById(R.id.linearlayout);
                Echo<String> obj = (Echo<String>) msg.obj;
                if (obj.getStatus() == Def.STATUS_SUCCESS) {
                    String opinion=obj.getObj().toString();
                    TextView textView=(TextView)findViewById(R.id.text_content);
                    textView.setText(opinion);
                    loading.setVisibility(View.GONE);
                    linearlayout.setVisibility(View.VISIBLE);

                }
            }
        };
        new Thread(){
            @Override
            public void run() {
                List<NameValuePair> parameters = new ArrayList<>();
                // The IDs go out as one JSON array string. For example, ids [3, 7] becomes the
                // value "[3,7]".
                parameters.add(new BasicNameValuePair("ids", JSON.toJSONString(ids)));
                Echo<String> obj = Net.queryObj("/problemCross/getOpinionForSelected.do",
                        parameters, String.class);
                h.sendObjMessage(obj);
            }
        }.start();


    }
    @Override
    public void onClick(View v) {
        Intent intent;
        // The tag is the row index set in onCreate. Rows 0 to 2 each open CrossProblemSingleShow
        // for the ID at that index; for example, with ids [5, 9], a tap on row 1 opens problem 9.
        // Any higher index does nothing.
        switch ((int)v.getTag()){
            case 0:
                CrossProblemSingleShow.setProblemID(ids.get((int)v.getTag()));
                intent=new Intent(this,CrossProblemSingleShow.class);
                startActivity(intent);
                break;
            case 1:
                CrossProblemSingleShow.setProblemID(ids.get((int)v.getTag()));
                intent=new Intent(this,CrossProblemSingleShow.class);
                startActivity(intent);
                break;
            case 2:
                CrossProblemSingleShow.setProblemID(ids.get((int)v.getTag()));
                intent=new Intent(this,CrossProblemSingleShow.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
