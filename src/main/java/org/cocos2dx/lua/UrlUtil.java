/*
 * Splits a URL into the part before '?' and a map of its query values.
 */
package org.cocos2dx.lua;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class UrlUtil {

    public static class UrlEntity {
        /** The part before '?'. */
        public String baseUrl;
        /** The query's name=value pairs, the values URL-decoded. */
        public Map<String, String> params = new HashMap<String, String>();
    }

    public static UrlEntity parse(String url) {
        UrlEntity entity = new UrlEntity();
        int query = url.indexOf('?');
        if (query < 0) {
            entity.baseUrl = url;
            return entity;
        }
        entity.baseUrl = url.substring(0, query);
        // Only the first '=' splits a pair. Pairs with no '=' or an empty name are dropped, a
        // repeated name keeps its last value, and names stay encoded. For example,
        // "p?a=1&b=x%20y&c&a=2" gives base "p" and {a=2, b="x y"}.
        for (String pair : url.substring(query + 1).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                entity.params.put(pair.substring(0, equals), Uri.decode(pair.substring(equals + 1)));
            }
        }
        return entity;
    }
}
