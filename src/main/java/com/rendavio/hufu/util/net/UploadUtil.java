/*
 * Sends one multipart/form-data POST over a single HttpURLConnection: each form parameter first,
 * then each file under the field name "files", then the closing boundary. Any exception, and any
 * status other than 200, yields null; otherwise the reply body is decoded as UTF-8.
 */
package com.rendavio.hufu.util.net;

import com.rendavio.hufu.util.App;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 以 multipart/form-data 的方式向服务器上传文件.
 */
public class UploadUtil {
	private static final String LINE_END = "\r\n";

	/**
	 * @param url 服务器的路径, 在 App.server_http_ip 之后
	 * @param params 普通的表单参数, 可以为null
	 * @param files 上传的文件, 每个都放在 "files" 字段中
	 * @return 服务器应答的文本, null表示上传失败
	 */
	public static String post(String url, Map<String, String> params, File[] files) {
		// A random UUID boundary is unlikely to occur inside a file's bytes, where it would end a
		// part early.
		String boundary = UUID.randomUUID().toString();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(App.server_http_ip + url).openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					out.write(("--" + boundary + LINE_END + "Content-Disposition: form-data; name=\"" + e.getKey() + "\""
							+ LINE_END + LINE_END + e.getValue() + LINE_END).getBytes("utf-8"));
				}
			}
			// files must be non-null; a null array throws here, and the catch turns that into a
			// null result.
			for (File file : files) {
				out.write(("--" + boundary + LINE_END + "Content-Disposition: form-data; name=\"files\"; filename=\""
						+ file.getName() + "\"" + LINE_END + "Content-Type: application/octet-stream" + LINE_END + LINE_END)
						.getBytes("utf-8"));
				InputStream in = new FileInputStream(file);
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				in.close();
				// Each part's body must end with CRLF before the next boundary line.
				out.write(LINE_END.getBytes("utf-8"));
			}
			// The trailing "--" after the boundary marks the end of the whole body.
			out.write(("--" + boundary + "--" + LINE_END).getBytes("utf-8"));
			out.flush();
			out.close();
			// On a non-200 status the body is not read at all.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			byte[] data = Net.inputStreamToByte(conn.getInputStream());
			return data == null ? null : new String(data, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
