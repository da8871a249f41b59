/*
 * Fetches one user's affiliate figures with a RequestTask and passes them to the callback on the
 * main thread. A null answer is turned into "", which JSONObject rejects, so a failed request, bad
 * JSON, or a missing or non-numeric field all end in onFailure.
 */
package com.valreria.setting.coustom;

import android.content.Context;

import com.valreria.setting.data.RequestTask;
import com.valreria.setting.data.UrlBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a user's affiliate figures from the server.
 */
public class AffiliateLoader implements RequestTask.Listener {

    public interface Callback {
        void onFailure();

        void onResult(int inviterCount, int miniInviter, int pointSum);
    }

    final Context context;
    final Callback callback;

    public AffiliateLoader(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void load(String userId) {
        RequestTask task = new RequestTask(context, UrlBuilder.getAffiliateUrl(context, userId));
        task.listener = this;
        task.start();
    }

    @Override
    public void onResult(String result) {
        try {
            JSONObject o = new JSONObject(result == null ? "" : result);
            // getInt also accepts numeric strings such as "5".
            callback.onResult(o.getInt("inviter_count"), o.getInt("mini_inviter"), o.getInt("point_sum"));
        } catch (JSONException e) {
            callback.onFailure();
        }
    }
}
