/*
 * One stored address: its database row id and the JSON text of its fields.
 */
package app.order.database.model;

public class SavedAddress {
    public final int id;
    final String json;

    public SavedAddress(int id, String json) {
        this.id = id;
        this.json = json;
    }

    public String getJson() {
        return json;
    }
}
