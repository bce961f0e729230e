package com.solmero.android.network.volley.toolbox;

import com.solmero.android.network.volley.NetworkResponse;
import com.solmero.android.network.volley.Request;
import com.solmero.android.network.volley.Response;

import java.io.UnsupportedEncodingException;

/**
 * A canned request for retrieving the response body at a given URL as a String.
 */
public class StringRequest extends Request<String> {
    private final Response.Listener<String> mListener;

    /**
     * Creates a new request with the given method.
     *
     * @param method the request {@link Method} to use
     * @param url URL to fetch the string at
     * @param listener Listener to receive the String response
     * @param errorListener Error listener
     */
    public StringRequest(int method, String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    /**
     * Creates a new GET request.
     *
     * @param url URL to fetch the string at
     * @param listener Listener to receive the String response
     * @param errorListener Error listener
     */
    public StringRequest(String url, Response.Listener<String> listener,
            Response.ErrorListener errorListener) {
        this(Method.GET, url, listener, errorListener);
    }

    @Override
    protected void deliverResponse(boolean responseSaved, String response) {
        // Passes the responseSaved flag through unchanged, so listeners can tell which delivery
        // they received.
        mListener.onResponse(responseSaved, response);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // Decodes with the charset named in the response headers. An unsupported charset name
            // falls back to the platform default charset below rather than failing the request.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
		// Cache metadata comes from the same response headers. The parsed body is always reported
		// as a success, because decoding never throws past this point.
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response, alwaysInformCache()));
    }

}
