/*
 * Reduces a URL or bare host to its first dot-separated label, falling back to the app name when
 * no host can be read.
 */
package com.mivanix.SubDomain;

import android.content.Context;
import android.net.Uri;

import com.member.app.R;

/**
 * The bar title of a shop reached through its sub-domain: "http://shoes.shop.test/" -> "shoes".
 * Without a sub-domain url the app name is the title.
 */
public class SubDomainTitle {
    public static String resolve(String url, Context context) {
        // Without "://" the host is the text before the first slash, e.g. "shoes.shop.test/x"
        // gives "shoes.shop.test".
        String host = url.contains("://") ? Uri.parse(url).getHost() : url.split("/")[0];
        if (host == null || host.isEmpty()) {
            return context.getString(R.string.app_name);
        }
        // A host without dots is returned whole.
        return host.split("\\.")[0];
    }
}
