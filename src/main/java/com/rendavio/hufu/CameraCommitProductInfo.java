/*
 * Lets the user pick two photos, a product photo and a second one that the toasts call the product
 * ingredient image, then uploads both with a barcode. Taps on the two image views open
 * PhotoSelectorActivity, and onActivityResult stores the returned local paths in image_path and
 * cf_path and shows previews. The commit button runs doUpload, which posts both files on a
 * background thread and hands the reply string to a QHandler for the UI work. The static barcode
 * must be set through setBarcode before the upload runs, because doUpload reads it only when it
 * builds the URL.
 */
package com.rendavio.hufu;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.rendavio.hufu.util.App;
import com.rendavio.hufu.util.Q;
import com.rendavio.hufu.util.QDialog;
import com.rendavio.hufu.util.QHandler;
import com.rendavio.hufu.util.net.Echo;
import com.rendavio.hufu.util.net.Net;
import com.rendavio.hufu.util.net.UploadUtil;
import com.rendavio.hufu.util.net.request.Def;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.photoselector.util.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

public class CameraCommitProductInfo extends ActionBarActivity implements View.OnClickListener {

    /**
     * Request codes for the photo picker. onActivityResult uses them only when exactly one photo
     * comes back, to decide which slot that photo fills.
     */
    private static final int AR_CAPTURE_IMAGE = 0;
    private static final int AR_CAPTURE_CF = 1;

    /**
     * Static, so setBarcode can fill it before this activity exists. The value is shared by every
     * instance and stays until it is set again.
     */
    private static String barcode = null;

    /**
     * Local paths of the chosen photos. Both stay null until a photo is picked, and doUpload
     * refuses to send while either is null.
     */
    private String image_path = null;
    private String cf_path =null;

    public static void setBarcode(String barcode_) {
        barcode = barcode_;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.active_camera_commit_product_info);
        super.findViewById(R.id.back).setOnClickListener(this);
        super.findViewById(R.id.capture_product_img).setOnClickListener(this);
        super.findViewById(R.id.capture_product_cf).setOnClickListener(this);
        super.findViewById(R.id.commit).setOnClickListener(this);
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

