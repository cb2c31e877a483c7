package com.zenvono.http.core;

/**
 * 业务接口的请求回调
 */
public interface RequestCallback<T> extends Callback<T> {
}
