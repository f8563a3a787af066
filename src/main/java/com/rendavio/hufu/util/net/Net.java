/*
 * Performs blocking HTTP GET and POST requests with Apache HttpClient and turns the server's JSON
 * replies into Echo objects with fastjson. The POST path runs queryBytes, which reads the body
 * into bytes; queryURL or queryURLHufu decode those as UTF-8; parseEcho or queryObjArray then
 * parse the text and convert obj into the requested class or a list of it. Errors are not thrown:
 * the byte and string steps return null, and the Echo layer turns that into a network-error or
 * failure status. Each call blocks until the response is read.
 */
package com.rendavio.hufu.util.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.rendavio.hufu.util.Q;
import com.rendavio.hufu.util.net.request.Def;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;

public class Net {	
	/**
	 * 从指定的url地址中读取数据
	 * @param url
	 * @param params
	 * @return
	 */
	public static byte[] queryBytesGet(String url, List<NameValuePair> params) {
		HttpGet get = new HttpGet(url);
		byte[] data = null;
		try {
			HttpClient client = new DefaultHttpClient();// 实例化一个客户端
			// With params, the encoded query is appended with & when the URL already has a query
			// and ? otherwise; e.g. url a?x=1 with b=2 becomes a?x=1&b=2.
			if (params != null) {
				get.setURI(URI.create(url + (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(params, "UTF-8")));
			}
			// 执行请求
			HttpResponse response = client.execute(get);
			// A non-200 status leaves data null, the same result as an exception.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 取回获取的数据
				InputStream is = response.getEntity().getContent();
				data = inputStreamToByte(is);
			}
		} catch (Exception e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}
	/**
	 * 从指定的url地址中读取数据
	 * @param url
	 * @param params
	 * @return
	 */
	public static byte[] queryBytes(String url, List<NameValuePair> params) {
		Q.d("Query net: url = "+url);
		HttpPost post = new HttpPost(url);
		byte[] data = null;
		post.setHeader("Content-Type",
                "application/x-www-form-urlencoded; charset=utf-8");
		try {
			// Params go out as a UTF-8 form body; with null params the POST is sent with no body.
			if (params != null) {
				HttpEntity formEntity = new UrlEncodedFormEntity(params,
						"UTF-8");
				post.setEntity(formEntity);
			}
			HttpClient client = new DefaultHttpClient();// 实例化一个客户端
			// 执行请求
			HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 取回获取的数据
				InputStream is = response.getEntity().getContent();
				data = inputStreamToByte(is);
			}
		} catch (Exception e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}
	public static byte[] inputStreamToByte(InputStream is)  {
		byte[] bs;
		try{
			ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
			int ch;
			
			// Copies one byte per read until read returns -1; an error at any point yields null
			// rather than a partial array.
			while ((ch = is.read()) != -1) {
				bytestream.write(ch);
			}
			bs = bytestream.toByteArray();
			bytestream.close();
		}catch(Exception e){
			e.printStackTrace();
			bs = null;
		}
		return bs;
	}
	/**
	 * 从指定的url地址中读取数据
	 * @param url
	 * @param params
	 * @return 为null表示获取命令没有执行成功
	 */
	public static String queryURL(String url, List<NameValuePair> params) {
		byte[] d = queryBytes(url, params);
		// A null from queryBytes marks a failed request, and this method returns null as well.
		if (d!=null){
			try {
				return new String(d, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * 获取指定的地址的服务器信息.默认加入hufu这个主机之后
	 * @param url 服务器的路径， 其中根路径默认是hufu
	 * @param params
	 * @return
	 */
	public static String queryURLHufu(String url, List<NameValuePair> params) {
		// url is a path relative to the fixed hufu server root, so callers pass only the part
		// after hufu/.
		byte[] d = queryBytes("http://server.example:13881/hufu/"+url, params);
		try {
			if (d!=null){
				Q.d("resp string::: "+(d!=null?new String(d, "utf-8"):""));
				return new String(d, "utf-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 将服务器返回的字符串解析为echo格式
	 * @param jsonStr	服务器返回的字符串
	 * @param cls {@code Class<?> cls} 这里填obj对应的类
	 * @return
	 */
	public static <T> Echo<T> parseEcho(String jsonStr,final Class<T> cls){

		// Parsing first into an Echo with untyped obj lets the status be checked before obj is
		// converted to cls.
		Echo<JSONObject> v = null;
		try {
			v = JSON.parseObject(jsonStr, Echo.class);
			// A server-error status is rewritten to STATUS_FAILURE with obj cleared, so callers of
			// this method never see the server-error code.
			if (v != null && v.getStatus()==Def.STATUS_SERVER_ERROR){
				Q.d("****************** error: Server error. *****************");
				Q.d(v.getObj()!=null?String.valueOf(v.getObj()):"null.");
				Q.d("**********************************************************");
				v.setObj(null);
				v.setStatus(Def.STATUS_FAILURE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Echo<T> result;
		if (v == null) {
			// With no parsed Echo, a null input string means the request failed and gives
			// STATUS_NETWORK_ERROR; a non-null string that did not parse gives STATUS_FAILURE.
			result = new Echo<T>(jsonStr==null?Def.STATUS_NETWORK_ERROR:Def.STATUS_FAILURE, null);
		} else {
			// 转换各自的obj
			result = new Echo<T>(v.getStatus(), null);
			try {
				if (v.getObj() != null) {
					// A JSON object is re-serialised and parsed into cls; any other obj value,
					// such as an array or a plain value, is stored as it is. A failed conversion
					// leaves obj null but keeps the status.
					if (v.getObj() instanceof JSONObject) {
						result.setObj(JSON.parseObject(
								v.getObj().toJSONString(), cls));
					} else {
						result.setObj(v.getObj());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	/**
	 * 在hufu这个根目录下的url地址向服务器索取Echo发现obj是一个对象时候使用这个函数进行将其解析为obj，不适合读取obj是array的内容
	 * @param url 格式是[url] 服务器端地址
	 * @param params	要传递的参数信息
	 * @param cls {@code Class<?> cls} 这里填obj对应的类
	 * @return 封装好的Echo，status为-2表示网络的问题
	 */
	public static <T> Echo<T> queryObj(String url, List<NameValuePair> params,final Class<T> cls){
		return parseEcho(queryURLHufu(url, params), cls);
	}
	/**
	 * 在hufu这个根目录下的url地址向服务器索取Echo发现obj是一个对象时候使用这个函数进行将其解析为obj，不适合读取obj是array的内容
	 * @param url 格式是[url] 服务器端地址
	 * @param cls {@code Class<?> cls} 这里填obj对应的类
	 * @return 封装好的Echo，status为-2表示网络的问题
	 */
	public static<T>  Echo<T> queryObj(String url, final Class<T> cls){
		return parseEcho(queryURLHufu(url, null), cls);
	}
	/**
	 * 从指定url地址中获取obj项是array的值，并转化为对应的对象的数组
	 * @param url
	 * @param params
	 * @param cls
	 * @return 封装好的Echo，status为-2表示网络的问题
	 */
	public static <T> Echo<ArrayList<T>> queryObjArray(String url, List<NameValuePair> params,final Class<T> cls){
		// Same status rules as parseEcho, except that a server-error status is passed through
		// unchanged here.
		String data = queryURLHufu(url, params);
		Echo<ArrayList<T>> result;
		if (data == null) {
			result = new Echo<ArrayList<T>>(Def.STATUS_NETWORK_ERROR, null);
		} else {
			Echo<JSONArray> v = null;
			try {
				v = JSON.parseObject(data, Echo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (v == null) {
				result = new Echo<ArrayList<T>>(Def.STATUS_FAILURE, null);
			} else {
				// v里面存的是可以转换为JSONArray的数据
				result = new Echo<ArrayList<T>>(v.getStatus(), null);
				try {
					if (v.getObj() != null) {
						// obj is re-serialised and parsed as a list of cls; if that fails the
						// result keeps its status with a null obj.
						result.setObj((ArrayList<T>) JSON.parseArray(
								v.getObj().toJSONString(), cls));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	/**
	 * 在hufu文件夹下面服务器存储的{@code Echo}中obj项是Array的情况的解析
	 * @param url	url地址[不含通用路径hufu构成]
	 * @param cls	对应的obj的类型
	 * @return 封装好的Echo，status为-2表示网络的问题
	 */
	public static <T> Echo<ArrayList<T>> queryObjArray(String url,Class<T> cls) {
		return queryObjArray(url, null, cls);
	}
}
