/*
 * Request for one home topic by home_topic_id for a user_id.
 */
package com.qualelix.rabbitshop.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "hometopicIndexRequest")
public class hometopicIndexRequest extends Model {

    @Column(name = "home_topic_id")
    public int home_topic_id;

    @Column(name = "user_id")
    public int user_id;

    /**
     * Writes a flat object with exactly these two keys and no session; both ints are always
     * written, so unset ones go out as 0.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("home_topic_id", this.home_topic_id);
        obj.put("user_id", this.user_id);
        return obj;
    }
}
