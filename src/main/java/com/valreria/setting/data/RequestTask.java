/*
 * Runs one request per instance: the caller sets listener and, optionally, body, then calls start.
 * run does the blocking I/O on this thread and posts the outcome to the main looper, where
 * listener is called once with the text or with null.
 */
package com.valreria.setting.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * One HTTP call on its own thread: a GET, or a POST of body when body is set. The answer reaches
 * listener on the main thread; a failure (no server, HTTP error status, bad url) arrives as null.
 */
public class RequestTask extends Thread {

    public interface Listener {
        void onResult(String result);
    }

    public Listener listener;
    public String body;
    final String url;

    public RequestTask(Context context, String url) {
        this.url = url;
    }

    @Override
    public void run() {
        String result = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                connection.getOutputStream().write(body.getBytes("UTF-8"));
            }
            // getInputStream throws for an error status, so that case ends as null too.
            Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
            result = scanner.hasNext() ? scanner.next() : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is copied into a final local so the Runnable can read it.
        final String answer = result;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(answer);
            }
        });
    }
}
