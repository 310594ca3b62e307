/*
 * Fetches a URL with a blocking HTTP GET and returns the whole body as a UTF-8 string. It must run
 * off the main thread, as the callers' AsyncTasks do.
 */
package com.jo.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ServiceHandler {

    /**
     * Calls url and returns the reply's body. method 1 is GET, the only one the app uses.
     * A failed call throws.
     */
    public String makeServiceCall(String url, int method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("GET");
            // Any status other than 200 is turned into an IOException carrying the code, so
            // callers only ever get a body from a successful reply.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The body is copied in chunks of up to 4096 bytes into memory until read returns -1,
            // and only then decoded, so multi-byte characters split across chunks still decode
            // whole.
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            // The finally block releases the connection on both the success path and the thrown
            // path.
            connection.disconnect();
        }
    }
}
