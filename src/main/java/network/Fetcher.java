/*
 * Builds a call from a request and a caller's setup function, executes it, and for a 2xx status
 * reads the body as UTF-8 text, capped near MAX_BODY. An IOException or runtime failure becomes a
 * Result holding the error instead of a response. The call is cancelled once built, whether the
 * fetch succeeds or fails.
 */
package network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import functions.CaseFunction;
import http.Call;
import http.Request;
import http.RequestBuilder;

/**
 * Fetches a small text resource (a playlist) in one go.
 */
public final class Fetcher {

    /** The largest body read, 4 MiB. */
    private static final int MAX_BODY = 4 * 1024 * 1024;

    /** The status and text of a fetched resource. */
    public static final class Response {
        public final int code;
        public final String body;

        public Response(int code, String body) {
            this.code = code;
            this.body = body;
        }

        public boolean isSuccessful() {
            // Covers only 2xx, the same range fetch reads a body for; for example, 204 is true and
            // 304 is false.
            return code >= 200 && code < 300;
        }
    }

    /** Either the response or the error the fetch failed with. */
    public static final class Result {
        public final Response response;
        public final Exception error;

        public Result(Response response, Exception error) {
            this.response = response;
            this.error = error;
        }
    }

    private Fetcher() {
    }

    public static Result fetch(CaseFunction setup, Request request) {
        Call call = null;
        try {
            RequestBuilder builder = new RequestBuilder();
            builder.setRequest(request);
            // setup receives the builder after the request is in it, so what it sets applies on
            // top of that request.
            setup.apply(builder);
            call = builder.build();
            call.execute();
            int code = call.getResponseCode();
            String body = null;
            // Any other status keeps body null.
            if (code >= 200 && code < 300) {
                try (InputStream in = call.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int read;
                    // The size is checked before each read, so the text can pass MAX_BODY by up to
                    // one buffer: at 4 MiB minus 1 byte, one more 8192-byte read still happens.
                    while (out.size() < MAX_BODY && (read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    // Bytes that are not valid UTF-8, such as a character cut at the cap, decode
                    // to U+FFFD.
                    body = new String(out.toByteArray(), StandardCharsets.UTF_8);
                }
            }
            return new Result(new Response(code, body), null);
        } catch (IOException | RuntimeException e) {
            // On failure the response is null and the caller must check error.
            return new Result(null, e);
        } finally {
            if (call != null) {
                call.cancel();
            }
        }
    }
}
