/*
 * One banner entry with description, photo and url text, read from JSON; HOME_DATA and
 * SNS_HOME_DATA build their player lists from these.
 */
package com.qualelix.rabbitshop.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轮播图
 */
@Table(name = "PLAYER")
public class PLAYER extends Model {

    @Column(name = "description")
    public String description;

    @Column(name = "photo")
    public String photo;

    @Column(name = "url")
    public String url;

    public void fromJson(JSONObject json_obj) throws JSONException {
        if (json_obj != null) {
            // A missing key becomes an empty string rather than null, so each field can be shown
            // without a null check.
            this.description = json_obj.optString("description");
            this.photo = json_obj.optString("photo");
            this.url = json_obj.optString("url");
        }
    }
}
