/*
 * Sends a URL-encoded form POST and turns the JSON reply into a success or error callback. doPost
 * runs the blocking post on a new thread, then moves back to the activity's UI thread to run
 * answer, so callbacks and the toast always happen there. Any IOException, including the one
 * HttpURLConnection throws for an error status, becomes a null answer and the "No answer" message.
 * Every error is toasted before onError runs.
 */
package com.almevia.platform;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a form to the platform server on a worker thread and answers on the activity's UI thread.
 * The server answers {"code":0,"data":...} on success, else {"code":n,"data":"message"}.
 */
public class HttpRequest {

    public static void doPost(final Activity activity, final String url, final Map<String, String> params,
                              final IRequestCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String answer;
                try {
                    answer = post(url, params);
                } catch (IOException e) {
                    Log.w("HttpRequest", url, e);
                    answer = null;
                }
                // The inner Runnable can capture only final or effectively final locals, and
                // answer is assigned in two branches, so a final copy is made.
                final String result = answer;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        answer(activity, result, callback);
                    }
                });
            }
        }).start();
    }

    private static String post(String url, Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        // Pairs are joined in the map's iteration order, with both name and value encoded; for
        // example {"a b":"x&y"} gives "a+b=x%26y", and an empty map sends an empty body.
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            // Both timeouts are 10 s, so a stalled server ends in an IOException and takes the
            // null-answer path.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream. The whole body is buffered before it
                // is decoded, so UTF-8 characters split across reads stay intact.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            // Runs after try-with-resources has closed the streams, on success and failure alike.
            connection.disconnect();
        }
    }

    private static void answer(Activity activity, String answer, IRequestCallback callback) {
        String error = "No answer from the server";
        if (answer != null) {
            try {
                JSONObject json = new JSONObject(answer);
                // Only code 0 counts as success. A missing or non-integer code throws
                // JSONException, and that exception's message becomes the error.
                if (json.getInt("code") == 0) {
                    // A JSONException thrown inside onSuccess is caught below as well, so it is
                    // toasted and passed to onError after onSuccess has already run.
                    callback.onSuccess(json);
                    return;
                }
                // For a non-zero code, the data field must hold the message string.
                error = json.getString("data");
            } catch (JSONException e) {
                error = e.getMessage();
            }
        }
        Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
        callback.onError(error);
    }
}
