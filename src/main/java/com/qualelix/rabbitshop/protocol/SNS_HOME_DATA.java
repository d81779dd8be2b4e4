/*
 * Community home data that holds only a banner list, parsed from the "player" array the same way
 * HOME_DATA parses its banners; snsHomedataResponse fills it.
 */
package com.qualelix.rabbitshop.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社区首页数据
 */
@Table(name = "SNS_HOME_DATA")
public class SNS_HOME_DATA extends Model {

    /**
     * Never null. fromJson only appends, so reusing one object keeps older entries.
     */
    public ArrayList<PLAYER> player = new ArrayList<PLAYER>();

    public void fromJson(JSONObject json_obj) throws JSONException {
        if (json_obj != null) {

            // A missing or non-array "player" leaves the list empty.
            JSONArray arr_player = json_obj.optJSONArray("player");
            if (arr_player != null) {
                for (int i = 0; i < arr_player.length(); i++) {
                    JSONObject obj_curr_player = arr_player.getJSONObject(i);
                    PLAYER player = new PLAYER();
                    player.fromJson(obj_curr_player);
                    this.player.add(player);
                }
            }
        }
    }
}
