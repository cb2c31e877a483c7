/*
 * Callback contract reporting a bare success or failure, with no result data.
 */
package com.zenvono.pay.inter;

public interface SimpleCallback {
	void onSuccess();

	void onFailure();
}
