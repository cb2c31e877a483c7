package com.zenvono.pay.inter;

/**
 * ConfirmDialog的按钮回调
 */
public interface StatsListener {
	/** 取消 */
	void onStart();

	/** 确定 */
	void onStop();
}
