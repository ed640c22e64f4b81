/*
 * Fetches a url with a plain GET and returns the whole body as one UTF-8 string. An empty body
 * gives the empty string, and any exception gives null.
 */
package com.tornetro.rose.helper;

import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Plain HTTP GET for the catalogue.
 */
public class ServerHandler {

    private static final String TAG = "ServerHandler";

    /**
     * Returns the response body, or null when the request fails.
     */
    public String makeServerCall(String reqUrl) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            try (Scanner scanner = new Scanner(conn.getInputStream(), "UTF-8")) {
                // The \A delimiter matches only at the input's start, so next() returns the entire
                // body as one token.
                scanner.useDelimiter("\\A");
                return scanner.hasNext() ? scanner.next() : "";
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            Log.e(TAG, "makeServerCall: " + e);
            return null;
        }
    }
}
