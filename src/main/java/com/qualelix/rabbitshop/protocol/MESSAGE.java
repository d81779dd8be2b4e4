/*
 * Holds one message in the MESSAGE table and converts it to and from JSON. fromJson and toJson use
 * the same seven keys, so reading an object and writing it back yields the same keys, with missing
 * strings turned into "" and a missing id into 0.
 */
package com.qualelix.rabbitshop.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息详细信息
 */

@Table(name = "MESSAGE")
public class MESSAGE extends Model{

    /**
     * The JSON key is "id" but the column is "message_id". optInt gives 0 when the key is missing
     * or not numeric.
     */
    @Column(name = "message_id")
    public int id;

    /**
     * 信息的标题
     */
    @Column(name = "content")
    public String content;

    /**
     * 消息被查看后需要进行的操作，有以下几个值：
     1: 没有任何操作
     2: 打开URL，url在parameter中
     3: 打开应用中的某一个界面，界面名称写在parameter中
     */
    @Column(name = "action")
    public String action;

    @Column(name = "parameter")
    public String parameter;

    /**
     * 信息的时间
     */
    @Column(name = "time")
    public String time;

    /**
     * 消息中的自定义内容
     */
    @Column(name = "custom_data")
    public String custom_data;

    @Column(name = "created_at")
    public String created_at;

    /**
     * There is no has() check here, so each call overwrites every field and sets those absent from
     * json_obj to "" or 0.
     */
    public void fromJson(final JSONObject json_obj){
        if (json_obj != null) {

            this.content = json_obj.optString("content");
            this.action = json_obj.optString("action");
            this.parameter = json_obj.optString("parameter");
            this.time = json_obj.optString("time");
            this.id = json_obj.optInt("id");
            this.custom_data = json_obj.optString("custom_data");
            this.created_at = json_obj.optString("created_at");
        }
    }

    /**
     * A field left null is dropped from the output, because put removes a key whose value is null.
     * id is always written because it is an int.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject obj_message = new JSONObject();

        obj_message.put("content", this.content);
        obj_message.put("action", this.action);
        obj_message.put("parameter", this.parameter);
        obj_message.put("time", this.time);
        obj_message.put("id", this.id);
        obj_message.put("custom_data", this.custom_data);
        obj_message.put("created_at", this.created_at);
        return obj_message;

    }
}
