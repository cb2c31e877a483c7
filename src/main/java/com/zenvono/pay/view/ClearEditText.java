/*
 * Turns an EditText into an input with a clear icon at its right end, shown only while the field
 * has focus and holds text. Lifting a touch on that icon empties the field. Focus changes and text
 * changes both go through setClearIconVisible, which swaps the right compound drawable between the
 * stored icon and null. onTouchEvent uses whether that drawable is present as its visibility
 * check, and tells any ClearTextListener after each clear.
 */
package com.zenvono.pay.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.SizeUtil;

public class ClearEditText extends EditText implements TextWatcher,
		View.OnFocusChangeListener {

	private Drawable mClearDrawable;
	private boolean hasFoucs;
    ClearTextListener listener;
	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context ctx) {
		// Takes a right drawable set in XML when there is one, and otherwise loads the default
		// clear icon.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(AFResourceUtil.getDrawableId(ctx, "ic_edit_cannel"));
		}
		// Bounds must be set because setCompoundDrawables draws using the drawable's own bounds.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
				mClearDrawable.getIntrinsicHeight());
		int padding = SizeUtil.dip2px(ctx, 10);
		setPadding(getPaddingLeft(), getPaddingTop(), padding,
				getPaddingBottom());
		// Starts hidden. The focus and text callbacks registered below decide when it shows.
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (getCompoundDrawables()[2] != null) {

				// The hit area runs from the left edge of the right padding band to the inner edge
				// of the right padding. For example, with width 300, right padding 30, a 48-wide
				// icon and no drawable padding, x must be above 222 and below 270.
				boolean touchable = event.getX() > (getWidth()
						- getTotalPaddingRight())
						&& (event.getX() < ((getWidth() - getPaddingRight())));

				if (touchable) {
					this.setText("");
					if(listener!=null)
                        listener.onTextClear();
				}
			}
		}

		// The event always goes on to EditText, so focus and cursor handling still run after a
		// clear.
		return super.onTouchEvent(event);
	}

    public ClearTextListener getListener() {
        return listener;
    }

    public void setClearTextListener(ClearTextListener listener) {
        this.listener = listener;
    }

    @Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFoucs = hasFocus;
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	/**
	 * 设置右侧图片的显示与隐藏
	 */
	public void setClearIconVisible(boolean visible) {
		Drawable d = visible ? mClearDrawable : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], d, getCompoundDrawables()[3]);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		// The focus check keeps text set while the field is unfocused from showing the icon.
		if (hasFoucs) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * 设置晃动动画
	 */
	public void setShakeAnimation() {
		this.setAnimation(shakeAnimation(5));
	}

	/**
	 * 晃动动画
	 * 
	 * @param counts
	 *            1秒钟晃动多少下
	 */
	public static Animation shakeAnimation(int counts) {
		// Moves 10px right and back, repeated counts times by the cycle interpolator within 1000
		// ms. setShakeAnimation uses 5, so five shakes in one second.
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		translateAnimation.setInterpolator(new CycleInterpolator(counts));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}

    /*
    观察文本是否被清除了
     */
    public interface ClearTextListener{
        void onTextClear();
    }

}
