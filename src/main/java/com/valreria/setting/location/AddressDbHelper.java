/*
 * Keeps a local SQLite database of state names. onCreate builds the states table once and fills it
 * from the states.json asset in array order. open() then fetches a readable handle, which
 * getStates and getStateNames query. open() must run before either query, since both read the db
 * field it sets.
 */
package com.valreria.setting.location;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Table of states, seeded on creation from the states.json asset (a JSON array of names).
 */
public class AddressDbHelper extends SQLiteOpenHelper {
    final Context context;
    /**
     * Set by open(); it is null until then.
     */
    SQLiteDatabase db;

    public AddressDbHelper(Context context) {
        super(context, "location.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE states (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
        try {
            // The \A delimiter makes the Scanner's single token the whole asset, so the array is
            // parsed from the full file text.
            JSONArray names = new JSONArray(new Scanner(context.getAssets().open("states.json"), "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < names.length(); i++)
                db.execSQL("INSERT INTO states (name) VALUES (?)", new Object[]{names.getString(i)});
        } catch (IOException | JSONException e) {
            // Rethrowing makes getReadableDatabase fail rather than keep a partly filled table.
            throw new IllegalStateException("states.json", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        db = getReadableDatabase();
    }

    /** where is an SQL condition; "" selects every state. */
    public List<StateItem> getStates(String where) {
        List<StateItem> items = new ArrayList<>();
        // Ordering by id returns the states in the order of states.json.
        Cursor c = db.query("states", new String[]{"name"}, where, null, null, null, "id");
        while (c.moveToNext())
            items.add(new StateItem(c.getString(0)));
        c.close();
        return items;
    }

    public List<String> getStateNames(String where) {
        List<String> names = new ArrayList<>();
        for (StateItem s : getStates(where))
            names.add(s.getName());
        return names;
    }
}
