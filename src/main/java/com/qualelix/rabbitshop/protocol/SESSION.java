/*
 * Keeps the signed-in user's uid and sid in one shared instance backed by the "userInfo" private
 * preferences. getInstance creates the instance once and then reloads both values from preferences
 * on every call. Values set by fromJson but not yet saved are therefore overwritten by the next
 * getInstance. The models call fromJson and then save, in that order, and toJson lets requests
 * such as articleRequest embed the pair.
 */
package com.qualelix.rabbitshop.protocol;

import android.content.Context;
import android.content.SharedPreferences;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录会话
 */
@Table(name = "SESSION")
public class SESSION extends Model {

    private static SESSION instance;

    @Column(name = "uid")
    public String uid;

    @Column(name = "sid")
    public String sid;

    /**
     * The one instance, with uid and sid reloaded from the "userInfo" preferences on every call.
     */
    public static SESSION getInstance(Context context) {
        if (instance == null) {
            instance = new SESSION();
        }
        SharedPreferences shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // A missing key reads as an empty string.
        instance.uid = shared.getString("uid", "");
        instance.sid = shared.getString("sid", "");
        return instance;
    }

    public void save(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
        editor.putString("uid", this.uid);
        editor.putString("sid", this.sid);
        // commit writes synchronously, so a getInstance right after this returns the pair just
        // saved.
        editor.commit();
    }

    public void fromJson(JSONObject json_obj) throws JSONException {
        if (json_obj != null) {
            this.uid = json_obj.optString("uid");
            this.sid = json_obj.optString("sid");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("uid", this.uid);
        obj.put("sid", this.sid);
        return obj;
    }
}