    /**
     * Reads the "photos" extra, a serializable list of PhotoModel, that PhotoSelectorActivity
     * returns, and fills one or both image slots from it.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            String[] paths = null;
            if (data != null && data.getExtras() != null) {
                List<PhotoModel> photos = (List<PhotoModel>) data.getExtras()
                        .getSerializable("photos");

                if (photos != null && !photos.isEmpty()) {
                    // At most two paths are kept. For example, 3 photos give an array of length 2
                    // and 1 photo gives length 1, so paths[0] always exists here.
                    int common_width = 2;
                    paths = new String[photos.size() <= common_width ? photos.size() : common_width];
                    paths[0] = photos.get(0).getOriginalPath();
                    if (paths.length > 1) {
                        paths[1] = photos.get(1).getOriginalPath();
                    }
                }
            }

            // Also returns when the result was OK but carried no photos, which skips the super
            // call at the end.
            if (paths == null) {
                return;
            }

            // With a single photo, the button that opened the picker decides the slot. The preview
            // replaces the placeholder text by hiding txt_img or txt_cf.
            if (paths.length == 1) {
                switch (requestCode) {
                    case (AR_CAPTURE_IMAGE):
                        image_path = paths[0];
                        Q.displayImageLocal(paths[0], (ImageView) super.findViewById(R.id.capture_product_img));
                        super.findViewById(R.id.txt_img).setVisibility(View.GONE);
                        break;
                    case (AR_CAPTURE_CF):
                        cf_path = paths[0];
                        Q.displayImageLocal(paths[0], (ImageView) super.findViewById(R.id.capture_product_cf));
                        super.findViewById(R.id.txt_cf).setVisibility(View.GONE);
                        break;
                }
            } else {
                // With two photos, position decides the slot whichever button was tapped: the
                // first becomes the product image and the second the cf image. A null path stops
                // the filling at that point.
                for (int i = 0; i < paths.length; i++) {
                    if (paths[i] == null) {
                        return;
                    }

                    switch (i) {
                        case 0:
                            image_path = paths[i];
                            Q.displayImageLocal(paths[i], (ImageView) super.findViewById(R.id.capture_product_img));
                            super.findViewById(R.id.txt_img).setVisibility(View.GONE);
                            break;
                        case 1:
                            cf_path = paths[i];
                            Q.displayImageLocal(paths[i], (ImageView) super.findViewById(R.id.capture_product_cf));
                            super.findViewById(R.id.txt_cf).setVisibility(View.GONE);
                            break;
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void doUpload() {
        // Copies the fields into finals so the upload thread sees fixed values even if the user
        // picks again meanwhile.
        final String img = image_path;
        final String cf = cf_path;

        if (img == null) {
            Toast.makeText(this, "产品图片没有选择，请选择后继续！谢谢。", Toast.LENGTH_LONG).show();
            return;
        }

        if (cf == null) {
            Toast.makeText(this, "产品成分图片没有选择，请选择后继续！谢谢。", Toast.LENGTH_LONG).show();
            return;
        }

        final Dialog dlg = QDialog.createLoadingDialog(this, "感谢，提交中，请稍等数秒.");

        // Receives the raw reply string from the upload thread and parses it into an Echo before
        // it decides between the failure and success toasts.
        final QHandler h = new QHandler() {
            @Override
            public void handleMessage(Message msg) {
                // CODE_ABANDON is set when the user cancels the loading dialog, so a late reply is
                // ignored and the activity stays open.
                if (getCode() != CODE_ABANDON) {
                    String result = (String) msg.obj;
                    Echo<String> e = Net.parseEcho(result, String.class);
                    dlg.dismiss();

                    // Only STATUS_FAILURE counts as an error. Any other status is treated as
                    // success and closes the activity.
                    if (e.getStatus() == Def.STATUS_FAILURE) {
                        Toast t = Toast.makeText(Main.getInstance(), "提交失败，传输时发生了错误.", Toast.LENGTH_SHORT);
                        t.show();
                    } else {
                        Toast t = Toast.makeText(Main.getInstance(), "提交成功！.", Toast.LENGTH_SHORT);
                        t.show();
                        CameraCommitProductInfo.super.finish();
                    }
                }
            }
        };

        Thread t = new Thread() {
            @Override
            public void run() {
                // The query carries App.getIdd() and the URL-encoded barcode. The files go in a
                // fixed order, product image first and cf image second.
                String result = UploadUtil.post("goodsInfo/upload.do?idd=" + App.getIdd() + "&barcode=" + URLEncoder.encode(barcode),
                        null,
                        new File[] {new File(img), new File(cf)});
                Message msg = h.obtainMessage();
                msg.obj = result;
                h.sendMessage(msg);
            }
        };

        t.start();
        dlg.setCanceledOnTouchOutside(false);
        // Cancelling only flags the handler. The upload thread keeps running, and its result is
        // dropped when it arrives.
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                h.setCode(QHandler.CODE_ABANDON);
            }
        });
        dlg.show();

    }

    @Override
    public void onClick(View view) {
        // Routes taps: back closes the screen, commit uploads, and each image view opens the
        // picker with its own request code.
        switch (view.getId()) {
            case (R.id.back): {
                super.finish();
                break;
            }
            case (R.id.commit): {
                doUpload();
                break;
            }
            case (R.id.capture_product_img): {
                CommonUtils.launchActivityForResult(this, PhotoSelectorActivity.class, AR_CAPTURE_IMAGE);
                break;
            }
            case (R.id.capture_product_cf): {
                CommonUtils.launchActivityForResult(this, PhotoSelectorActivity.class, AR_CAPTURE_CF);
                break;
            }
        }
    }
}
