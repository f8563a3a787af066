/*
 * Static helpers for logging to standard output, date formatting, bitmap and resource access
 * through a Resources reference set by init, and number parsing that returns -1 on failure.
 * Further helpers cover image loading through Universal Image Loader, hex encoding of bytes, and
 * the server login. Resource helpers fail if init has not run or uninit has cleared res. login
 * runs the network query on a new thread and hands the result to a Handler. The Handler stores a
 * newly issued idd in App and reports success or failure to the Listener.
 */
package com.rendavio.hufu.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.rendavio.hufu.util.net.Echo;
import com.rendavio.hufu.util.net.Net;
import com.rendavio.hufu.util.net.request.Def;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * 这里是重要的工具
 *
 */
public class Q {
	private static Resources res;
	private static DisplayImageOptions image_loader_options; // 用于显示图片的

	public static void d(String... strs) {
		for (int i = 0; i < strs.length; ++i)
			System.out.println("Hufu>>>:" + strs[i]);
	}
	
	public static String dataStringShow(Date date) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return  formatter.format(date);
	}
	
	/**
	 * Writes bmp as JPEG at quality 100. Returns the result of compress, or false if the file
	 * cannot be opened, and closes the stream whenever it was opened.
	 */
	public static boolean dumpBitmap(Bitmap bmp , String path){
		boolean isok = false;
        File buf = new File(path);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(buf);
            isok = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if(fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isok;
    }
	
	/**
	 * Callback used by login, where val is a Boolean success flag.
	 */
	public interface Listener {
		public void onResult(Object val);
	}

	public Q() {
		
	}

	public static void init(Resources res) {
		Q.res = res;
	}

	public static void uninit() {
		Q.res = null;
	}
	
	public static int str2int(String str) {
		// Null or unparsable input gives -1, so a genuine -1 cannot be told apart from failure.
		// For example, "12" gives 12 and "1x" gives -1.
		int val = -1;
		if (str == null)
			return val;
		try {
			val = Integer.parseInt(str);
		} catch (Exception e) {
			val = -1;
		}
		return val;
	}
	
	public static int color(int idd) {
		return res.getColor(idd);
	}

	public static int colorRGB(int idd) {
		// Masks off the alpha byte to leave 0xRRGGBB; for example, 0xFF336699 becomes 0x336699.
		return res.getColor(idd) & 0xffffff;
	}

	public static Resources getRes() {
		return res;
	}

	public static Bitmap getResBmpRaw(int idd) {
		return BitmapFactory.decodeResource(res, idd, null);
	}

	/**
	 * get resource image and compress 
	 */
	public static Bitmap getResBmp(int idd) {
		BitmapFactory.Options op = new BitmapFactory.Options();
		// A sample size of 2 decodes at half width and half height, which is about a quarter of
		// the pixels.
		op.inSampleSize = 2;
		return BitmapFactory.decodeResource(res, idd, op);
	}

	public static void log(String str) {
		System.out.println(str);
	}
	
	public static void err(String str) {
		System.err.println(str);
	}

	public static String maxString(String str, int maxlen) {
		if (str == null || str.length() <= maxlen)
			return str;
		return str.substring(0, maxlen);
	}

	public static void printCallStack() {
		Map<Thread, StackTraceElement[]> ts = Thread.getAllStackTraces();
		StackTraceElement[] ste = ts.get(Thread.currentThread());
		for (StackTraceElement s : ste) {
			System.out.println(s.toString());
		}
	}

	public static InputStream getResInputStream(int idd) {
		return Q.getRes().openRawResource(idd);
	}

	public static String getString(int idd) {
		return res.getString(idd);
	}

	/**
	 * Reads the raw resource as GBK text line by line and appends a newline after every line,
	 * including the last.
	 */
	public static String getRawString(int idd) {
		InputStream in = Q.getResInputStream(idd);
		if (null == in)
			return null;

		InputStreamReader inputStreamReader = null;
		try {
			inputStreamReader = new InputStreamReader(in,"gbk");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		BufferedReader reader = new BufferedReader(inputStreamReader);
		StringBuffer sb = new StringBuffer("");
		String line;

		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
				sb.append("\n");
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return sb.toString();
	}

	// Example: "America's",
	public static String repSQL(String s) {
		// For example, America's becomes America\'s.
		return s.replace("'", "\\'");
	}

	public static long str2long(String str) {
		long val = -1;
		if (str == null)
			return val;
		try {
			val = Long.parseLong(str);
		} catch (Exception e) {
			val = -1;
		}
		return val;
	}
	
	/**
	 * Load Imageview view image from server.
	 */
	public static void displayImageHufuGoods(String url, ImageView imageview){
		ImageLoader.getInstance().displayImage(App.server_image_address + "goods/" + url, imageview);
	}
	
	/**
	 * Load Imageview view image from local drive.
	 */
	public static void displayImageLocal(String url, ImageView imageview){
		ImageLoader.getInstance().displayImage("file://" + url, imageview);
	}
	
	public static String dateNow() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(new Date());
	}
	
	
	public final static String bytesToHexString(byte[] bArray) {
		StringBuffer sb = new StringBuffer(bArray.length);
		String sTemp;
		for (int i = 0; i < bArray.length; i++) {
			// Masking with 0xFF maps negative bytes to 0 to 255, and single digits get a leading
			// 0. For example, byte 10 becomes "0A" and byte -1 becomes "FF".
			sTemp = Integer.toHexString(0xFF & bArray[i]);
			if (sTemp.length() < 2)
				sb.append(0);
			sb.append(sTemp.toUpperCase());
		}
		return sb.toString();
	}
	
	public static void login(final Listener listener) {
		final String idd = App.getIdd();
		// Only a login without a stored idd saves the returned value. The query adds ?idd= when an
		// idd exists.
		final boolean needSetIDD = (idd == null);
		final Handler h = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Echo<String> r = (Echo<String>) msg.obj;
				if (r.getStatus() == Def.STATUS_SUCCESS && needSetIDD) {
					Q.d("r.getObj() = " + r.getObj());
					App.setIdd(r.getObj());
				}
				listener.onResult(r.getStatus() == Def.STATUS_SUCCESS);
			}
		};
		new Thread() {
			@Override
			public void run() {
				Echo<String> r = Net.queryObj("aboutUser/login.do" + (idd == null ? "" : "?idd=" + idd), String.class);
				Message msg = h.obtainMessage();
				msg.obj = r;
				try {
					// The worker waits one second before posting the result, which also paces the
					// retry loop started in App.initialize.
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				h.sendMessage(msg);
			}
		}.start();
	}
}
