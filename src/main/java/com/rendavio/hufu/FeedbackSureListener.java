/*
 * Feedback dialog listener. On confirm it saves the text as a draft, starts FeedbackSubmitThread
 * with a FeedbackResultHandler that reports back, and shows the dialog that handler later
 * dismisses.
 */
package com.rendavio.hufu;

import android.app.Dialog;

import com.rendavio.hufu.util.QDialog;
import com.rendavio.hufu.util.QHandler;

class FeedbackSureListener implements QDialog.OnPopMessageListenerWithValue
{
	final BarcodeResultHandler handler;
	final Dialog dlg;

	FeedbackSureListener(BarcodeResultHandler handler, Dialog dialog)
	{
		this.handler = handler;
		dlg = dialog;
	}

	@Override
	public void onSure(Object value)
	{
		// Saved before sending, so the draft survives a failed submission.
		Main.setFeedbackValue(value.toString());
		QHandler h = new FeedbackResultHandler(this);
		new FeedbackSubmitThread(this, value, h).start();
		dlg.show();
	}

	@Override
	public void onNo() {}
}
