/*
 * Handler that holds a caller-set int code (CODE_NORMAL by default, CODE_ABANDON also defined) and
 * offers helpers that take a pooled Message from obtainMessage, attach an object and optionally a
 * what value, and queue it on this handler.
 */
package com.rendavio.hufu.util;

import android.os.Handler;
import android.os.Message;

public class QHandler extends Handler {
	public static final int CODE_ABANDON = -1;
	public static final int CODE_NORMAL = 0;
	private int code = CODE_NORMAL;
	
	
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	/**
	 * 发送一个msg， 并且其obj中存在obj对象
	 * @param obj
	 */
	public void sendObjMessage(Object obj){
		Message msg = this.obtainMessage();
		msg.obj = obj;
		this.sendMessage(msg);
	}
	/**
	 * 发送一个msg， 并且其obj中存在obj对象，what为code
	 * @param obj
	 */
	public void sendObjMessage(Object obj, int code){
		Message msg = this.obtainMessage();
		msg.obj = obj;
		msg.what = code;
		this.sendMessage(msg);
	}
}
