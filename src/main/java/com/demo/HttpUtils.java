/*
 * Sends HTTP requests with HttpURLConnection and returns the response body as UTF-8 text, or null
 * when anything fails. get appends the url-encoded params to the query. post sends them as a form
 * body with optional headers. upload reads the whole stream into memory and posts it as
 * octet-stream, with the name in the query. All three go through request, which sets 10-second
 * timeouts, treats any status of 400 or above as failure and prints the exception.
 */
package com.demo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The backend's HTTP calls: each answers the response body, or null when the request fails.
 */
public class HttpUtils {
    public static String get(String url, Map<String, Object> params) {
        String query = encode(params);
        if (!query.isEmpty()) {
            // A url that already has a query gets '&', otherwise '?': with params {a=1}, "h/x?b=2"
            // becomes "h/x?b=2&a=1".
            url += (url.contains("?") ? "&" : "?") + query;
        }
        return request("GET", url, null, null, null);
    }

    public static String post(String url, Map<String, Object> params, Map<String, String> headers) {
        return request("POST", url, encode(params).getBytes(StandardCharsets.UTF_8), "application/x-www-form-urlencoded", headers);
    }

    /**
     * Posts the stream's bytes as a file named name; answers the body, or null.
     */
    public static String upload(String url, InputStream in, String name) {
        try {
            // The name is url-encoded, so "a b.jpg" is sent as "a+b.jpg". The stream is read to
            // its end before the connection opens.
            return request("POST", url + "?name=" + enc(name), read(in), "application/octet-stream", null);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String enc(Object value) {
        try {
            // A null value is sent as an empty string, so {k=null} encodes as "k=".
            return URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /**
     * Pairs come in the map's iteration order as key=value joined by '&'. A null or empty map
     * gives "", which get uses to leave the url unchanged.
     */
    private static String encode(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(enc(e.getKey())).append('=').append(enc(e.getValue()));
            }
        }
        return sb.toString();
    }

    private static String request(String method, String url, byte[] body, String type, Map<String, String> headers) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue() == null ? "" : e.getValue());
                }
            }
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", type);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            int code = conn.getResponseCode();
            // Error statuses become an exception, so the catch below answers null as it does for
            // any other failure.
            if (code >= 400) {
                throw new IOException("HTTP " + code + " " + url);
            }
            try (InputStream in = conn.getInputStream()) {
                return new String(read(in), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
