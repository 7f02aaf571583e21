/*
 * A fluent holder of one request: each setter returns this, so calls chain, as in new
 * HttpRequestBuilder().setUrl(u).setTimeout(5000). url, params and headers stay null until they
 * are set.
 */
package com.q1.common.net.httpconnection.entity;

import java.util.Map;

/**
 * One request's url, params, headers and timeout; the timeout (ms) serves both connect and read.
 */
public class HttpRequestBuilder {

    private String url;
    private Map<String, Object> params;
    private Map<String, Object> headers;
    /**
     * The default of 10000 ms (ten seconds) applies whenever setTimeout is never called.
     */
    private int timeout = 10000;

    public String getUrl() {
        return url;
    }

    public HttpRequestBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public HttpRequestBuilder setParams(Map<String, Object> params) {
        this.params = params;
        return this;
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }

    public HttpRequestBuilder setHeaders(Map<String, Object> headers) {
        this.headers = headers;
        return this;
    }

    public int getTimeout() {
        return timeout;
    }

    public HttpRequestBuilder setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }
}
