/*
 * Turns the server's reply to a barcode lookup into the next screen. When the lookup fails, it
 * offers a dialog whose confirm action opens CameraCommitProductInfo for this barcode. When it
 * succeeds, it hands the report to ProductReport and opens that. When the product was already
 * submitted, it shows a long toast. Main creates it with the loading dialog, and marks it
 * abandoned when that dialog is cancelled.
 */
package com.rendavio.hufu;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import com.rendavio.hufu.util.QDialog;
import com.rendavio.hufu.util.QHandler;
import com.rendavio.hufu.util.net.Echo;
import com.rendavio.hufu.util.net.request.Def;
import com.rendavio.hufu.util.net.request.RespGoodsReport;

class BarcodeResultHandler extends QHandler
{
	final Main main;
	final Dialog dlg;
	final String barcode;

	BarcodeResultHandler(Main main, Dialog dialog , String barcode)
	{
		this.main = main;
		this.dlg = dialog;
		this.barcode = barcode;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg)
	{
		// the loading dialog was cancelled
		if (this.getCode() == CODE_ABANDON)
		{
			return;
		}

		// Dismissed for every status; a status matched by no branch below ends here with nothing
		// else shown.
		dlg.dismiss();

		// The sender must put an Echo in msg.obj; Main's lookup thread sends an
		// Echo<RespGoodsReport>.
		Echo<Object> e = (Echo<Object>)msg.obj;
		
		if (e.getStatus() == Def.STATUS_FAILURE)
		{
			QDialog.createCustomDialog(
					main,
					true,
					true,
					"没有收录", 
					"非常抱歉，您扫码的产品没有被收录。您愿意将目前这款产品提交至我们分析吗？对于成功提交的我们会回馈您一些小礼物哟^_^",
                    new QDialog.OnPopMessageListener()
                    {
                        @Override
                        public void onSure()
                        {
							// The barcode goes through a static setter, not the Intent, so it is
							// set before startActivity.
							CameraCommitProductInfo.setBarcode(barcode);
							main.startActivity(new Intent(main , CameraCommitProductInfo.class));
                        }
                        @Override
                        public void onNo() {}
                    }).show();	
		}
		else if (e.getStatus() == Def.STATUS_SUCCESS)
		{
			// The report is set statically before the activity starts, the same way the barcode is
			// handed over above.
			ProductReport.setGoods((RespGoodsReport)e.getObj());
			main.startActivity(new Intent(main , ProductReport.class));
		}
		else if (e.getStatus() == Def.STATUS_GOODS_ALREADY_COMMIT)
		{
			Toast.makeText(main, "该产品已收录，分析还没有完成，请耐心等候", Toast.LENGTH_LONG).show();
		}
	}
}
