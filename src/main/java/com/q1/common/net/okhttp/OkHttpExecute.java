/*
 * execute maps the mode string to a request. get puts params into the url through HttpHelper; post
 * and patch send them either form-encoded through wrapperParams or as JSON through GsonUtils.
 * Headers are copied as text and the call is then enqueued. Failures reach onFailure with -10 for
 * transport errors and with the HTTP code for non-2xx replies or bodies that cannot be parsed. An
 * unknown mode gets -1 at once, on the caller's thread.
 */
package com.q1.common.net.okhttp;

import com.q1.common.net.HttpHelper;
import com.q1.common.net.callback.ResponseCallback;
import com.q1.common.net.httpconnection.IExecute;
import com.q1.common.util.GsonUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * IExecute on OkHttp. The request runs on OkHttp's dispatcher; the body is parsed into the
 * callback's type and handed to it there.
 */
public class OkHttpExecute implements IExecute {

    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded");
    private static final MediaType JSON = MediaType.parse("application/json");

    /**
     * There is one client per OkHttpExecute, so calls through the same instance share its
     * connection pool and dispatcher.
     */
    private final OkHttpClient mClient = new OkHttpClient();

    @Override
    public <T> void execute(String url, String mode, Map<String, Object> params, Map<String, Object> headers, final ResponseCallback<T> callback) {
        HttpHelper helper = HttpHelper.getInstance();
        Request.Builder builder = new Request.Builder();
        // Modes and bodies as HttpHelper.request and HttpConnectionImpl send them.
        if ("get".equals(mode)) {
            builder.url(helper.getCompleteUrlByMap(url, params)).get();
        } else if ("post".equals(mode)) {
            builder.url(url).post(RequestBody.create(FORM, helper.wrapperParams(params)));
        } else if ("postJson".equals(mode)) {
            builder.url(url).post(RequestBody.create(JSON, GsonUtils.toJson(params)));
        } else if ("patch".equals(mode)) {
            builder.url(url).patch(RequestBody.create(FORM, helper.wrapperParams(params)));
        } else if ("patchJson".equals(mode)) {
            builder.url(url).patch(RequestBody.create(JSON, GsonUtils.toJson(params)));
        } else {
            callback.onFailure(-1, "unsupported mode: " + mode);
            return;
        }
        if (headers != null) {
            for (Map.Entry<String, Object> entry : headers.entrySet()) {
                // Values become text by concatenation, so a null value is sent as the text null.
                // header replaces any earlier value with the same name.
                builder.header(entry.getKey(), entry.getValue() + "");
            }
        }
        mClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // -10 marks a local failure, as in HttpConnectionImpl.
                callback.onFailure(-10, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full before the status check, so the text of an error reply
                // becomes the failure message. A missing body becomes an empty string.
                String body = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    callback.onFailure(response.code(), body);
                    return;
                }
                T result;
                try {
                    // Parse errors, such as Gson's JsonSyntaxException on malformed JSON, are
                    // caught here. The callback then gets onFailure with the reply's 2xx code and
                    // the exception's message.
                    result = HttpHelper.getInstance().getParser().parse(body, callback.getType());
                } catch (Exception e) {
                    callback.onFailure(response.code(), e.getMessage());
                    return;
                }
                // onSuccess is called outside the try, so an exception thrown by the callback
                // itself is not reported as a parse failure.
                callback.onSuccess(result);
            }
        });
    }
}
