/*
 * Keeps saved addresses in a SQLite table whose rows each hold a key and a JSON text. Callers
 * construct the helper, call open, then insert or getAll, then close. getDao returns this same
 * helper, so all access goes through the db field that open sets.
 */
package app.order.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.order.database.model.SavedAddress;

import java.util.ArrayList;

/**
 * Saved addresses: rows of (key, json), read back per key in insertion order.
 */
public class AddressDatabase extends SQLiteOpenHelper {
    /**
     * Null until open() runs; getAll and insert use it directly.
     */
    SQLiteDatabase db;

    public AddressDatabase(Context context) {
        super(context, "address.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE address (id INTEGER PRIMARY KEY AUTOINCREMENT, address_key TEXT, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        db = getWritableDatabase();
    }

    public AddressDatabase getDao() {
        return this;
    }

    public ArrayList<SavedAddress> getAll(String key) {
        ArrayList<SavedAddress> items = new ArrayList<>();
        // The key is bound as a parameter, and ordering by the autoincrement id returns a key's
        // rows oldest first.
        Cursor c = db.rawQuery("SELECT id, json FROM address WHERE address_key = ? ORDER BY id", new String[]{key});
        while (c.moveToNext())
            items.add(new SavedAddress(c.getInt(0), c.getString(1)));
        c.close();
        return items;
    }

    public void insert(String key, String json) {
        db.execSQL("INSERT INTO address (address_key, json) VALUES (?, ?)", new Object[]{key, json});
    }
}
