/*
 * Prepares a RequestTask when constructed and starts it on execute, which passes the answer to
 * responseListener.
 */
package com.valreria.setting.api;

import android.content.Context;

import com.valreria.setting.data.RequestTask;

/**
 * A RequestTask on url + query (GET), or with query as the POST body when post is true.
 * responseListener gets the answer, or null on failure.
 */
public class ApiRequest {
    public RequestTask.Listener responseListener;
    final RequestTask task;

    public ApiRequest(Context context, String url, String query, boolean post) {
        // For GET the query is appended as it is, with no separator added, so it must begin with
        // its own ? or &.
        task = new RequestTask(context, post ? url : url + query);
        if (post) {
            task.body = query;
        }
    }

    public void execute() {
        // The listener is read here and not in the constructor, so responseListener can be set at
        // any time before execute.
        task.listener = responseListener;
        task.start();
    }
}
