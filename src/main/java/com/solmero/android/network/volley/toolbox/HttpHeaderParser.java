/*
 * Turns response headers into two things a request needs: the charset of the text and a
 * Cache.Entry with expiry times. All header lookups go through header(), which ignores name case.
 * Dates go through parseDate, which yields 0 instead of failing. parseCacheHeaders decides caching
 * from Cache-Control first, then from Expires measured against Date.
 */
package com.solmero.android.network.volley.toolbox;

import com.solmero.android.network.volley.Cache;
import com.solmero.android.network.volley.NetworkResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Reads charset and cache rules from HTTP response headers.
 */
public class HttpHeaderParser {

    /** HTTP default when Content-Type names no charset. */
    private static final String DEFAULT_CHARSET = "ISO-8859-1";

    /**
     * The charset of the Content-Type header, or ISO-8859-1.
     */
    public static String parseCharset(Map<String, String> headers) {
        String contentType = header(headers, "Content-Type");
        if (contentType != null) {
            // The first part is the media type, so the loop starts at index 1; "text/html;
            // charset=UTF-8" yields "UTF-8".
            String[] params = contentType.split(";");
            for (int i = 1; i < params.length; i++) {
                // Limit 2 keeps any further '=' inside the value.
                String[] pair = params[i].trim().split("=", 2);
                if (pair.length == 2 && pair[0].trim().equalsIgnoreCase("charset")) {
                    return pair[1].trim();
                }
            }
        }
        return DEFAULT_CHARSET;
    }

    /**
     * The cache entry from Date, Cache-Control, Expires and ETag; null when the response must not
     * be cached (no-cache / no-store), unless alwaysInformCache, then it expires at once.
     */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response, boolean alwaysInformCache) {
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers;

        // Both dates are 0 when absent or unreadable, which the Expires branch below treats as
        // unusable.
        long serverDate = parseDate(header(headers, "Date"));
        long serverExpires = parseDate(header(headers, "Expires"));
        long maxAge = 0;
        boolean hasMaxAge = false;
        boolean noCache = false;

        String cacheControl = header(headers, "Cache-Control");
        if (cacheControl != null) {
            String[] tokens = cacheControl.split(",");
            for (int i = 0; i < tokens.length; i++) {
                // Directives are compared in lowercase with Locale.US, so the device locale cannot
                // change the case mapping.
                String token = tokens[i].trim().toLowerCase(Locale.US);
                if (token.equals("no-cache") || token.equals("no-store")) {
                    noCache = true;
                } else if (token.startsWith("max-age=")) {
                    try {
                        // "max-age=" is 8 characters, so the rest is the seconds value; max-age=60
                        // gives 60.
                        maxAge = Long.parseLong(token.substring(8));
                        hasMaxAge = true;
                    } catch (NumberFormatException e) {
                        // An unreadable number sets maxAge to 0 and does not itself set hasMaxAge.
                        maxAge = 0;
                    }
                }
            }
        }
        // no-cache or no-store without the override means nothing is stored.
        if (noCache && !alwaysInformCache) {
            return null;
        }

        // Stays 0, an instant long past, when there is neither max-age nor a usable Expires/Date
        // pair, so such an entry is due for refresh from the start.
        long softExpire = 0;
        if (noCache) {
            // With the override the entry is kept but already due for refresh.
            softExpire = now;
        } else if (hasMaxAge) {
            // max-age wins over Expires; max-age=60 gives now + 60000.
            softExpire = now + maxAge * 1000;
        } else if (serverDate > 0 && serverExpires >= serverDate) {
            // The server's Expires minus Date is added to the local clock, so a device clock that
            // differs from the server's does not shorten or stretch the lifetime. Expires 300000
            // ms after Date gives now + 300000.
            softExpire = now + (serverExpires - serverDate);
        }

        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = header(headers, "ETag");
        entry.serverDate = serverDate;
        entry.softTtl = softExpire;
        // Hard and soft expiry are set to the same instant.
        entry.ttl = softExpire;
        entry.responseHeaders = headers;
        return entry;
    }

    /** Header value by name, ignoring case as HTTP does. */
    private static String header(Map<String, String> headers, String name) {
        if (headers == null) {
            return null;
        }
        // Linear scan; if two keys differ only in case, whichever the map iterates first wins.
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (name.equalsIgnoreCase(e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }

    /** An RFC 1123 date in epoch millis, 0 when missing or unreadable. */
    private static long parseDate(String date) {
        if (date == null) {
            return 0;
        }
        // A new formatter per call, because SimpleDateFormat is not thread-safe and these methods
        // are static. Locale.US keeps English day and month names whatever the device locale.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        // Fixes the zone to GMT, as RFC 1123 dates use.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
