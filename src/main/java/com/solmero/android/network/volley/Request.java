/*
 * Base request that stores method, URL and error listener at construction. Subclasses turn a
 * NetworkResponse into a Response through parseNetworkResponse and pass the result on through
 * deliverResponse.
 */
package com.solmero.android.network.volley;

/**
 * Base of the app's network requests; T is the parsed response type.
 */
public abstract class Request<T> {

    /**
     * Supported request methods.
     */
    public interface Method {
        int DEPRECATED_GET_OR_POST = -1;
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
        int HEAD = 4;
        int OPTIONS = 5;
        int TRACE = 6;
        int PATCH = 7;
    }

    /**
     * One of the Method codes, returned unchanged by getMethod.
     */
    private final int mMethod;
    private final String mUrl;
    private final Response.ErrorListener mErrorListener;

    public Request(int method, String url, Response.ErrorListener listener) {
        mMethod = method;
        mUrl = url;
        mErrorListener = listener;
    }

    public int getMethod() {
        return mMethod;
    }

    /**
     * Whether the cache gets an entry even when the headers forbid caching (no-cache / no-store).
     */
    public boolean alwaysInformCache() {
        // Default false; a subclass returns true to keep no-cache responses as entries that expire
        // at once, matching the flag of parseCacheHeaders.
        return false;
    }

    /**
     * Hands the parsed response to the listener; responseSaved tells whether it was stored.
     */
    protected abstract void deliverResponse(boolean responseSaved, T response);

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);
}
