/*
 * Sends one form-encoded POST of a parameter map to SERVER_URL on a new thread, parses the reply
 * as JSON and delivers the outcome on the main thread. A reply with status 0 passes its data
 * object to the callback. Any other status shows the reply's message as a toast, and any exception
 * shows a fixed failure text, so the callback only ever sees successes.
 */
package com.ixtalor.qingkcloud.general.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

// Posts to the app's server off the main thread.
public class NetRequest<T extends Context> {
    /**
     * CommonUtils.isHomeStation also matches URLs against this prefix.
     */
    public static final String SERVER_URL = "http://127.0.0.1:8765/";
    private final Map<String, String> params;
    /**
     * Used only to show toasts, which always run on the main thread.
     */
    private final T context;

    public interface RequestCallback {
        void onSuccess(JSONObject data);
    }

    public NetRequest(Map<String, String> params, T context) {
        this.params = params;
        this.context = context;
    }

    public void sendRequest(final RequestCallback callback) {
        // Bound to the main looper, so the result runs on the UI thread no matter which thread
        // calls sendRequest.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Runnable result;
            try {
                JSONObject answer = new JSONObject(post());
                // A missing status reads as -1 and so shows a toast. For example,
                // {"status":0,"data":{"count":2}} calls onSuccess with {"count":2}, while
                // {"status":1,"message":"not found"} shows the toast "not found". onSuccess
                // receives null when data is absent.
                result = answer.optInt("status", -1) == 0
                        ? () -> callback.onSuccess(answer.optJSONObject("data"))
                        : toast(answer.optString("message"));
            } catch (Exception e) {
                // Every failure ends here: no connection, an HTTP error status, or a body that is
                // not JSON.
                result = toast("网络连接失败");
            }
            handler.post(result);
        }).start();
    }

    private Runnable toast(String message) {
        return () -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    private String post() throws Exception {
        StringBuilder body = new StringBuilder();
        // Keys are written unescaped and values URL-encoded. A null value becomes the text "null",
        // and each pair ends with &; for example, {model=message} gives "model=message&".
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.append(entry.getKey()).append('=').append(URLEncoder.encode("" + entry.getValue(), "UTF-8")).append('&');
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER_URL).openConnection();
        // setDoOutput makes the request a POST, and the request is sent once the body is written.
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // \A matches only at the start of the input, so next() returns the whole body. An
            // empty body throws, and sendRequest handles that as a failure.
            return in.useDelimiter("\\A").next();
        }
    }
}
