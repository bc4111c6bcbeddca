/*
 * Parses a response body once and routes it to an IResultCallback: unparseable bodies go to
 * onFail, parsed ones go to onNetResult and then to onSuccess or onError by their code.
 */
package com.core.sdk.base.mvp;

import com.core.sdk.itf.IResultCallback;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Sorts a server body by its "code": 0 is success, anything else an error carrying "msg".
 */
public class SDKDataFilter {

    public static SDKDataFilter create() {
        return new SDKDataFilter();
    }

    /**
     * The callback is used raw, so onSuccess receives the String body whatever T the caller
     * declared.
     */
    @SuppressWarnings("unchecked")
    public void filter(String body, IResultCallback callback) {
        int code;
        String msg;
        try {
            JsonObject json = JsonParser.parseString(body).getAsJsonObject();
            JsonElement c = json.get("code");
            JsonElement m = json.get("msg");
            // A missing or null code becomes -1, so it lands in onError; for example {"msg":"x"}
            // calls onError("x").
            code = c == null || c.isJsonNull() ? -1 : c.getAsInt();
            msg = m == null || m.isJsonNull() ? "" : m.getAsString();
        } catch (RuntimeException e) {
            // not a JSON object with a numeric code: treated like a failed request
            callback.onFail("");
            return;
        }
        callback.onNetResult(body);
        if (code == 0) {
            callback.onSuccess(body);
        } else {
            callback.onError(msg);
        }
    }
}
