/*
 * Reads a message-list reply made of status fields plus an array, turning each array entry into a
 * MESSAGE through MESSAGE.fromJson. toJson writes the same shape back through MESSAGE.toJson. The
 * messages list has no @Column, so only total, succeed, error_code and error_desc are stored in
 * the MESSAGE_RESPONSE table.
 */
package com.qualelix.rabbitshop.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表
 */

@Table(name = "MESSAGE_RESPONSE")
public class MESSAGE_RESPONSE extends Model {
    @Column(name = "total")
    public int total;		//总数

    @Column(name = "succeed")
    public int succeed;		//是否成功 0：未成功 1：成功

    /**
     * Starts empty and is only ever appended to, so repeated fromJson calls on one instance
     * accumulate messages from every call.
     */
    public ArrayList<MESSAGE> messages = new ArrayList<MESSAGE>();

    @Column(name = "error_code")
    public int error_code;	//错误代码 0:成功 1:数据库操作失败 2:token超时 3:参数错误 4:未登录

    @Column(name = "error_desc")
    public String error_desc;	//错误说明

    public void fromJson(final JSONObject json_obj) throws JSONException {
        if (json_obj != null) {

            this.total = json_obj.optInt("total");
            this.succeed = json_obj.optInt("succeed");
            this.error_code = json_obj.optInt("error_code");

            // optJSONArray returns null when "messages" is missing or not an array, and the list
            // is then left as it was. getJSONObject throws JSONException if an element is not an
            // object. That ends the method with earlier entries already added and error_desc not
            // yet read.
            JSONArray arr_message = json_obj.optJSONArray("messages");
            if (arr_message != null) {
                for (int i = 0; i < arr_message.length(); i++) {
                    JSONObject obj_curr_message = arr_message.getJSONObject(i);
                    MESSAGE message = new MESSAGE();
                    message.fromJson(obj_curr_message);
                    messages.add(message);
                }
            }
            this.error_desc = json_obj.optString("error_desc");
        }
    }

    /**
     * Messages are written in list order, and an empty list still produces an empty "messages"
     * array.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        JSONArray arr_messages = new JSONArray();

        obj.put("total", this.total);
        obj.put("succeed", this.succeed);
        obj.put("error_code", this.error_code);
        for (int i=0;i<this.messages.size();i++) {
            arr_messages.put(messages.get(i).toJson());
        }
        obj.put("messages", arr_messages);
        obj.put("error_desc", this.error_desc);

        return obj;
    }
}
