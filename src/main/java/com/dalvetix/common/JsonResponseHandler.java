/*
 * Turns an async HTTP reply into ResponseCallback calls. A success body is decoded with the
 * platform default charset and parsed as JSON, while any failure sends a fixed object whose error
 * field is 1. Either callback may be null, and then that outcome is ignored.
 */
package com.dalvetix.common;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class JsonResponseHandler extends AsyncHttpResponseHandler {
    private final ResponseCallback successCallback;
    private final ResponseCallback failureCallback;

    JsonResponseHandler(ResponseCallback success, ResponseCallback failure) {
        successCallback = success;
        failureCallback = failure;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        if (successCallback != null) {
            successCallback.onResponse(new JsonResponse(new String(responseBody)));
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        if (failureCallback != null) {
            failureCallback.onResponse(new JsonResponse("{error:1}"));
        }
    }
}
