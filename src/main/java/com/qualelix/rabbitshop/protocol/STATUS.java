/*
 * Result status carried by every reply. fromJson reads succeed and error_code as ints and
 * error_desc as text, and the models compare succeed with 1 to decide whether to act.
 */
package com.qualelix.rabbitshop.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求结果状态
 */
@Table(name = "STATUS")
public class STATUS extends Model {

    @Column(name = "succeed")
    public int succeed;		//是否成功 0：未成功 1：成功

    @Column(name = "error_code")
    public int error_code;

    @Column(name = "error_desc")
    public String error_desc;

    public void fromJson(JSONObject json_obj) throws JSONException {
        if (json_obj != null) {
            // A missing "status" object leaves every field at its default, so succeed stays 0 and
            // the reply counts as failed.
            this.succeed = json_obj.optInt("succeed");
            this.error_code = json_obj.optInt("error_code");
            this.error_desc = json_obj.optString("error_desc");
        }
    }
}
