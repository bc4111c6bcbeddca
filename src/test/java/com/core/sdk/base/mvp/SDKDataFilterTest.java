/*
 * Feeds raw response bodies to SDKDataFilter and records, in order, which IResultCallback methods
 * fire, pinning down how each kind of body is classified.
 */
package com.core.sdk.base.mvp;

import static org.junit.Assert.assertEquals;

import com.core.sdk.itf.IResultCallback;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SDKDataFilterTest {

    /**
     * The list is read right after filter returns, so the filter must call back synchronously for
     * these checks to see anything.
     */
    private static List<String> filter(String body) {
        List<String> got = new ArrayList<>();
        SDKDataFilter.create().filter(body, new IResultCallback<String>() {
            public void onSuccess(String r) { got.add("ok"); }
            public void onError(String m) { got.add("err:" + m); }
            public void onFail(String m) { got.add("fail"); }
            public void onNetResult(String b) { got.add("net"); }
        });
        return got;
    }

    @Test
    public void sortsBodiesByCode() {
        // A JSON body with code 0 gives net then ok. Any other code, or no code, gives net then an
        // error carrying msg, or an empty message when msg is missing. A non-JSON body, an empty
        // body or a non-numeric code gives fail alone.
        assertEquals("[net, ok]", filter("{\"code\":0,\"msg\":\"success\",\"data\":{}}").toString());
        assertEquals("[net, err:third-party sign-in failed]", filter("{\"code\":1003,\"msg\":\"third-party sign-in failed\"}").toString());
        assertEquals("[net, err:]", filter("{\"code\":500}").toString());
        assertEquals("[net, err:no code]", filter("{\"msg\":\"no code\"}").toString());
        assertEquals("[fail]", filter("<html>502</html>").toString());
        assertEquals("[fail]", filter("").toString());
        assertEquals("[fail]", filter("{\"code\":\"x\"}").toString());
    }
}
