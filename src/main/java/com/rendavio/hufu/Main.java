/*
 * Main activity that hosts four tab fragments in R.id.mainview. It switches between them by hiding
 * and showing, not by replacing, and it starts on the search tab. It keeps a static reference to
 * itself, used by setFeedbackValue and getInstance. It launches the barcode scanner, and on the
 * scanner's result it queries the server on a thread, whose reply BarcodeResultHandler turns into
 * the next screen. The arrays menu_layout_ids, menu_select_imgs, menu_normal_imgs, frags and
 * frags_class share one position per tab, and frag_id_idxmap maps a layout ID to that position.
 */
package com.rendavio.hufu;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rendavio.hufu.util.App;
import com.rendavio.hufu.util.Dimension;
import com.rendavio.hufu.util.Q;
import com.rendavio.hufu.util.QDialog;
import com.rendavio.hufu.util.QHandler;
import com.rendavio.hufu.util.net.Echo;
import com.rendavio.hufu.util.net.Net;
import com.rendavio.hufu.util.net.request.RespGoodsReport;
import com.rendavio.hufu.zxing.view.ActivityCaptureZxing;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Main extends ActionBarActivity implements View.OnClickListener
{
	/**
	 * Request code that onActivityResult matches to pick out the scanner's reply.
	 */
	private static final int ACT_REQ_BARCODE = 1;

	/**
	 * This and the four arrays below are indexed by tab position 0 to 3, so their order must stay
	 * the same.
	 */
	private static final int[] menu_layout_ids = {R.id.home , R.id.search_search  , R.id.beauty_essay , R.id.me};
	private static final int[] menu_select_imgs = { R.drawable.home_sel , R.drawable.search_search_sel , R.drawable.beauty_essay_sel , R.drawable.me_sel};
	private static final int[] menu_normal_imgs = { R.drawable.home , R.drawable.search_search  , R.drawable.beauty_essay , R.drawable.me };

	private static final int[] frags = {  R.layout.frag_main_home , R.layout.frag_main_search_search , R.layout.frag_main_beauty_essay , R.layout.frag_main_me  };
	private static final Class[] frags_class = {  FragMainHome.class , FragMainSearchSearch.class , FragMainBeautyEssay.class , FragMainMe.class  };

	/**
	 * Set in onCreate. setFeedbackValue uses it as the Context, so that method works only after an
	 * activity has been created.
	 */
	private static Main instance = null;

	private ArrayList<FragmentBase> frags_objs =  new ArrayList<FragmentBase>();

	/**
	 * Starts as home so that the replaceShow call at the end of onCreate is not skipped by its
	 * equality check, and so that call hides home's fragment as the current one.
	 */
	private int page_show_layout_current = R.layout.frag_main_home;

	private Map<Integer , Integer> frag_id_idxmap = new HashMap<Integer, Integer>();

	public Main()
	{
	}

	public static Main getInstance() { return instance; }

	/**
	 * Keeps the feedback draft under "feedbackValue", where FeedBack restores it.
	 */
	public static void setFeedbackValue(String value)
	{
		// commit() writes synchronously; storing an empty string is how a submitted draft is
		// cleared.
		PreferenceManager.getDefaultSharedPreferences(instance).edit().putString("feedbackValue", value).commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);
		MobclickAgent.openActivityDurationTrack(false);

		setContentView(R.layout.main);

		// Both collections are rebuilt from the fragment manager below, so old entries are dropped
		// first.
		frag_id_idxmap.clear();
		frags_objs.clear();

		Q.uninit();
		instance = this;

		Q.init(getResources());

		Dimension.init(getResources());

		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

		App.initialize(getApplicationContext());

		super.findViewById(R.id.center).setOnClickListener(this);
		super.findViewById(R.id.home).setOnClickListener(this);
		super.findViewById(R.id.search_search).setOnClickListener(this);
		super.findViewById(R.id.beauty_essay).setOnClickListener(this);
		super.findViewById(R.id.me).setOnClickListener(this);

		//屏蔽掉
		super.findViewById(R.id.home).setVisibility(View.GONE);
		super.findViewById(R.id.me).setVisibility(View.GONE);

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Every fragment is added hidden in one transaction, or, when the activity is recreated,
		// taken back by its tag from the restored ones and hidden. The map stores i, which matches
		// positions in frags_objs only while every instantiation succeeds.
		for (int i=0 ; i<frags.length ; i++)
		{
			try
			{
				FragmentBase frag = (FragmentBase)fragmentManager.findFragmentByTag(String.valueOf(frags[i]));
				if (frag == null)
				{
					frag = (FragmentBase)frags_class[i].newInstance();
					transaction.add(R.id.mainview , frag , String.valueOf(frags[i]));
				}
				frags_objs.add(frag);
				transaction.hide(frag);
				frag_id_idxmap.put(frags[i] , i);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// A single commit adds or hides all four fragments before any tab is shown.
		transaction.commit();

		// Traced: current is home, and search is neither me nor home, so idx 1 is shown and idx 0
		// hidden.
		replaceShow(R.layout.frag_main_search_search);
	}

	@Override
	protected void onDestroy()
	{
		frag_id_idxmap.clear();
		frags_objs.clear();
		Q.uninit();
		super.onDestroy();
	}

	@SuppressLint("UseSparseArrays")
	public void replaceShow(int layout)
	{
		// Reselecting the current tab does nothing.
		if (page_show_layout_current == layout)
		{
			return;
		}

		// Home and me cannot be switched to: a toast is shown and the current tab stays as it is.
		if (layout == R.layout.frag_main_me || layout == R.layout.frag_main_home)
		{
			Toast.makeText(this, "该功能在开发中，敬请期待.", Toast.LENGTH_LONG).show();
			return;
		}

		// Both positions index frags_objs and the menu arrays, so both layouts must be keys in the
		// map.
		int idx = frag_id_idxmap.get(layout);
		int current_idx = frag_id_idxmap.get(page_show_layout_current);

		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.hide(frags_objs.get(current_idx)).show(frags_objs.get(idx));
		transaction.commit();
		page_show_layout_current = layout;

		// Highlights the new tab's button with its selected icon and theme color, then restores
		// the old button. For example, going from search to beauty_essay gives idx 2
		// beauty_essay_sel and gives idx 1 search_search.
		ViewGroup v = (ViewGroup)super.findViewById(menu_layout_ids[idx]);
		((ImageView)v.findViewById(R.id.img)).setImageResource(menu_select_imgs[idx]);
		((TextView)v.findViewById(R.id.txt)).setTextColor(Q.color(R.color.theme));

		ViewGroup v_current = (ViewGroup)super.findViewById(menu_layout_ids[current_idx]);
		((ImageView)v_current.findViewById(R.id.img)).setImageResource(menu_normal_imgs[current_idx]);
		((TextView)v_current.findViewById(R.id.txt)).setTextColor(Q.color(R.color.btext));

		// The hooks run right after commit(), which only schedules the transaction, so the hide
		// and show may not have been applied yet.
		frags_objs.get(current_idx).onHide();
		frags_objs.get(idx).onShow();
	}

	public void doQRScanner()
	{
		startActivityForResult(new Intent(this , ActivityCaptureZxing.class) , ACT_REQ_BARCODE);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.home:
			replaceShow(R.layout.frag_main_home);
			break;
		case R.id.center:
			// The center button opens a function picker whose index selects scanning, the search
			// tab or the skin check.
			QDialog.dialogCenterSelectFunction(this, new QDialog.onDialogCenterSelectFunction()
			{
				@Override
				public void onClick(int index)
				{
					switch (index)
					{
					case ItemScanner:
						doQRScanner();
						break;
					case ItemSearchSearch:
						replaceShow(R.layout.frag_main_search_search);
						break;
					case ItemSkinCheck:
						// Skin check opens a multi-select list; when it is dismissed, the selected
						// indices are stored in ProblemCrossBaseReport before that activity
						// starts.
						QDialog.dialogSelectProbList(Main.this, new QDialog.onDialogSelectProbList()
						{
							@Override
							public void onDismiss(ArrayList<Integer> selected)
							{
								ProblemCrossBaseReport.setSelItems(selected);
								startActivity(new Intent(Main.this , ProblemCrossBaseReport.class));
							}
						}).show();
						break;
					}
				}
			}).show();
			break;
		case R.id.search_search:
			replaceShow(R.layout.frag_main_search_search);
			break;
		case R.id.beauty_essay:
			replaceShow(R.layout.frag_main_beauty_essay);
			break;
		case R.id.me:
			replaceShow(R.layout.frag_main_me);
			break;
		}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentActivity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only a successful reply from the scanner is handled; cancelled results and other request
		// codes are ignored.
		if (requestCode == ACT_REQ_BARCODE && resultCode == RESULT_OK)
		{
			// The scanner returns the barcode in the "code" extra.
			final String barcode = data.getStringExtra("code");
			Dialog dlg = QDialog.createLoadingDialog(this, "请稍等");
			final QHandler h = new BarcodeResultHandler(this , dlg , barcode);
			// Cancelling the loading dialog only flags the handler; the request still runs, and
			// handleMessage drops its reply.
			dlg.setOnCancelListener(new DialogInterface.OnCancelListener()
			{
				@Override
				public void onCancel(DialogInterface dialogInterface)
				{
					h.setCode(QHandler.CODE_ABANDON);
				}
			});
			dlg.show();

			// The network call runs on its own thread, and its Echo<RespGoodsReport> is delivered
			// through the handler's message.
			new Thread()
			{
				public void run()
				{
					// The barcode is URL-encoded with the platform default charset, while idd is
					// appended as it is.
					Echo<RespGoodsReport> r = Net.queryObj("goodsInfo/findGoodsByBarcode.do?barcode=" + URLEncoder.encode(barcode) + "&idd=" + App.getIdd(), null, RespGoodsReport.class);
					Message msg = h.obtainMessage();
					msg.obj = r;
					h.sendMessage(msg);
				};
			}.start();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// On the beauty essay tab, the back key goes to that fragment first. If it returns true
		// the key is consumed; otherwise the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && page_show_layout_current == R.layout.frag_main_beauty_essay)
		{
			int idx = frag_id_idxmap.get(R.layout.frag_main_beauty_essay);
			FragMainBeautyEssay beauty = (FragMainBeautyEssay)frags_objs.get(idx);
			boolean isprocess = beauty.onBackKeyDown();
			if (isprocess)
			{
				return true;
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
