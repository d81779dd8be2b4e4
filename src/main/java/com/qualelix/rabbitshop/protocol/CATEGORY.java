/*
 * Holds one category's id and name, both read from a JSON object; a null object leaves both fields
 * as they were.
 */
package com.qualelix.rabbitshop.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品分类
 */
@Table(name = "CATEGORY")
public class CATEGORY extends Model {

    // JSON key "id", column "category_id" (as in MESSAGE)
    @Column(name = "category_id")
    public String id;

    @Column(name = "name")
    public String name;

    public void fromJson(JSONObject json_obj) throws JSONException {
        if (json_obj != null) {
            // optString gives an empty string rather than null when a key is missing.
            this.id = json_obj.optString("id");
            this.name = json_obj.optString("name");
        }
    }
}
