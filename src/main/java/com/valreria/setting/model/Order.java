/*
 * Reads one order's JSON. The common fields are copied at construction, and the rest are read from
 * the kept JSON on each call. Missing arrays and objects come back empty instead of null, so
 * callers can loop without checks. The static helpers turn a status code into a localized title,
 * and a time in milliseconds into clock, Gregorian or Jalali date text.
 */
package com.valreria.setting.model;

import android.content.Context;

import com.member.app.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * An order of the shop server (date_created in seconds).
 */
public class Order {
    public static final String STATUS_PAYABLE = "pending";
    JSONObject json;
    public int id;
    public String status, orderKey, customerNote;
    public JSONObject payment;
    public boolean downloadable;

    public Order(JSONObject json) {
        this.json = json;
        this.id = json.optInt("id");
        this.status = text("status");
        this.orderKey = text("order_key");
        this.customerNote = text("customer_note");
        this.payment = json.optJSONObject("payment");
        this.downloadable = json.optBoolean("downloadable");
    }

    String text(String key) {
        return json.isNull(key) ? "" : json.optString(key);
    }

    /**
     * Money fields default to "0" when missing or null, so they can still be parsed as numbers.
     */
    String amount(String key) {
        return json.isNull(key) ? "0" : json.optString(key, "0");
    }

    public String getStatus() {
        return status;
    }

    public long getDateCreated() {
        // This value is in seconds; multiply it by 1000 before passing it to the format methods,
        // which take milliseconds.
        return json.optLong("date_created");
    }

    public JSONArray getLineItems() {
        JSONArray items = json.optJSONArray("line_items");
        return items == null ? new JSONArray() : items;
    }

    public JSONObject getBilling() {
        JSONObject billing = json.optJSONObject("billing");
        return billing == null ? new JSONObject() : billing;
    }

    public JSONArray getDownloads() {
        JSONArray downloads = json.optJSONArray("downloads");
        return downloads == null ? new JSONArray() : downloads;
    }

    public String getPaymentUrl() {
        return text("payment_url");
    }

    public String getShippingMethod() {
        return text("shipping_method");
    }

    public double getTotal() {
        return json.optDouble("total", 0);
    }

    public String getFactorPrice() {
        return amount("factor_price");
    }

    public String getShippingTotal() {
        return amount("shipping_total");
    }

    public String getTotalTax() {
        return amount("total_tax");
    }

    public String getDiscountTotal() {
        return amount("discount_total");
    }

    public static String getStatusTitle(Context context, String status) {
        switch (status) {
            case "pending":
                return context.getString(R.string.core_status_pending);
            case "processing":
                return context.getString(R.string.core_status_processing);
            case "completed":
                return context.getString(R.string.core_status_completed);
            case "on-hold":
                return context.getString(R.string.core_status_on_hold);
            case "cancelled":
                return context.getString(R.string.core_status_cancelled);
            default:
                // An unknown status is shown as its raw code.
                return status;
        }
    }

    /**
     * A new SimpleDateFormat is built on each call, and Locale.US keeps the digits Western.
     */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(millis));
    }

    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date(millis));
    }

    // The date in the Persian (Jalali) calendar, e.g. 2023/11/14 -> 1402/08/23.
    public static String formatRtlDate(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        int gy = c.get(Calendar.YEAR), gm = c.get(Calendar.MONTH), gd = c.get(Calendar.DAY_OF_MONTH);
        int[] daysBeforeMonth = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        // Calendar.MONTH is zero-based, so gm > 1 means March or later. Only then does the current
        // year's leap day fall before the date, so the leap-year counts use the next year.
        int gy2 = gm > 1 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + daysBeforeMonth[gm];
        // Each full 12053 days adds 33 years, and then each 1461 days of the remainder adds 4
        // years.
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        // Past the first 366 days of a 4-year block, the rest is split into 365-day years, which
        // leaves a zero-based day of the year.
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        // The first 186 days fill six 31-day months and the rest fall into 30-day months, e.g. day
        // 190 gives month 7, day 5.
        long jm = days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30;
        long jd = days < 186 ? 1 + days % 31 : 1 + (days - 186) % 30;
        return String.format(Locale.US, "%d/%02d/%02d", jy, jm, jd);
    }
}
