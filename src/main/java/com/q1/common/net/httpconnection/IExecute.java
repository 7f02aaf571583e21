package com.q1.common.net.httpconnection;

import com.q1.common.net.callback.ResponseCallback;

import java.util.Map;

/**
 * Asynchronous request runner; the result reaches the callback.
 */
public interface IExecute {

    <T> void execute(String url, String mode, Map<String, Object> params, Map<String, Object> headers, ResponseCallback<T> callback);
}
