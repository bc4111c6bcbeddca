/*
 * Immutable request value made only through Builder. builder() copies the builder's fields, so
 * later changes to the builder do not affect requests already built. POST is the sole method and
 * the default.
 */
package com.core.sdk.net.core;

import android.content.Context;

import com.core.sdk.net.callback.StringCallback;

/**
 * One HTTP request: url, body, method and the callback for its answer.
 */
public class Request {

    public enum RequestType {
        /**
         * The only method; RequestManager passes its name straight to setRequestMethod.
         */
        POST
    }

    private final String url;
    private final String params;
    private final RequestType requestType;
    private final StringCallback callback;

    private Request(Builder builder) {
        url = builder.url;
        params = builder.params;
        requestType = builder.requestType;
        callback = builder.callback;
    }

    public String getUrl() {
        return url;
    }

    public String getParams() {
        return params;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public StringCallback getCallback() {
        return callback;
    }

    public static class Builder {
        private String url;
        private String params;
        private RequestType requestType = RequestType.POST;
        private StringCallback callback;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setContext(Context context) {
            // The context is ignored; the call only returns the builder so that chains stay
            // intact.
            return this;
        }

        public Builder setParams(String params) {
            this.params = params;
            return this;
        }

        public Builder setRequestType(RequestType requestType) {
            this.requestType = requestType;
            return this;
        }

        public Builder setCallback(StringCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Nothing is checked here, so a null url or callback shows up only when RequestManager
         * runs the request.
         */
        public Request builder() {
            return new Request(this);
        }
    }
}
