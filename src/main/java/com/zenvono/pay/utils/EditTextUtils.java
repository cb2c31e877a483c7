/*
 * Static helpers for an EditText's focus: one focuses the field and puts the caret after the text,
 * the other turns the field on or off for input.
 */
package com.zenvono.pay.utils;

import android.widget.EditText;

public class EditTextUtils {
	/**
	 * 设置EditText光标在最后
	 */
	public static void setETend(EditText editText) {
		if(editText!=null){
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			editText.requestFocus();
			// Selection index equals text length, so for text "12345" the caret lands at index 5,
			// after the last character.
			editText.setSelection(editText.getText().length());
		}
	}
	/**
	 * 设置EditText是否可使用
	 */
	public static void setETCompileCondition(EditText editText,boolean enable) {
		if(editText!=null){
			if(enable){
				editText.setFocusable(true);
				editText.setEnabled(true);
				editText.setFocusableInTouchMode(true);
				editText.requestFocus();
			}else{
				editText.setFocusable(false);
				editText.setEnabled(false);
				editText.setFocusableInTouchMode(false);
			}
		}
	}
}
