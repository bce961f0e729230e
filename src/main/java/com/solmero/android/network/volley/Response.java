/*
 * Immutable parse result: the value plus the cache entry to store. The constructor is private, so
 * success is the only way to create one.
 */
package com.solmero.android.network.volley;

/**
 * A parsed response with its cache entry.
 */
public class Response<T> {

    public interface Listener<T> {
        /**
         * responseSaved carries the same flag as Request.deliverResponse.
         */
        void onResponse(boolean responseSaved, T response);
    }

    public interface ErrorListener {
        void onErrorResponse(Exception error);
    }

    public final T result;

    /** Null when the response must not be cached. */
    public final Cache.Entry cacheEntry;

    private Response(T result, Cache.Entry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
    }

    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<T>(result, cacheEntry);
    }
}
