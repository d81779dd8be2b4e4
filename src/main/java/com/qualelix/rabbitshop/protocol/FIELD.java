/*
 * One sign-up answer sent to the server: an int id and a text value, which toJson writes out and
 * RegisterModel.signup gathers into the "field" array. There is no fromJson, so it only travels
 * outward.
 */
package com.qualelix.rabbitshop.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册时提交的自定义字段
 */
@Table(name = "FIELD")
public class FIELD extends Model {

    // JSON key "id", column "field_id" (as in MESSAGE)
    @Column(name = "field_id")
    public int id;

    @Column(name = "value")
    public String value;

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        // id is an int, so an unset one goes out as 0.
        obj.put("id", this.id);
        obj.put("value", this.value);
        return obj;
    }
}
