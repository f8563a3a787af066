/*
 * Handles the Echo from a feedback submission. It dismisses the listener's dialog, then shows a
 * thank-you toast and clears the saved draft on success, or shows an error toast otherwise.
 */
package com.rendavio.hufu;

import android.os.Message;
import android.widget.Toast;

import com.rendavio.hufu.util.QHandler;
import com.rendavio.hufu.util.net.Echo;
import com.rendavio.hufu.util.net.request.Def;

class FeedbackResultHandler extends QHandler
{
	final FeedbackSureListener listener;

	FeedbackResultHandler(FeedbackSureListener listener) {
		super();
		this.listener = listener;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg)
	{
		Echo<String> obj = (Echo<String>)msg.obj;
		listener.dlg.dismiss();
		if (obj.getStatus() == Def.STATUS_SUCCESS)
		{
			Toast.makeText(listener.handler.main, "提交成功，感谢您的意见", Toast.LENGTH_LONG).show();
			// The draft is cleared only on success, so after a failure the typed text is still
			// stored for another try.
			Main.setFeedbackValue("");
		}
		else
		{
			Toast.makeText(listener.handler.main, "发生错误，提交失败", Toast.LENGTH_LONG).show();
		}
	}
}
