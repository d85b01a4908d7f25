/*
 * Sends cache admin calls to a server as HTTP POSTs with Basic authentication and returns the
 * reply body as text. The credentials are encoded once, at construction. Each call builds a form
 * body from name/value pairs and posts it to the server URL plus /admin/cache/ and the call name.
 * An unreachable server, or any status other than 200, becomes a StardogException carrying the
 * cause or the reply body. as() always wraps this connection in a CacheAdminConnection, so asking
 * for any other class fails the cast.
 */
package com.selrobex.stardog.api.admin;

import com.selrobex.stardog.StardogException;
import com.selrobex.stardog.cache.api.CacheAdminConnection;

import java.io.IOException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.StringJoiner;

/**
 * The connection to the server's admin services over HTTP.
 */
public class AdminConnection implements AutoCloseable {

    private final String mServer;
    private final String mAuthorization;

    public AdminConnection(String theServer, String theUsername, String thePassword) {
        mServer = theServer;
        // The header value is "Basic " followed by the Base64 of username, colon and password in
        // UTF-8.
        mAuthorization = "Basic " + Base64.getEncoder().encodeToString((theUsername + ":" + thePassword).getBytes(StandardCharsets.UTF_8));
    }

    public <T> T as(Class<T> theService) {
        return theService.cast(new CacheAdminConnection(this));
    }

    // Posts names and values, in pairs; the reply has a row a line, values separated by tabs.
    public String call(String theCall, Object... theParams) throws StardogException {
        StringJoiner form = new StringJoiner("&");
        // Parameters must come in pairs, since an odd count makes theParams[i + 1] throw. A null
        // value drops its pair, so an unset option is not sent at all.
        for (int i = 0; i < theParams.length; i += 2) {
            if (theParams[i + 1] != null) {
                form.add(theParams[i] + "=" + URLEncoder.encode(theParams[i + 1].toString(), StandardCharsets.UTF_8));
            }
        }
        URI uri = URI.create(mServer + "/admin/cache/" + theCall);
        HttpResponse<String> response;
        try {
            // A new HttpClient is built for each call.
            response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(uri)
                    .header("Authorization", mAuthorization)
                    .POST(HttpRequest.BodyPublishers.ofString(form.toString()))
                    .build(), HttpResponse.BodyHandlers.ofString());
        } catch (IOException | InterruptedException theE) {
            throw new StardogException("Cannot reach " + uri, theE);
        }
        if (response.statusCode() != 200) {
            throw new StardogException(response.body());
        }
        return response.body();
    }

    // No call keeps anything open.
    @Override
    public void close() {
    }
}
