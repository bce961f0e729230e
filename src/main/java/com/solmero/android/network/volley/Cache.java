/*
 * Shape of a stored response, filled by HttpHeaderParser.parseCacheHeaders; all times are epoch
 * milliseconds comparable to System.currentTimeMillis.
 */
package com.solmero.android.network.volley;

import java.util.Map;

/**
 * Response cache types.
 */
public interface Cache {

    /**
     * One cached response: body, validators and expiry times (epoch millis).
     */
    class Entry {
        public byte[] data;
        public String etag;
        /**
         * Date header in epoch millis, 0 when it was missing or unreadable.
         */
        public long serverDate;
        /** Hard expiry: after it the entry is not used. */
        public long ttl;
        /** Soft expiry: after it the entry needs a refresh. */
        public long softTtl;
        public Map<String, String> responseHeaders;
    }
}
