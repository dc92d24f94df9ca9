/*
 * Sends HTTP requests asynchronously on one shared OkHttp client and hands each response to an
 * AsyncCallback, closing the response afterwards. A failed request is only logged. The callback is
 * not invoked for it, so callers that wait on the callback need a timeout.
 */
package com.valratix.minawifi.server.common;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Okhttp异步请求工具类
 */
public class OkHttpUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(OkHttpUtil.class);

    /**
     * 共享的Okhttp客户端
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * 发送异步请求，响应交给回调处理后关闭
     *
     * @param request
     * @param callback
     */
    public static void asyncRequest(Request request, AsyncCallback callback) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LOGGER.error("异步请求失败：{}", call.request().url(), e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    callback.complete(response);
                } finally {
                    // Closing in finally frees the connection even if the callback throws, so the
                    // callback must read the body before it returns.
                    response.close();
                }
            }
        });
    }
}
