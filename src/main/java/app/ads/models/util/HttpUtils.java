/*
 * Small HTTP helpers over HttpURLConnection. get reads a whole 200 response as text and swallows
 * errors, while post sends a form-encoded body and lets errors reach the caller. Each call opens
 * its own connection and disconnects it when done.
 */
package app.ads.models.util;

import app.models.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP 工具类
 */
public final class HttpUtils {
    /**
     * GET 请求，返回200时的响应内容，否则返回null
     */
    public static String get(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Any other status, such as 204 or 404, returns null without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            FileUtils.copy(in, out);
            in.close();
            // The body is decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 以表单方式 POST 参数，返回200时为true
     */
    public static Boolean post(Map params, String charset, String url) throws Exception {
        StringBuilder body = new StringBuilder();
        // Pairs follow the map's key order, and null keys or values are sent as the text null;
        // with UTF-8, the map {a="x y"} becomes a=x+y.
        for (Object key : params.keySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(String.valueOf(key), charset)).append('=')
                    .append(URLEncoder.encode(String.valueOf(params.get(key)), charset));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes(charset));
            out.close();
            // Only 200 yields true; connection or write failures throw instead of returning false.
            return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
        } finally {
            conn.disconnect();
        }
    }
}
