/*
 * Reads the order's downloads on each tap of the files button, lists their names in a dialog and
 * opens the chosen entry's file address with a view intent. The array fetched in the button click
 * is kept in a field, so the dialog callback indexes the same entries that the list showed.
 */
package com.mivanix.WCommerce;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.member.app.R;

import org.json.JSONArray;

/**
 * The files button: lists the order's downloads by name; a tap opens that file's link.
 */
class FileListClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    final Act_Orderdetail owner;
    JSONArray downloads;

    FileListClickListener(Act_Orderdetail owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // This is fetched again on every tap, so the list follows the order the screen holds right
        // now. The field must stay this same array until the dialog reports a choice.
        downloads = owner.order.getDownloads();
        String[] names = new String[downloads.length()];
        for (int i = 0; i < names.length; i++) {
            names[i] = downloads.optJSONObject(i).optString("name");
        }
        new AlertDialog.Builder(owner).setTitle(R.string.orderdetail_files).setItems(names, this).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the row index in names, and names was built in array order, so row 2 of the
        // dialog is downloads entry 2.
        owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloads.optJSONObject(which).optString("file"))));
    }
}
