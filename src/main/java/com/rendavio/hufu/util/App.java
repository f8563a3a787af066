/*
 * Static holder of app-wide state. initialize builds the external-storage paths, creates the temp
 * and crash folders, stores the context, loads the saved idd from default shared preferences, and
 * starts a server login that runs again whenever it reports failure. setIdd writes through the
 * stored context, so it needs initialize to have run. isfirstStartup compares the installed
 * version code with the last one saved.
 */
package com.rendavio.hufu.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;

/**
 * 这里包含了有关整个app的相关.
 */
public class App {
	private static String		basic_dir = null;
	private static String		app_dir = null;
	private static String		temp_dir = null;
	private static String		crash_dir = null;
	
	private static String		app_name = "hufu";
	private static String		group_name = "rendavio";
	
	
	public final static String	server_http_ip 		= "http://app-server.example:13881/hufu/";
	public final static String  server_image_address = "http://app-server.example/photos/";

	// 记录用户的身份标识号,在启动时初始化
	private static String		idd = null;
	private static Context 		ctx = null;

	public static String getAppDir() {
		return app_dir;
	}
	
	public static String getAppName() {
		return app_name;
	}
	
	public static String getIdd() {
		return idd;
	}
	
	public static void setIdd(String newidd) {
		idd = newidd;
		// Persisting under key "idd" lets the next initialize read the value back.
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("idd", newidd).commit();
	}
	
	public static String getTempDir() {
		return temp_dir;
	}
	
	public static String getCrashDir() {
		return crash_dir;
	}

	public static void makeDirs(String dir) {
		File f = new File(dir);
		if (!f.exists())
			f.mkdirs();
	}
	
	public static void initialize(Context context) {
		basic_dir = Environment.getExternalStorageDirectory() + File.separator + group_name + File.separator;
		app_dir = basic_dir + app_name + File.separator;
		temp_dir = app_dir + File.separator + "temp" + File.separator;
		crash_dir = app_dir + File.separator + "crash" + File.separator;
		
		makeDirs(temp_dir);
		makeDirs(crash_dir);
		
		ctx = context;
		idd = PreferenceManager.getDefaultSharedPreferences(context).getString("idd", null); // 在这里提前初始化idd值,服务器登陆验证时,可以知道是否是第一次启动
		
		Q.Listener listener = new Q.Listener() {
			@Override
			public void onResult(Object val) {
				// On each failure the listener passes itself back to Q.login, so retries go on
				// with no limit, paced only by the one-second pause inside Q.login.
				boolean status = (Boolean) val;
				if (!status)
					Q.login(this);
			}
		};
		
		// 在系统初始化时登录服务器,失败则重试
		Q.login(listener);
	}
	
	/**
	 * 自定义判断是否是第一次启动该程序.
	 */
	public static boolean isfirstStartup(Context context) {
		boolean result = true;
		
		try {
			PackageInfo packageInfo=context.getPackageManager().getPackageInfo("com.rendavio.hufu", 0);
			int nowversion = packageInfo.versionCode;
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			int version = sp.getInt("VERSION_KEY", 0);
			// Stored version defaults to 0 if never saved. For example, stored 3 and installed 4
			// gives true and saves 4, then false until the next upgrade. If the package lookup
			// throws, result stays true.
			if (nowversion > version) {
				sp.edit().putInt("VERSION_KEY", nowversion).commit();
				result = true;
			} else {
				result = false;
			}
		} catch (PackageManager.NameNotFoundException e) { 
			e.printStackTrace();
		}
		return result;
	}
}
