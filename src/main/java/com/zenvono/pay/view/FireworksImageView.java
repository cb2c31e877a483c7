/*
 * Loops a frame animation from the anim_follow drawable, started in the constructor. It stops when
 * a visibility change reports GONE and restarts on VISIBLE.
 */
package com.zenvono.pay.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zenvono.pay.utils.AFResourceUtil;

/**
 * 播放帧动画的ImageView
 */
public class FireworksImageView extends ImageView {


    private AnimationDrawable loadingAnimation;
    private Context mContext;

    public FireworksImageView(Context context) {
        this(context, null, 0);
    }

    public FireworksImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FireworksImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        this.setImageResource(AFResourceUtil.getDrawableId(context, "anim_follow"));
        // The anim_follow resource must inflate to an AnimationDrawable, or this cast throws
        // ClassCastException.
        loadingAnimation = (AnimationDrawable) getDrawable();
        loadingAnimation.start();
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The value belongs to changedView, which may be an ancestor of this view. INVISIBLE
        // matches neither branch, so the animation keeps running or stays stopped as it was.
        if(visibility == View.GONE && loadingAnimation!=null){
            loadingAnimation.stop();

        }else if(visibility == View.VISIBLE && loadingAnimation!=null){

            loadingAnimation.start();
        }
    }
}
