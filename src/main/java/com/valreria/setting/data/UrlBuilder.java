/*
 * Builds every shop URL by appending a path and query to base, which reads preferences on each
 * call, so a changed base_url applies to the next URL built. Values that can hold any text go
 * through Uri.encode; page numbers and int ids are appended as they are.
 */
package com.valreria.setting.data;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import base.core.data.ProductIdRequest;
import com.valreria.setting.util.AppPreferences;

/**
 * Every shop server URL, built on the base_url preference.
 */
public class UrlBuilder {

    /** The shop server root (no trailing slash). */
    public static String base(Context context) {
        return new AppPreferences(context).getString("base_url", "http://127.0.0.1:8080");
    }

    public static String productUrl(Context context, String id) {
        // For example, id "5" gives base + "/products/5".
        return base(context) + "/products" + buildQuery("", id);
    }

    public static String getSearchUrl(Context context, String query) {
        // For example, "red shoes" becomes search=red%20shoes.
        return base(context) + "/products?search=" + Uri.encode(query);
    }

    /** One page of the products the request names; sort and filter are appended as they are. */
    public static String getProductsUrl(Context context, ProductIdRequest request, int page) {
        // For example, page 2 with perPage 10 and sort "orderby=date" gives base +
        // "/products?page=2&per_page=10&orderby=date"; each non-empty part below then adds its own
        // &-prefixed term.
        String url = base(context) + "/products?page=" + page + "&per_page=" + request.perPage + "&" + request.sort;
        if (!request.filter.isEmpty()) {
            url += "&" + request.filter;
        }
        if (!request.category.isEmpty()) {
            url += "&category=" + Uri.encode(request.category);
        }
        if (!request.search.isEmpty()) {
            url += "&search=" + Uri.encode(request.search);
        }
        if (!request.ids.isEmpty()) {
            // The ids are joined with commas, so 3 and 7 give include=3,7.
            url += "&include=" + TextUtils.join(",", request.ids);
        }
        return url;
    }

    public static String getCategoriesUrl(Context context) {
        return base(context) + "/products/categories";
    }

    /** GET with buildQuery("", id) appended reads one order; a POST here creates an order. */
    public static String getOrdersUrl(Context context) {
        return base(context) + "/orders";
    }

    /** A path segment: buildQuery("", "5") is "/5". */
    public static String buildQuery(String prefix, String id) {
        // Uri.encode also encodes "/", so an id cannot add path segments: "1/2" becomes "/1%2F2".
        return prefix + "/" + Uri.encode(id);
    }

    public static String getReviewUrl(Context context) {
        // Gives base + "/orders/review", the target of wsRequester.send.
        return getOrdersUrl(context) + "/review";
    }

    public static String getAffiliateUrl(Context context, String userId) {
        return base(context) + "/affiliate?user_id=" + Uri.encode(userId);
    }

    public static String getSettingsUrl(Context context) {
        return base(context) + "/settings";
    }

    public static String getPasswordResetUrl(Context context) {
        return base(context) + "/password/reset";
    }

    public static String getLoginUrl(Context context) {
        return base(context) + "/login";
    }

    /** A POST here stores the user's edited profile. */
    public static String getUserUrl(Context context, int userId) {
        return base(context) + "/users/" + userId;
    }

    public static String getChangePasswordUrl(Context context, int userId) {
        // For example, user 7 gives base + "/users/7/password".
        return getUserUrl(context, userId) + "/password";
    }

    public static String getCommentsUrl(Context context, int productId) {
        return base(context) + "/products/" + productId + "/reviews";
    }
}
