package com.zenvono.pay.inter;

/**
 * ConfirmDialog的按钮回调
 */
public interface ConfirmCallback {
	/** 取消 */
	void onCancel();

	/** 确定 */
	void onConfirm();
}
