package com.valratix.minawifi.server.common;

import okhttp3.Response;

/**
 * Okhttp异步请求回调接口
 */
public interface AsyncCallback {
    /**
     * 异步请求回调方法
     *
     * @param response
     */
    public void complete(Response response);
}
