/*
 * Gives the networking code one shared entry point for HTTP calls in two styles. Callbacks go
 * through an executor that is created on first use and runs on OkHttp. Blocking calls use a client
 * on HttpURLConnection, also created on first use, and pick the verb from a method keyword. It
 * also turns parameter maps into "key=value&key=value" strings, which serve as GET query strings
 * and as form bodies for the HttpURLConnection client.
 */
package com.q1.common.net;

import com.q1.common.net.callback.ResponseCallback;
import com.q1.common.net.httpconnection.IExecute;
import com.q1.common.net.httpconnection.IHttpClient;
import com.q1.common.net.httpconnection.entity.HttpResponse;
import com.q1.common.net.httpconnection.impl.HttpConnectionImpl;
import com.q1.common.net.httpconnection.parser.IHttpParser;
import com.q1.common.net.httpconnection.parser.impl.DefaultHttpParser;
import com.q1.common.net.okhttp.OkHttpExecute;

import java.util.Map;
import java.util.Set;

public class HttpHelper {

    private HttpHelper() {

    }

    /**
     * Holder idiom: the JVM initializes this nested class only when getInstance first reads
     * sHelper, so the helper is built once, on first use.
     */
    private static class Instance {
        private static final HttpHelper sHelper = new HttpHelper();
    }

    public static HttpHelper getInstance() {
        return Instance.sHelper;
    }

    private IHttpClient mHttpClient;

    private IExecute mExecute;

    /**
     * Creates the OkHttp executor the first time it is needed; setOkHttpExecute can replace it
     * with a fresh one at any time.
     */
    private IExecute getExecute() {
        if (mExecute == null) {
            setOkHttpExecute();
        }
        return mExecute;
    }

    public <T> void execute(String url, String mode, Map<String, Object> params, Map<String, Object> headers, ResponseCallback<T> callback) {
        getExecute().execute(url, mode, params, headers, callback);
    }

    public String getCompleteUrlByMap(String url, Map<String, Object> params) {
        // Null or empty params return the URL untouched. Otherwise {id=7} on "host/path" gives
        // "host/path?id=7".
        if (params == null || params.size() == 0) {
            return url;
        }
        return url + "?" + wrapperParams(params);
    }

    @Deprecated
    public IHttpClient getHttpClient() {
        if (mHttpClient == null) {
            mHttpClient = new HttpConnectionImpl();
        }
        return mHttpClient;
    }

    public IHttpParser getParser() {
        return DefaultHttpParser.getInstance();
    }

    public HttpResponse request(String url, Map<String, Object> params, String method) {
        return request(url, params, null, method);
    }

    /**
     * Method keywords match case-sensitively, and any other string, such as "GET" or "put", falls
     * through and returns null.
     */
    public HttpResponse request(String url, Map<String, Object> params, Map<String, Object> headers, String method) {
        HttpResponse response = null;
        if ("get".equals(method)) {
            response = getHttpClient().get(url, params, headers);
        } else if ("post".equals(method)) {
            response = getHttpClient().post(url, params, headers);
        } else if ("postJson".equals(method)) {
            response = getHttpClient().postJson(url, params, headers);
        } else if ("patch".equals(method)) {
            response = getHttpClient().patch(url, params, headers);
        } else if ("patchJson".equals(method)) {
            response = getHttpClient().patchJson(url, params, headers);
        }
        return response;
    }

    public void setOkHttpExecute() {
        this.mExecute = new OkHttpExecute();
    }

    /**
     * 将map 转换成 get 请求
     * @param params 请求参数
     * @return key=value 以 & 连接的字符串
     */
    public String wrapperParams(Map<String, Object> params) {
        // Keys and values are appended as their string form without URL encoding, and a null value
        // becomes "null". The order is the map's iteration order.
        if (params == null || params.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Set<Map.Entry<String, Object>> entrySet = params.entrySet();
        for (Map.Entry<String, Object> entry:entrySet) {
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
            sb.append("&");
        }
        String result = sb.toString();
        // Drops the trailing "&". For example, {a=1, b=2} builds "a=1&b=2&", which becomes
        // "a=1&b=2"; the early return above keeps this from running on an empty string.
        result = result.substring(0, result.length() - 1);
        return result;
    }
}
