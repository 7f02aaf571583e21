/*
 * Holds the outcome of one download: the url, the status code, the exception if one was set, and
 * the listener that received progress. It has no body field; the content goes to the path passed
 * to IHttpClient.download.
 */
package com.q1.common.net.httpconnection.entity;

import com.q1.common.net.httpconnection.callback.DownloadListener;

public class DownloadResponse {

    private String url;
    private int code;
    private Exception error;
    private DownloadListener downloadListener;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Exception getError() {
        return error;
    }

    public void setError(Exception error) {
        this.error = error;
    }

    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }
}
