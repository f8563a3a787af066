/*
 * Collects user feedback and keeps an unsent draft in the default SharedPreferences under
 * "feedbackValue". The draft is loaded in onCreate and saved on back, in onDestroy and just before
 * each submit. A successful submit clears it to "". A TextWatcher keeps feedbackValue equal to the
 * trimmed text. Submitting shows a cancellable loading dialog and posts idd and value from a
 * background thread, and a QHandler reports the result.
 */
package com.rendavio.hufu;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.rendavio.hufu.util.App;
import com.rendavio.hufu.util.QDialog;
import com.rendavio.hufu.util.QHandler;
import com.rendavio.hufu.util.net.Echo;
import com.rendavio.hufu.util.net.Net;
import com.rendavio.hufu.util.net.request.Def;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FeedBack extends ActionBarActivity implements View.OnClickListener {

    private EditText feedback;
    /**
     * Trimmed copy of the editor text. It is the value that gets saved as the draft and sent to
     * the server.
     */
    private String feedbackValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_feedback);
        feedback = (EditText) super.findViewById(R.id.feedback);
        // Falls back to "" when no draft has been saved yet.
        feedbackValue = PreferenceManager.getDefaultSharedPreferences(this).getString("feedbackValue", "");

        feedback.setText(feedbackValue);
        super.findViewById(R.id.back).setOnClickListener(this);
        super.findViewById(R.id.commit).setOnClickListener(this);

        feedback.requestFocus();

        feedback.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the editor itself rather than s. Trimming turns whitespace-only input into
                // "".
                feedbackValue = feedback.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }

        });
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

    @Override
    protected void onDestroy() {
        // Saving here keeps the draft however the screen is left. After a successful submit,
        // feedbackValue is already "", so the stored draft is cleared.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("feedbackValue", feedbackValue).commit();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case (R.id.back): {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putString("feedbackValue", feedbackValue).commit();
                super.finish();
                break;
            }
            case (R.id.commit): {
                // Re-read at submit time, so the check below sees the latest text.
                feedbackValue = feedback.getText().toString().trim();
                // Rejects empty and whitespace-only feedback with a toast and sends nothing.
                if ("".equals(feedbackValue)) {
                    Toast t = Toast.makeText(this, "请输入反馈的内容后点击提交，谢谢", Toast.LENGTH_LONG);
                    t.show();
                    return;
                }

                // Saved before sending, so a failed or abandoned submit still keeps the draft.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putString("feedbackValue", feedbackValue).commit();
                final Dialog dlg = QDialog.createLoadingDialog(this, "请稍等...");
                final QHandler h = new QHandler() {

                    @Override
                    public void handleMessage(Message msg) {
                        // The dialog is dismissed first, before the abandon check, whatever the
                        // outcome.
                        dlg.dismiss();
                        if (getCode() != CODE_ABANDON) {

                            Echo<String> obj = (Echo<String>) msg.obj;
                            if (obj.getStatus() == Def.STATUS_SUCCESS) {
                                Toast t = Toast.makeText(FeedBack.this, "提交成功，感谢您的意见", Toast.LENGTH_LONG);
                                t.show();
                                // Success clears both the field and the stored draft before the
                                // screen closes. A failure leaves both as they are so the user can
                                // retry.
                                feedbackValue = "";
                                PreferenceManager.getDefaultSharedPreferences(FeedBack.this).edit().putString("feedbackValue", feedbackValue).commit();
                                FeedBack.super.finish();
                            } else {
                                Toast t = Toast.makeText(FeedBack.this, "发生错误，提交失败", Toast.LENGTH_LONG);
                                t.show();
                            }
                        }
                    }
                };

                dlg.setCanceledOnTouchOutside(false);
                // Cancelling the dialog marks the handler abandoned, so the reply produces no
                // toast and no finish. The request itself still completes.
                dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface arg0) {
                        h.setCode(QHandler.CODE_ABANDON);
                    }
                });
                dlg.show();

                new Thread() {
                    @Override
                    public void run() {
                        List<NameValuePair> param = new ArrayList<NameValuePair>();

                        param.add(new BasicNameValuePair("idd", App.getIdd()));
                        // Read on the background thread. It holds the value checked above because
                        // nothing changes it between the check and the start of the thread.
                        param.add(new BasicNameValuePair("value", feedbackValue));
                        Echo<String> r = Net.queryObj("aboutUser/commitFeedback.do", param, String.class);
                        h.sendObjMessage(r);
                    }
                }.start();
                break;
            }
        }
    }
}
