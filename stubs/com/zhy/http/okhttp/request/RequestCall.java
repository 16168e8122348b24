// Stand-in for okhttputils' RequestCall (com.zhy:okhttputils is not served here): sends the form POST
// through OkHttpUtils' client and hands the result to the callback on the main looper, always after
// execute has returned.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    // No caller gives a request an id, so every callback gets the library's default, 0.
    private static final int ID = 0;

    private final String url;
    private final Map<String, String> headers;
    private final Map<String, String> params;

    public RequestCall(String url, Map<String, String> headers, Map<String, String> params) {
        this.url = url;
        this.headers = new LinkedHashMap<>(headers);
        this.params = new LinkedHashMap<>(params);
    }

    /**
     * Unlike okhttputils, whose execute also calls the callback's onBefore on the main thread
     * before sending and onAfter once the call ends, this stub only posts onResponse or onError.
     */
    public <T> void execute(final Callback<T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> p : params.entrySet()) {
            form.add(p.getKey(), p.getValue());
        }
        Request.Builder request = new Request.Builder().url(url).post(form.build());
        for (Map.Entry<String, String> h : headers.entrySet()) {
            request.addHeader(h.getKey(), h.getValue());
        }
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failure(callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        failure(callback, call, new IOException("request failed, response code is: " + response.code()));
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, ID);
                    MAIN.post(() -> callback.onResponse(result, ID));
                } catch (Exception e) {
                    failure(callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void failure(final Callback<?> callback, final Call call, final Exception e) {
        MAIN.post(() -> callback.onError(call, e, ID));
    }
}
