package com.talrofen.mafscric.livecricket.commons;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Posts form parameters to the backend through one shared client; callers name the endpoint
 * relative to the base URL, e.g. "api/getBetList".
 */
public class RestClient {

    /**
     * Set from R.string.base_url when the app starts.
     */
    public static String baseUrl;

    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(baseUrl + url, params, responseHandler);
    }
}
