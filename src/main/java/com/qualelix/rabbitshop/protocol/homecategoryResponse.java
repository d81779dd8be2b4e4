/*
 * Reply carrying the category list: a status, then each "data" element parsed into a CATEGORY.
 */
package com.qualelix.rabbitshop.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "homecategoryResponse")
public class homecategoryResponse extends Model {

    public STATUS status;

    public ArrayList<CATEGORY> data = new ArrayList<CATEGORY>();

    public void fromJson(JSONObject json_obj) throws JSONException {
        if (null == json_obj) return;

        // A STATUS is built even when "status" is missing, so status is non-null after any
        // non-null reply, with succeed 0 in that case.
        STATUS status = new STATUS();
        status.fromJson(json_obj.optJSONObject("status"));
        this.status = status;

        // A missing or non-array "data" leaves the list empty, not null.
        JSONArray arr_data = json_obj.optJSONArray("data");
        if (arr_data != null) {
            for (int i = 0; i < arr_data.length(); i++) {
                JSONObject obj_curr = arr_data.getJSONObject(i);
                CATEGORY item = new CATEGORY();
                item.fromJson(obj_curr);
                this.data.add(item);
            }
        }
    }
}
