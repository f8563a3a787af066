/*
 * Auto-advancing image carousel built on ViewPager. setImages builds one ImageView per URL and a
 * row of dot indicators in a LinearLayout the caller supplies, so setSlideshowCircleLayout must be
 * called first. A page-change listener keeps the black dot on the current page, and a timer moves
 * one page every two seconds. The timer thread only posts messages, and a Handler on the creating
 * thread changes the page. The timer is cancelled on each new setImages and when the view leaves
 * the window.
 */
package com.rendavio.hufu.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rendavio.hufu.R;
import com.rendavio.hufu.adapter.SSPage;
import com.rendavio.hufu.util.Dimension;
import com.rendavio.hufu.util.Q;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MSlideShow extends ViewPager {
	private ArrayList<String> imagesURL = new ArrayList<String>();
	private List<ImageView> views = new ArrayList<ImageView>();
	private LinearLayout slideshow_circle_layout;
	/**
	 * Index of the page whose dot is currently black; setImages resets it to 0.
	 */
	private int current_focus = 0;
	private Timer timer;
	private Context context;

	public MSlideShow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setSlideshowCircleLayout(LinearLayout slideshow_circle_layout) {
		this.slideshow_circle_layout = slideshow_circle_layout;
	}

	public void setImages(String[] imgsURL) {
		// Cancelling the previous timer first stops it from advancing pages while the list is
		// being rebuilt.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		imagesURL.clear();
		views.clear();
		slideshow_circle_layout.removeAllViews();
		current_focus = 0;
		int slideshow_circle = 0;
		for (String url : imgsURL) {
			imagesURL.add(url);
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(new LayoutParams());
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			Q.displayImageHufuGoods(url, imageView);
			views.add(imageView);
			// Dots are added only for two or more images, so a single image shows no indicator.
			// The first dot starts black, and the rest are white with a 5dp left gap.
			if (imgsURL.length > 1) {
				View slide_view = new View(context);
				slide_view.setLayoutParams(new LinearLayout.LayoutParams(Dimension
						.dp2px(10), Dimension.dp2px(10)));
				if (slideshow_circle++ == 0)
					slide_view.setBackgroundResource(R.drawable.slideshow_circle_black);
				else {
					slide_view.setBackgroundResource(R.drawable.slideshow_circle_white);
					LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) slide_view
							.getLayoutParams();
					param.setMargins(Dimension.dp2px(5), 0, 0, 0);
				}
				slideshow_circle_layout.addView(slide_view);
			}
		}

		this.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Swaps colours between the newly selected dot and the previously focused one.
				// This is skipped for fewer than two images, because then no dots exist.
				if (position != current_focus && imagesURL.size() >= 2) {
					slideshow_circle_layout.getChildAt(position)
							.setBackgroundResource(
									R.drawable.slideshow_circle_black);
					slideshow_circle_layout.getChildAt(current_focus)
							.setBackgroundResource(
									R.drawable.slideshow_circle_white);
					current_focus = position;
				}
			}

			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			public void onPageScrollStateChanged(int state) {
			}
		});
		this.setAdapter(new SSPage(views));
		this.setOffscreenPageLimit(views.size());
		this.setCurrentItem(0);

		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (imagesURL.size() >= 2) {
					int n = getCurrentItem();
					// Wraps past the last page back to the first: with 3 images, item 2 becomes
					// (2+1)%3 = 0.
					n = ++n % imagesURL.size();
					setCurrentItem(n);
				}
			}
		};
		if (imgsURL.length > 1) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					handler.sendEmptyMessage(0);
				}
			}, 2000, 2000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onDetachedFromWindow();
	}

}
