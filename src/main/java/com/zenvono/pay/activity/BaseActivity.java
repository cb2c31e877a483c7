/*
 * Base class for the SDK's full-screen pages. onCreate inflates a common shell with a title bar
 * (back and close buttons) and asks the subclass for its content through onCreateView. It inserts
 * that content into the shell and then calls initViews and initData, in that order. A static list
 * tracks every live instance, so the close button can finish them all at once. Opening and closing
 * pages is done without transition animations.
 */
package com.zenvono.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvono.pay.utils.AFResourceUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends Activity implements View.OnClickListener
{
	/**
	 * Instances are added in onCreate and removed in onDestroy. finishAll also clears the list.
	 */
	public static List<BaseActivity> sListActivitys = new ArrayList<BaseActivity>();
	private OnUserChangerListener userChangeListener = null;
	private Toast toast;
	private LinearLayout container;
	// syvotor view
	private View titleBar;
	private TextView titleText;
	private ImageView backButton;
	private ImageView closeButton;
	private TextView checkAllText;
	private TextView cancelText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// This must come before setContentView. Android rejects window features requested after
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		sListActivitys.add(this);
		final RelativeLayout rootView = (RelativeLayout)View.inflate(this, AFResourceUtil.getLayoutId(this, "activity_container"), null);
		titleBar = rootView.findViewById(AFResourceUtil.getId(this, "syvotor_title"));
		titleText = (TextView)titleBar.findViewById(AFResourceUtil.getId(this, "syvotor_title_tv"));
		backButton = (ImageView)titleBar.findViewById(AFResourceUtil.getId(this, "iv_back"));
		backButton.setOnClickListener(this);
		closeButton = (ImageView)titleBar.findViewById(AFResourceUtil.getId(this, "iv_close"));
		checkAllText = (TextView)titleBar.findViewById(AFResourceUtil.getId(this, "tv_check_all"));
		cancelText = (TextView)titleBar.findViewById(AFResourceUtil.getId(this, "tv_cancel"));
		closeButton.setOnClickListener(this);
		// getSyvotorTitle runs before onCreateView and initViews, so it cannot depend on state
		// those methods set.
		titleText.setText(getSyvotorTitle());
		container = (LinearLayout)rootView.findViewById(AFResourceUtil.getId(this, "syvotor_container"));
		View view = onCreateView();
		// If onCreateView returns null, the shell is never set as the content view, but initViews
		// and initData still run.
		if(view != null)
		{
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.weight = 1;
			// Index 1 puts the content after the container's first child. The layout must
			// therefore give syvotor_container at least one child, or addView throws. Weight 1
			// lets the content take the leftover height.
			container.addView(view, 1, lp);
			setContentView(rootView);
		}
		initViews();
		initData();
	}

	/**
	 * Applies the af_charge_bg drawable to the child at index 1, which is the view inserted in
	 * onCreate. Nothing happens if that child is absent.
	 */
	public void setContainerBackgroundWhite(){
		if(container.getChildAt(1) != null){
			container.getChildAt(1).setBackgroundResource(AFResourceUtil.getDrawableId(this, "af_charge_bg"));
		}
	}
	/**
	 * finish only schedules destruction, so each onDestroy removal runs after the loop and the
	 * clear. Removing an element that is already absent has no effect.
	 */
	public static void finishAll()
	{
		for(int i = 0; i < sListActivitys.size(); i++)
		{
			Activity ac = sListActivitys.get(i);
			if(ac != null)
			{
				ac.finish();
			}
		}
		sListActivitys.clear();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		sListActivitys.remove(this);
	}

	public abstract String getSyvotorTitle();

	public abstract View onCreateView();
	
	/**
	 * Back goes through onBackPressed, so the shared toast is cancelled. Close finishes every
	 * tracked page. Any other view that uses this listener is passed to onOtherViewClick.
	 */
	@Override
	public void onClick(View v){
		if(v == backButton){
			this.onBackPressed();
		}else if(v == closeButton){
			finishAll();
		}else{
			onOtherViewClick(v);
		}
	}

    protected void onOtherViewClick(View v) {
    
    }

	public void setOnUserChangerListener(OnUserChangerListener l)
	{
		userChangeListener = l;
	}

	public static interface OnUserChangerListener
	{
	}

	protected void initViews()
	{

	}

	protected void initData()
	{

	}

	public LinearLayout getContainer()
	{
		return container;
	}

	protected ImageView getCloseButton()
	{
		return closeButton;
	}

	public BaseActivity getActivity()
	{
		return this;
	}
	
	public void setSyvotorTitleVisibility(boolean visible)
	{
		if(visible)
		{
			titleBar.setVisibility(View.VISIBLE);
		}
		else
		{
			titleBar.setVisibility(View.GONE);
		}
	}
	
	public void setSyvotorBackGameVisibility(boolean visible)
	{
		if(visible)
		{
			closeButton.setVisibility(View.VISIBLE);
		}
		else
		{
			closeButton.setVisibility(View.GONE);
		}
	}
	
	// helper methods
	public View findViewByName(View rootView, String name)
	{
		return rootView.findViewById(AFResourceUtil.getId(getActivity(), name));
	}

	public View inflateViewByXML(String name)
	{
		return View.inflate(getActivity(), AFResourceUtil.getLayoutId(getActivity(), name), null);
	}


	public int getStringId(String name)
	{
		return AFResourceUtil.getStringId(getActivity(), name);
	}

	/**
	 * This overloads Activity.getString(int) and resolves the name through AFResourceUtil first.
	 */
	public String getString(String name)
	{
		return getResources().getString(getStringId(name));
	}

	/**
	 * 根据id设置标题
	 */
	public void setTitleText(int resId)
	{
		// A resId of 0 is treated as no resource and ignored. This call uses
		// Activity.getString(int), not the name-based overload.
		if(resId != 0 && titleText != null)
		{
			titleText.setText(getString(resId));
		}
	}

	public void setTitleText(String text)
	{
		if(!TextUtils.isEmpty(text) && titleText != null)
		{
			titleText.setText(text);
		}
	}

	public String getTag()
	{
		return this.getClass().getSimpleName();
	}

	public void showToast(String msg)
	{
		if(!TextUtils.isEmpty(msg))
		{
			Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Reuses a single Toast, so rapid calls replace its text instead of queuing separate toasts.
	 */
	public void showShortToast(String msg)
	{
		if(!TextUtils.isEmpty(msg))
		{
			if(toast == null)
			{
				toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
			}
			else
			{
				toast.setText(msg);
				toast.setDuration(Toast.LENGTH_SHORT);
			}
			toast.show();
		}
	}

	/**
	 * Cancels only the reused short toast. Toasts from showToast are separate objects and are not
	 * affected.
	 */
	public void cancelToast()
	{
		if(toast != null)
		{
			toast.cancel();
		}
	}

	@Override
	public void onBackPressed()
	{
		cancelToast();
		super.onBackPressed();
	}

	/**
	 * Passing 0 and 0 turns off the exit animation. The start overrides below do the same for
	 * entering.
	 */
	@Override
	public void finish()
	{
		super.finish();
		overridePendingTransition(0, 0);
	}

	@Override
	public void startActivity(Intent intent)
	{
		super.startActivity(intent);
		overridePendingTransition(0, 0);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options)
	{
		super.startActivityForResult(intent, requestCode, options);
		overridePendingTransition(0, 0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * getActivity returns this, so the result depends only on isFinishing.
	 */
	public boolean activityIsAvailable()
	{
		return (getActivity() != null && !getActivity().isFinishing());
	}
}
