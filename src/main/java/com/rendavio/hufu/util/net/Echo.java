/*
 * Generic reply wrapper that pairs a status code with a payload.
 */
package com.rendavio.hufu.util.net;

/**
 * 服务器的应答格式: status 为状态码, obj 为携带的数据.
 */
public class Echo<T> {
	private int status;
	private T obj;

	public Echo() {
	}

	public Echo(int status, T obj) {
		this.status = status;
		this.obj = obj;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public T getObj() {
		return obj;
	}

	/**
	 * 接受任意对象, 因为解析时obj可以是JSONObject, 字符串或数字.
	 */
	@SuppressWarnings("unchecked")
	public void setObj(Object obj) {
		// The cast is unchecked, so a payload of the wrong type only fails where a caller uses
		// getObj's result as T.
		this.obj = (T) obj;
	}
}
