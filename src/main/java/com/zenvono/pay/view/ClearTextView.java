/*
 * Shows text with a clear icon at its right end that stays visible, and reports each touch release
 * to its listener as a hit on the icon (true) or anywhere else (false). It never changes its own
 * text or hides the icon. What happens on either kind of tap is left to the listener.
 */
package com.zenvono.pay.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zenvono.pay.utils.AFResourceUtil;
import com.zenvono.pay.utils.SizeUtil;

public class ClearTextView extends TextView {

    private Drawable mClearDrawable;
    private Context mContext;
    public OnClearTextViewClickListener mOnClearClickListener;

    public interface OnClearTextViewClickListener{
        // isClear如果为true，点击了清除图标，为false,点击了文字
        public void onClearClick(boolean isClear);
    }

    public ClearTextView(Context context) {
        this(context, null);
        mContext = context;
    }

    public ClearTextView(Context context, AttributeSet attrs) {
        // Uses the EditText default style attribute, and ends in the three-argument constructor,
        // which sets mContext before init needs it.
        this(context, attrs, android.R.attr.editTextStyle);
        mContext = context;
    }

    public ClearTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init(context);
    }

    private void init(Context ctx) {
        // Keeps an XML-supplied right drawable if present, and otherwise loads the default clear
        // icon. The bounds are set because setCompoundDrawables uses the drawable's own bounds.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(AFResourceUtil.getDrawableId(ctx, "ic_edit_cannel"));
        }
        mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(),
                mClearDrawable.getIntrinsicHeight());
        int padding = SizeUtil.dip2px(ctx, 10);
        setPadding(getPaddingLeft(), getPaddingTop(), padding,
                getPaddingBottom());



        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], mClearDrawable, getCompoundDrawables()[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {

                // Widens the ClearEditText hit test by 15dp on each side. For example, at density
                // 2 with width 300, padding 20 and totalPaddingRight 68, a hit needs x above 202
                // and below 310.
                boolean touchable = (event.getX() > (getWidth()
                        - getTotalPaddingRight() - SizeUtil.dip2px(mContext, 15)))
                        && (event.getX() < ((getWidth() - getPaddingRight() + SizeUtil.dip2px(mContext, 15))));
                // With no listener set, a release only reaches the TextView handling below.
                if(mOnClearClickListener != null){
                    if(touchable){
                        mOnClearClickListener.onClearClick(true);
                    }
                    else{
                        mOnClearClickListener.onClearClick(false);
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置 onClearClickListener
     */
    public void setOnClearClickListener(OnClearTextViewClickListener l){
        this.mOnClearClickListener = l;
    }

}
