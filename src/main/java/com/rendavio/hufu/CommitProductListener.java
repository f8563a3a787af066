/*
 * Dialog listener whose confirm action stores the owning handler's barcode in
 * CameraCommitProductInfo and starts that activity from the handler's Main; declining does
 * nothing.
 */
package com.rendavio.hufu;

import android.content.Intent;

import com.rendavio.hufu.util.QDialog;

class CommitProductListener implements QDialog.OnPopMessageListener
{
	final BarcodeResultHandler owner;

	CommitProductListener(BarcodeResultHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onSure()
	{
		CameraCommitProductInfo.setBarcode(owner.barcode);
		owner.main.startActivity(new Intent(owner.main , CameraCommitProductInfo.class));
	}

	@Override
	public void onNo() {}
}
