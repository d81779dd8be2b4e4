/*
 * Shop home reply holding a STATUS and one HOME_DATA, which is parsed only when "data" is an
 * object.
 */
package com.qualelix.rabbitshop.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "homedataResponse")
public class homedataResponse extends Model {

    public STATUS status;

    public HOME_DATA data;

    public void fromJson(JSONObject json_obj) throws JSONException {
        // A null object leaves both fields null.
        if (null == json_obj) return;

        STATUS status = new STATUS();
        status.fromJson(json_obj.optJSONObject("status"));
        // status is set even if its key is absent, so status.succeed can be read after any
        // non-null parse.
        this.status = status;

        // data stays null unless the reply holds an object
        JSONObject obj_data = json_obj.optJSONObject("data");
        if (obj_data != null) {
            HOME_DATA data = new HOME_DATA();
            data.fromJson(obj_data);
            this.data = data;
        }
    }
}
