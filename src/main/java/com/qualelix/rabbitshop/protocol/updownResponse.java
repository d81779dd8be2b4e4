/*
 * Reply to a vote, carrying only a status.
 */
package com.qualelix.rabbitshop.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "updownResponse")
public class updownResponse extends Model {

    public STATUS status;

    public void fromJson(JSONObject json_obj) throws JSONException {
        // Null input leaves status null; otherwise a STATUS is set, with succeed 0 when "status"
        // is missing.
        if (null == json_obj) return;

        STATUS status = new STATUS();
        status.fromJson(json_obj.optJSONObject("status"));
        this.status = status;
    }
}
