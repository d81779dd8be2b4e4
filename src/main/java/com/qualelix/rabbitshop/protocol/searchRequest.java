/*
 * Goods search request that nests the FILTER and PAGINATION output under "filter" and
 * "pagination".
 */
package com.qualelix.rabbitshop.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "searchRequest")
public class searchRequest extends Model {

    public FILTER filter;

    public PAGINATION pagination;

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        // Each part is sent only when set, so a request with neither one serializes to {}.
        if (this.filter != null) {
            obj.put("filter", this.filter.toJson());
        }
        if (this.pagination != null) {
            obj.put("pagination", this.pagination.toJson());
        }
        return obj;
    }
}
