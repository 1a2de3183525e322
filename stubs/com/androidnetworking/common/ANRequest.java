/*
 * Stand-in for Fast Android Networking's request (see AndroidNetworking): a POST with either a
 * byte body of the given content type or form fields, run by OkHttp off the main thread.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ANRequest {
    private static final OkHttpClient DEFAULT_CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final PostRequestBuilder builder;

    private ANRequest(PostRequestBuilder builder) {
        this.builder = builder;
    }

    public void getAsString(final StringRequestListener listener) {
        RequestBody body;
        if (builder.byteBody != null) {
            body = RequestBody.create(MediaType.parse(builder.contentType), builder.byteBody);
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> field : builder.bodyParameters.entrySet()) {
                form.add(field.getKey(), field.getValue());
            }
            body = form.build();
        }
        Request request = new Request.Builder().url(builder.url).tag(builder.tag).post(body).build();
        OkHttpClient client = builder.okHttpClient != null ? builder.okHttpClient : DEFAULT_CLIENT;
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(listener, new ANError(0, null, "connectionError", e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String text = response.body() != null ? response.body().string() : "";
                if (response.isSuccessful()) {
                    MAIN.post(() -> listener.onResponse(text));
                } else {
                    deliverError(listener, new ANError(response.code(), text, "responseFromServerError", null));
                }
            }
        });
    }

    private static void deliverError(StringRequestListener listener, ANError error) {
        MAIN.post(() -> listener.onError(error));
    }

    public static class PostRequestBuilder {
        private final String url;
        private String contentType;
        private byte[] byteBody;
        private final Map<String, String> bodyParameters = new LinkedHashMap<>();
        private Object tag;
        private OkHttpClient okHttpClient;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public PostRequestBuilder addByteBody(byte[] bytes) {
            this.byteBody = bytes;
            return this;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            bodyParameters.put(key, value);
            return this;
        }

        public PostRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * The priority is ignored in this stub, whereas Fast Android Networking uses it to order
         * queued requests.
         */
        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public PostRequestBuilder setOkHttpClient(OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
