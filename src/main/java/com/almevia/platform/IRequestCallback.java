package com.almevia.platform;

import org.json.JSONException;

/**
 * Answer of a platform server request, on the requesting activity's UI thread.
 */
public interface IRequestCallback {
    /** obj is the whole answer, a JSONObject with code 0 and its data. */
    void onSuccess(Object obj) throws JSONException;

    /** The server's message, or why no answer came; already shown as a toast. */
    void onError(String error);
}
