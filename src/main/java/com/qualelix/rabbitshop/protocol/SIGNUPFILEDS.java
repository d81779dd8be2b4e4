/*
 * Definition of one extra sign-up field, with id, name and need read as text from JSON;
 * RegisterModel fills its signupFields list with these from the "/user/signupFields" reply.
 */
package com.qualelix.rabbitshop.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册自定义字段的定义
 */
@Table(name = "SIGNUPFILEDS")
public class SIGNUPFILEDS extends Model {

    // JSON key "id", column "field_id" (as in MESSAGE)
    @Column(name = "field_id")
    public String id;

    @Column(name = "name")
    public String name;

    @Column(name = "need")
    public String need;		//"1" 必填

    public void fromJson(JSONObject json_obj) throws JSONException {
        if (json_obj != null) {
            this.id = json_obj.optString("id");
            this.name = json_obj.optString("name");
            // need is kept as text, so any check on it compares strings, not numbers.
            this.need = json_obj.optString("need");
        }
    }
}
