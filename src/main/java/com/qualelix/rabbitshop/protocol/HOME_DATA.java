/*
 * Holds the shop home data: banner entries (PLAYER) and promoted goods (SIMPLEGOODS), each parsed
 * element by element from a JSON array. homedataResponse fills it when its reply holds a data
 * object.
 */
package com.qualelix.rabbitshop.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城首页数据
 */
@Table(name = "HOME_DATA")
public class HOME_DATA extends Model {

    /**
     * Both lists start empty and are never null; fromJson only appends, so calling it twice on one
     * object doubles the entries.
     */
    public ArrayList<PLAYER> player = new ArrayList<PLAYER>();

    public ArrayList<SIMPLEGOODS> promote_goods = new ArrayList<SIMPLEGOODS>();

    public void fromJson(JSONObject json_obj) throws JSONException {
        if (json_obj != null) {

            // optJSONArray gives null when the key is absent or is not an array, so either list
            // can stay empty while the other fills.
            JSONArray arr_player = json_obj.optJSONArray("player");
            if (arr_player != null) {
                for (int i = 0; i < arr_player.length(); i++) {
                    // getJSONObject throws JSONException on a non-object element, which ends
                    // parsing and keeps the elements already added.
                    JSONObject obj_curr_player = arr_player.getJSONObject(i);
                    PLAYER player = new PLAYER();
                    player.fromJson(obj_curr_player);
                    this.player.add(player);
                }
            }

            JSONArray arr_goods = json_obj.optJSONArray("promote_goods");
            if (arr_goods != null) {
                for (int i = 0; i < arr_goods.length(); i++) {
                    JSONObject obj_curr_goods = arr_goods.getJSONObject(i);
                    SIMPLEGOODS goods = new SIMPLEGOODS();
                    goods.fromJson(obj_curr_goods);
                    this.promote_goods.add(goods);
                }
            }
        }
    }
}
