/*
 * Background thread that posts the feedback text, together with the app's idd, to the feedback
 * endpoint. It passes the resulting Echo<String> to the given handler, which branches on its
 * status.
 */
package com.rendavio.hufu;

import com.rendavio.hufu.util.App;
import com.rendavio.hufu.util.QHandler;
import com.rendavio.hufu.util.net.Echo;
import com.rendavio.hufu.util.net.Net;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class FeedbackSubmitThread extends Thread
{
	final QHandler handler;
	final Object value;
	final FeedbackSureListener listener;

	FeedbackSubmitThread(FeedbackSureListener listener, Object value, QHandler handler) {
		this.listener = listener;
		this.value = value;
		this.handler = handler;
	}

	@Override
	public void run()
	{
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("idd", App.getIdd()));
		// value must be non-null, since its toString() is what gets sent.
		param.add(new BasicNameValuePair("value", value.toString()));
		
		Echo<String> r = Net.queryObj("aboutUser/commitFeedback.do", param, String.class);
		// The reply is forwarded whatever its status; deciding success or failure is left to the
		// handler.
		handler.sendObjMessage(r);
	}
}
