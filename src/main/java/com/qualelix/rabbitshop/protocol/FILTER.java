/*
 * A search filter that carries only a category id. fromJson and toJson use the same "category_id"
 * key, and searchRequest nests the toJson output under "filter".
 */
package com.qualelix.rabbitshop.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品筛选条件
 */
@Table(name = "FILTER")
public class FILTER extends Model {

    @Column(name = "category_id")
    public String category_id;

    public void fromJson(JSONObject json_obj) throws JSONException {
        if (json_obj != null) {
            this.category_id = json_obj.optString("category_id");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        // A null category_id drops the key, so the filter is sent as an empty object.
        obj.put("category_id", this.category_id);
        return obj;
    }
}
