/*
 * Holds the raw body bytes and header map as given; the fields are final, but the array and map
 * are stored without copying.
 */
package com.solmero.android.network.volley;

import java.util.Map;

/**
 * Raw body and headers of a network response.
 */
public class NetworkResponse {

    public final byte[] data;

    public final Map<String, String> headers;

    public NetworkResponse(byte[] data, Map<String, String> headers) {
        this.data = data;
        this.headers = headers;
    }
}
