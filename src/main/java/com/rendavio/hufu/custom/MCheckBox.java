/*
 * Image button that acts as a two-state toggle. It reads an initial state and two drawables from
 * XML attributes, shows one drawable per state, and flips the state on each click by registering
 * itself as its own click listener.
 */
package com.rendavio.hufu.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.rendavio.hufu.R;

public class MCheckBox extends ImageButton implements View.OnClickListener {
	private boolean is_check = false;
	private Drawable check_image, uncheck_image;
	
	public MCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}
	
	private void init(AttributeSet attrs) {
		TypedArray a = this.getContext().obtainStyledAttributes(attrs,
				R.styleable.MCheckBox, 0, 0);
		// Indexes 0 to 2 follow the attribute order of the MCheckBox styleable. A missing drawable
		// attribute leaves its field null, and setChecked then clears the image for that state.
		is_check = a.getBoolean(0, false);
		if (a.hasValue(1)) {
			this.check_image = a.getDrawable(1);
			check_image.setCallback(this);
		}
		if (a.hasValue(2)) {
			this.uncheck_image = a.getDrawable(2);
			uncheck_image.setCallback(this);
		}
		a.recycle();
		setChecked(is_check);
		setOnClickListener(this);
	}
	
	public void setChecked(boolean isSelect) {
		if(isSelect) 
			setImageDrawable(check_image);
		else 
			setImageDrawable(uncheck_image);
		is_check = isSelect;
	}
	
	public boolean getChecked() {
		return is_check;
	}

	@Override
	public void onClick(View view) {
		setChecked(!is_check);
	}
	
}
