/*
 * Reply for one article, holding a status and the data text.
 */
package com.qualelix.rabbitshop.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "articleResponse")
public class articleResponse extends Model {

    public STATUS status;

    @Column(name = "data")
    public String data;		//文章的 html 内容

    public void fromJson(JSONObject json_obj) throws JSONException {
        // A null object leaves status null and data unset.
        if (null == json_obj) return;

        STATUS status = new STATUS();
        status.fromJson(json_obj.optJSONObject("status"));
        this.status = status;

        // data is read as a string, so a missing key gives an empty string and no status check is
        // needed to read it.
        this.data = json_obj.optString("data");
    }
}
