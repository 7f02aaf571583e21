/*
 * Internal result callback: a typed value and message on success, or an error code and message.
 */
package com.q1.sdk.callback;

public interface InnerCallback<T> {

    void onSuccess(T t, String message);

    void onFailure(int errorCode, String msg);
}
