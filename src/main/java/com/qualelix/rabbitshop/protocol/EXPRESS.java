/*
 * Holds one tracking record's time and context text and converts it both ways with JSON under the
 * same keys, so toJson after fromJson gives back those two keys.
 */
package com.qualelix.rabbitshop.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物流跟踪记录
 */
@Table(name = "EXPRESS")
public class EXPRESS extends Model {

    @Column(name = "time")
    public String time;

    @Column(name = "context")
    public String context;

    public void fromJson(JSONObject json_obj) throws JSONException {
        if (json_obj != null) {
            this.time = json_obj.optString("time");
            this.context = json_obj.optString("context");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        // JSONObject.put with a null value removes the key, so an unset field is left out of the
        // output.
        obj.put("time", this.time);
        obj.put("context", this.context);
        return obj;
    }
}
