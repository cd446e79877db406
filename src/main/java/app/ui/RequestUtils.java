/*
 * Small HTTP helpers: whether a method allows a body, and the path-plus-query request target.
 */
package app.ui;

import http.body.ParsedUrl;

public final class RequestUtils {
    public static boolean permitsBody(String method) {
        return !method.equals("GET") && !method.equals("HEAD");
    }

    public static String buildUrl(ParsedUrl url) {
        String requestUrl = url.getPath();

        String query = url.getQuery();
        // Only a null query leaves out the question mark.
        if (query != null) {
            requestUrl += "?" + query;
        }

        return requestUrl;
    }
}
