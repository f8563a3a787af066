/*
 * Builds the app's pop-up dialogs from layout resources, each with the dialog_popbase style: a
 * confirm/cancel message box, a text feedback box, a loading box with an animated image, a
 * multi-select grid of problem titles and a bottom-anchored three-item menu. Each static factory
 * inflates its layout, wires click listeners that dismiss the dialog and report the choice through
 * a nested callback interface, and returns the dialog without showing it, so the caller must call
 * show(). Handlers capture the dialog and views as final locals, so separate calls share no state.
 */
package com.rendavio.hufu.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.rendavio.hufu.R;
import com.rendavio.hufu.custom.MCheckBox;
import com.rendavio.hufu.util.net.request.Def;

import java.util.ArrayList;

public class QDialog {
	
	public static Dialog createCustomDialog(final Context context, boolean okbutton,
			boolean nobutton,
			String title, String msg,final OnPopMessageListener listener) {
		
		LayoutInflater inflater = LayoutInflater.from(context);  
		// Inflated with a null parent, so the root is detached; the RelativeLayout with id dialog
		// is what becomes the dialog content below.
		View v = inflater.inflate(R.layout.dialog_pop_message_window, null);
        RelativeLayout layout = (RelativeLayout)v.findViewById(R.id.dialog);
		TextView textview = (TextView)v.findViewById(R.id.msg);
		textview.setText(msg);
		
		textview = (TextView)v.findViewById(R.id.title);
		textview.setText(title);
		
		final View middle = v.findViewById(R.id.middle);
		final View sure = v.findViewById(R.id.sure);
		final View no = v.findViewById(R.id.no);
		
		final Dialog loadingDialog = new Dialog(context, R.style.dialog_popbase);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// A false flag hides the matching button with GONE so it takes no space in the layout.
		if (!okbutton){
			sure.setVisibility(View.GONE);
		}
		if (!nobutton){
			no.setVisibility(View.GONE);
		}
		// The middle view stays only when both buttons are shown; with either one hidden it is
		// removed too.
		if (!okbutton || !nobutton)
			middle.setVisibility(View.GONE);
		
		// One listener serves both buttons: it dismisses first, then calls onSure when the clicked
		// view is the sure button and onNo for any other, so a null listener just closes the
		// dialog.
		View.OnClickListener lis = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				loadingDialog.dismiss();
				if (listener!=null){
					if (v == sure){
						listener.onSure();
					}else{
						listener.onNo();
					}
				}
			}
		};
		sure.setOnClickListener(lis);
		no.setOnClickListener(lis);
		return loadingDialog;
	}
	public static Dialog createFeedbackDialog(final Context context, 
			String defaultValue,
			final OnPopMessageListenerWithValue listener) {
		
		LayoutInflater inflater = LayoutInflater.from(context);  
		View v = inflater.inflate(R.layout.dialog_pop_feedback_window, null);
        RelativeLayout layout = (RelativeLayout)v.findViewById(R.id.dialog);
		
		final View middle = v.findViewById(R.id.middle);
		final View sure = v.findViewById(R.id.sure);
		final View no = v.findViewById(R.id.no);
		final EditText value= (EditText)v.findViewById(R.id.feedback);
		
		final Dialog feedbackDialog = new Dialog(context, R.style.dialog_popbase);
		value.setText(defaultValue);
		feedbackDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Focus and the soft keyboard are requested in onShow, so the request happens once the
		// dialog window is up rather than while the view is still detached.
		feedbackDialog.setOnShowListener(new Dialog.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
                 //设置获取焦点   
				value.setFocusable(true);  
                value.setFocusableInTouchMode(true);  
                value.requestFocus();  
  
                // 提示："input_method"是输入法  
                InputMethodManager inputManager = (InputMethodManager)value.getContext().  
                        getSystemService(Context.INPUT_METHOD_SERVICE);  
                inputManager.showSoftInput(value, 0);  
			}
		});
		View.OnClickListener lis = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The text is read before dismissing and passed to onSure as a String through its
				// Object parameter; the cancel path passes nothing.
				String feedback = value.getText().toString();
				feedbackDialog.dismiss();
				if (listener!=null){
					if (v == sure){
						listener.onSure(feedback);
					}else{
						listener.onNo();
					}
				}
			}
		};
		sure.setOnClickListener(lis);
		
		no.setOnClickListener(lis);
		return feedbackDialog;
	}
	public static Dialog createLoadingDialog(Context context,String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);  
        View v = inflater.inflate(R.layout.dialog_loading_dialog, null);
        LinearLayout layout = (LinearLayout)v.findViewById(R.id.dialog_view);
        ImageView spaceshipImage = (ImageView)v.findViewById(R.id.img);
        TextView tipTextView = (TextView)v.findViewById(R.id.tipTextView);

       // The animation starts on the image before the dialog is shown; no listeners are set, so
       // the caller must dismiss this dialog itself.
       Animation hyperspaceJumpAnimation= AnimationUtils.loadAnimation(context, R.anim.load_animation);
       spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        
        tipTextView.setText(msg);
		final Dialog loadingDialog = new Dialog(context, R.style.dialog_popbase);
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		return loadingDialog;

	}
	/**
	 * Callback for createCustomDialog; one of the two methods runs per button click, after the
	 * dialog is dismissed.
	 */
	public static interface OnPopMessageListener{
		public void onSure();
		public void onNo();
	}
	/**
	 * Callback for createFeedbackDialog; onSure carries the entered text.
	 */
	public static interface OnPopMessageListenerWithValue{
		public void onSure(Object obj);
		public void onNo();
	}
	/**
	 * Fills two tables of checkbox cells with captions from Def.TITLE_WITH_PROB_TABLE and, on
	 * confirm, reports the tags of the checked cells.
	 */
	public static Dialog dialogSelectProbList(final Context ctxt,
			final onDialogSelectProbList listener){
		LayoutInflater inf = LayoutInflater.from(ctxt);
		final Dialog dlg = new Dialog(ctxt, R.style.dialog_popbase);
		View np = inf.inflate(R.layout.dialog_select_prob_list, null);
		View root = np.findViewById(R.id.show_dlg);
		dlg.setContentView(root);
		
		final TableLayout face = (TableLayout) root.findViewById(R.id.with_prob_face_select_table);
		TableRow tv;
		View v;
		TextView tvt;
		View tvb;
		// index runs on across both tables, so each cell's tag is its position in
		// TITLE_WITH_PROB_TABLE; e.g. a first table of 2 rows by 3 cells takes tags 0 to 5 and the
		// second table starts at 6. The array needs at least as many entries as there are cells in
		// total.
		int index = 0;
		for(int i=0; i<face.getChildCount(); i++){
			tv = (TableRow) face.getChildAt(i);
			for (int j=0; j<tv.getChildCount(); j++){
				v = tv.getChildAt(j);
				tvt=(TextView) v.findViewById(R.id.caption);
				tvb=v.findViewById(R.id.button);
				// The tag set on the button is the value the confirm handler later reads back as
				// the selected item.
				tvb.setTag(index);
				tvt.setText(Def.TITLE_WITH_PROB_TABLE[index++]);
			}
		}
		final TableLayout other = (TableLayout) root.findViewById(R.id.with_prob_other_select_table);
		for(int i=0; i<other.getChildCount(); i++){
			tv = (TableRow) other.getChildAt(i);
			for (int j=0; j<tv.getChildCount(); j++){
				v = tv.getChildAt(j);
				tvt=(TextView) v.findViewById(R.id.caption);
				tvb=v.findViewById(R.id.button);
				tvb.setTag(index);
				tvt.setText(Def.TITLE_WITH_PROB_TABLE[index++]);
			}
		}
		// Declining only closes the dialog; the listener is not called.
		root.findViewById(R.id.no_thank_you).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		root.findViewById(R.id.sure_i_am_ok).setOnClickListener(new View.OnClickListener() {
			// The list belongs to this listener object and persists between presses; it is emptied
			// only on the rejected branch below.
			ArrayList<Integer> sel = new  ArrayList<Integer>();
			@Override
			public void onClick(View v) {
				MCheckBox ck;
				for(int i=0; i<face.getChildCount(); i++){
					TableRow tr = (TableRow) face.getChildAt(i);
					for (int j=0; j<tr.getChildCount(); j++){
						v = tr.getChildAt(j);
						// Each cell's button is cast to MCheckBox, so every cell in both tables
						// must hold one with id button.
						ck=(MCheckBox) v.findViewById(R.id.button);
						if (ck.getChecked()){
							sel.add((Integer) ck.getTag());
						}
					}
				}
				for(int i=0; i<other.getChildCount(); i++){
					TableRow tr = (TableRow) other.getChildAt(i);
					for (int j=0; j<tr.getChildCount(); j++){
						v = tr.getChildAt(j);
						ck=(MCheckBox) v.findViewById(R.id.button);
						if (ck.getChecked()){
							sel.add((Integer) ck.getTag());
						}
					}
				}
				System.out.println("我就去回味i加工费全国"+sel.size());
				
				// One to three checked items closes the dialog and passes the tag list, e.g.
				// checks on tags 1, 4 and 7 give [1, 4, 7]; zero or four and more keeps the dialog
				// open, clears the list and shows a toast.
				if (sel.size() > 0 && sel.size()<=3){
					dlg.dismiss();
					listener.onDismiss(sel);
				}else{
					sel.clear();
					Toast.makeText(ctxt, "最多选择3个", Toast.LENGTH_SHORT).show();
				}
			}
		});
		return dlg;
	}
	public static interface onDialogSelectProbList{
		void onDismiss(ArrayList<Integer> selected);
	}
	/**
	 * 中间弹出的选择窗口
	 */
	public static Dialog dialogCenterSelectFunction(final Context ctxt,
			final onDialogCenterSelectFunction listener){
		LayoutInflater inf = LayoutInflater.from(ctxt);
		final Dialog dlg = new Dialog(ctxt, R.style.dialog_popbase);
		View np = inf.inflate(R.layout.dialog_center_select_function, null);
		View root = np.findViewById(R.id.show_dlg);
		dlg.setContentView(root);
		Window dialogWindow = dlg.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// With BOTTOM gravity, lp.y is an offset up from the bottom edge, here 80 dp converted to
		// pixels.
		dialogWindow.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL); // 此处可设置dialog显示的位置
		lp.y = Dimension.dp2px(80);    // 新位置Y坐标
		dialogWindow.setAttributes(lp);
		
		View.OnClickListener clickLis = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Maps the clicked view id to an Item constant; the dialog is dismissed after the
				// callback in each case.
				switch (v.getId())
				{
				case R.id.skin_check:
					listener.onClick(onDialogCenterSelectFunction.ItemSkinCheck);
					break;
				case R.id.scanner:
					listener.onClick(onDialogCenterSelectFunction.ItemScanner);
					break;
				case R.id.search_search:
					listener.onClick(onDialogCenterSelectFunction.ItemSearchSearch);
					break;
				}
				dlg.dismiss();
			}
		};
		root.findViewById(R.id.skin_check).setOnClickListener(clickLis);
		root.findViewById(R.id.scanner).setOnClickListener(clickLis);
		root.findViewById(R.id.search_search).setOnClickListener(clickLis);
		return dlg;
	}
	/**
	 * Index values given to onClick: 0 for skin check, 1 for scanner, 2 for search.
	 */
	public static interface onDialogCenterSelectFunction{
		public static final int ItemSkinCheck = 0;
		public static final int ItemScanner = 1;
		public static final int ItemSearchSearch = 2;

		void onClick(final int index);
	}
}
