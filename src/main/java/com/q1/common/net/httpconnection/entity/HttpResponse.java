/*
 * Holds the result of one request: the url and params it was sent with, the status code, and the
 * raw body as text. The body is not parsed here; an IHttpParser turns it into a type.
 */
package com.q1.common.net.httpconnection.entity;

import java.util.Map;

public class HttpResponse {

    private String url;
    private Map<String, Object> params;
    private String body;
    private int code;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
