/*
 * Thread that looks up goods by barcode on the server and sends the Echo<Goods> reply to the
 * handler as msg.obj.
 */
package com.rendavio.hufu;

import android.os.Message;

import com.rendavio.hufu.bean.Goods;
import com.rendavio.hufu.util.App;
import com.rendavio.hufu.util.QHandler;
import com.rendavio.hufu.util.net.Echo;
import com.rendavio.hufu.util.net.Net;

import java.net.URLEncoder;

class GoodsQueryThread extends Thread
{
	final Main main;
	final String barcode;
	final QHandler handler;

	GoodsQueryThread(Main main, String barcode, QHandler handler) {
		this.main = main;
		this.barcode = barcode;
		this.handler = handler;
	}

	@Override
	public void run()
	{
		// barcode is URL-encoded and idd appended as given, as query parameters.
		Echo<Goods> r = Net.queryObj("goodsInfo/findGoodsByBarcode.do?barcode=" + URLEncoder.encode(barcode) + "&idd=" + App.getIdd(), null, Goods.class);
		// obtainMessage ties the message to this handler, so its handleMessage must expect an
		// Echo<Goods> in msg.obj.
		Message msg = handler.obtainMessage();
		msg.obj = r;
		handler.sendMessage(msg);
	}
}
