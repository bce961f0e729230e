/*
 * Checks StringRequest end to end: decoding the body by the response charset, building a cache
 * entry from the headers and delivering the result to its listener.
 */
package com.solmero.android.network.volley.toolbox;

import static org.junit.Assert.*;

import com.solmero.android.network.volley.NetworkResponse;
import com.solmero.android.network.volley.Request;
import com.solmero.android.network.volley.Response;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class StringRequestTest {

    /**
     * Records the two arguments the listener last received.
     */
    private final Object[] got = new Object[2];
    private final StringRequest request = new StringRequest("http://localhost/x", new Response.Listener<String>() {
        @Override
        public void onResponse(boolean responseSaved, String response) {
            got[0] = responseSaved;
            got[1] = response;
        }
    }, null);

    @Test
    public void decodesBodyParsesCacheEntryAndDelivers() throws Exception {
        byte[] body = "借款".getBytes("UTF-8");
        Map<String, String> h = new HashMap<String, String>();
        // The lowercase header name still sets the charset, since the body is expected back as
        // UTF-8 text.
        h.put("content-type", "text/plain; charset=UTF-8");
        h.put("Cache-Control", "public, max-age=60");
        h.put("ETag", "\"v1\"");
        h.put("Date", "Thu, 01 Jan 2015 00:00:00 GMT");
        long now = System.currentTimeMillis();
        Response<String> r = request.parseNetworkResponse(new NetworkResponse(body, h));
        assertEquals(Request.Method.GET, request.getMethod());
        assertEquals("借款", r.result);
        assertEquals("\"v1\"", r.cacheEntry.etag);
        // The Date header as epoch milliseconds.
        assertEquals(1420070400000L, r.cacheEntry.serverDate);
        // max-age=60 puts the soft expiry 60000 ms after the parse, with 1 second of slack
        // allowed.
        assertTrue(Math.abs(r.cacheEntry.softTtl - now - 60000) < 1000);

        request.deliverResponse(true, r.result);
        assertArrayEquals(new Object[]{true, "借款"}, got);
    }

    @Test
    public void charsetFallbacksAndCacheRules() throws Exception {
        byte[] body = "借款".getBytes("UTF-8");
        Map<String, String> h = new HashMap<String, String>();
        // An unknown charset falls back to the platform default decoding.
        h.put("Content-Type", "text/plain; charset=no-such-charset");
        h.put("Cache-Control", "no-store");
        NetworkResponse resp = new NetworkResponse(body, h);
        Response<String> r = request.parseNetworkResponse(resp);
        assertEquals(new String(body), r.result);
        assertNull(r.cacheEntry);
        // With its second argument true, parseCacheHeaders still builds an entry for no-store, but
        // one whose ttl is not in the future.
        assertTrue(HttpHeaderParser.parseCacheHeaders(resp, true).ttl <= System.currentTimeMillis());

        // h is edited after resp was built; the second parse is expected to see the new headers.
        h.put("Content-Type", "text/plain");
        h.remove("Cache-Control");
        h.put("Date", "Thu, 01 Jan 2015 00:00:00 GMT");
        h.put("Expires", "Thu, 01 Jan 2015 01:00:00 GMT");
        long now = System.currentTimeMillis();
        r = request.parseNetworkResponse(resp);
        // With no charset in Content-Type, the body is decoded as ISO-8859-1.
        assertEquals(new String(body, "ISO-8859-1"), r.result);
        // Expires is one hour after Date, so the ttl is expected about 3600000 ms after now.
        assertTrue(Math.abs(r.cacheEntry.ttl - now - 3600000) < 1000);
    }
}
