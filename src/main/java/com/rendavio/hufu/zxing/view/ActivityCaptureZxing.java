/*
 * Ties the camera to the activity lifecycle and decodes preview frames until one yields a code.
 * onResume opens the camera and onPause releases it, while the surface callbacks supply or clear
 * the holder. startPreview acts only once both the camera and the holder exist, so it is called
 * from both onResume and surfaceCreated, and whichever call comes second starts the preview. Every
 * frame is decoded with the one shared reader.
 */
package com.rendavio.hufu.zxing.view;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * 扫码: 打开相机预览, 用zxing识别每一帧, 识别成功后以 RESULT_OK 返回, 结果放在 "code" 中.
 */
public class ActivityCaptureZxing extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {
	private Camera camera;
	private SurfaceHolder holder;
	/**
	 * The same reader is reused for every frame and reset after each attempt.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SurfaceView surface = new SurfaceView(this);
		surface.getHolder().addCallback(this);
		setContentView(surface);
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		camera.setPreviewCallback(this);
		startPreview();
	}

	@Override
	protected void onPause() {
		// 离开时释放相机, 其他程序才能使用
		if (camera != null) {
			// The callback is cleared before stopping, so no frame arrives while the camera is
			// being released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			// Nulling the field makes startPreview and any later onPause skip the released camera.
			camera = null;
		}
		super.onPause();
	}

	private void startPreview() {
		if (camera != null && holder != null) {
			try {
				camera.setPreviewDisplay(holder);
				camera.startPreview();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		Camera.Size size = cam.getParameters().getPreviewSize();
		// 预览帧是NV21格式, 前 width*height 个字节就是亮度
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			// Clearing the callback first keeps later frames from delivering a second result while
			// the activity finishes.
			cam.setPreviewCallback(null);
			setResult(RESULT_OK, new Intent().putExtra("code", result.getText()));
			finish();
		} catch (ReaderException e) {
			// 这一帧中没有条码, 等下一帧
		} finally {
			// This runs on success and on failure alike, so no decoder state from this frame
			// affects the next one.
			reader.reset();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		holder = surfaceHolder;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		// Dropping the holder stops a later startPreview from using a destroyed surface; the
		// camera itself is released in onPause.
		holder = null;
	}
}
