/*
 * Holds the query parameters for a product listing. It is either built empty with its defaults or
 * parsed from a JSON string.
 */
package base.core.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Which products to ask for: a category, a search text, a list of ids, a sort and a filter. sort
 * and filter are query fragments, e.g. "orderby=price&order=ASC" and "min_price=10".
 */
public class ProductIdRequest {
    public String sort = "orderby=date&order=DESC";
    public String filter = "";
    public int perPage = 10;
    public String category = "";
    public String search = "";
    public List<Integer> ids = new ArrayList<>();

    public ProductIdRequest() {
    }

    /**
     * Missing keys leave category, search and filter as "" and keep the default sort. perPage is
     * never read from the JSON and stays 10. Text that is not a JSON object throws.
     */
    public ProductIdRequest(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        category = o.optString("category");
        search = o.optString("search");
        sort = o.optString("sort", sort);
        filter = o.optString("filter");
        JSONArray a = o.optJSONArray("ids");
        // The null check covers an absent "ids" key; a non-integer entry makes getInt throw.
        for (int i = 0; a != null && i < a.length(); i++) {
            ids.add(a.getInt(i));
        }
    }

    /**
     * Keeps the given list object itself, so later changes by the caller show through.
     */
    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }
}
