/*
 * Receives a request's result: the body on success, or a status code and message on failure.
 */
package com.zenvono.http.core;

/**
 * 请求回调
 */
public interface Callback<T> {

    void onSuccess(T body);

    void onFailure(int statusCode, String errorMessage);

    /**
     * 请求发出时回调
     */
    void onComplete();
}
