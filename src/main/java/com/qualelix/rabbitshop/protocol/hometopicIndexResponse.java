/*
 * Reply for one home topic, holding a STATUS and, when "data" is an object, one HomeTopic parsed
 * from it.
 */
package com.qualelix.rabbitshop.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "hometopicIndexResponse")
public class hometopicIndexResponse extends Model {

    public STATUS status;

    public HomeTopic data;

    public void fromJson(JSONObject json_obj) throws JSONException {
        // Null input leaves both fields null.
        if (null == json_obj) return;

        STATUS status = new STATUS();
        status.fromJson(json_obj.optJSONObject("status"));
        // Assigned before data is examined, so status stays set even if HomeTopic.fromJson then
        // throws.
        this.status = status;

        // data stays null unless the reply holds an object
        JSONObject obj_data = json_obj.optJSONObject("data");
        if (obj_data != null) {
            HomeTopic data = new HomeTopic();
            data.fromJson(obj_data);
            this.data = data;
        }
    }
}
