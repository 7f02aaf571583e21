/*
 * This is the contract for synchronous requests. get accepts either a prepared HttpRequestBuilder,
 * which carries its own timeout, or a url with param and header maps. post and patch each come in
 * a form variant and a Json variant. download writes to the given path and upload sends a file;
 * both report progress to their listener and return a response type that has an error field.
 */
package com.q1.common.net.httpconnection;

import com.q1.common.net.httpconnection.callback.DownloadListener;
import com.q1.common.net.httpconnection.callback.UploadListener;
import com.q1.common.net.httpconnection.entity.DownloadResponse;
import com.q1.common.net.httpconnection.entity.HttpRequestBuilder;
import com.q1.common.net.httpconnection.entity.HttpResponse;
import com.q1.common.net.httpconnection.entity.UploadResponse;

import java.util.Map;

/**
 * Blocking HTTP client: each call sends one request and returns its response.
 */
public interface IHttpClient {

    HttpResponse get(HttpRequestBuilder httpRequest);

    HttpResponse get(String url, Map<String, Object> params, Map<String, Object> headers);

    HttpResponse post(String url, Map<String, Object> params, Map<String, Object> headers);

    HttpResponse postJson(String url, Map<String, Object> params, Map<String, Object> headers);

    HttpResponse patch(String url, Map<String, Object> params, Map<String, Object> headers);

    HttpResponse patchJson(String url, Map<String, Object> params, Map<String, Object> headers);

    DownloadResponse download(String url, Map<String, Object> headers, String path, DownloadListener downloadListener);

    UploadResponse upload(String url, String filePath, Map<String, Object> params, Map<String, Object> headers, UploadListener uploadListener);
}
