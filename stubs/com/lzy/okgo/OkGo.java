/*
 * Stand-in for the OkGo HTTP library, which no registry here serves: post(url) makes a request
 * whose params are sent, URL-encoded, as a form POST through HttpURLConnection.
 */
package com.lzy.okgo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class OkGo {

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    public static class PostRequest<T> {
        private final String url;
        private final StringBuilder form = new StringBuilder();

        PostRequest(String url) {
            this.url = url;
        }

        public PostRequest<T> params(String key, String value) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(key, StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8));
            return this;
        }

        /** Sends the form and fails with IOException when the server can't be reached or refuses it. */
        public int execute() throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                }
                int code = connection.getResponseCode();
                if (code >= 400) {
                    throw new IOException("HTTP " + code + " from " + url);
                }
                return code;
            } finally {
                connection.disconnect();
            }
        }
    }
}
