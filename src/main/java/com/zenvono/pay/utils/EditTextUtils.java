package com.zenvono.pay.utils;

import android.widget.EditText;

public class EditTextUtils {
	/**
	 * 设置EditText光标在最后
	 */
	public static void setETend(EditText user_nameEdittext) {
		// A null field is ignored without error.
		if(user_nameEdittext!=null){
			user_nameEdittext.setFocusable(true);
			user_nameEdittext.setFocusableInTouchMode(true);
			user_nameEdittext.requestFocus();
			// Focus is requested first; selecting at the text length puts the caret after the last
			// character.
			user_nameEdittext.setSelection(user_nameEdittext.getText().length());
		}
	}
	/**
	 * 设置EditText是否可使用
	 */
	public static void setETCompileCondition(EditText user_nameEdittext,boolean enable) {
		if(user_nameEdittext!=null){
			if(enable){
				user_nameEdittext.setFocusable(true);
				user_nameEdittext.setEnabled(true);
				user_nameEdittext.setFocusableInTouchMode(true);
				user_nameEdittext.requestFocus();
			}else{
				user_nameEdittext.setFocusable(false);
				user_nameEdittext.setEnabled(false);
				user_nameEdittext.setFocusableInTouchMode(false);
			}
		}
	}
}
