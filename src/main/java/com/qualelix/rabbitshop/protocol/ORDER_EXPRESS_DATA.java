/*
 * Holds a shipping_name string and a list of EXPRESS entries, read from and written to JSON under
 * "content" and "shipping_name". Only shipping_name is a column of the ORDER_EXPRESS_DATA table.
 */
package com.qualelix.rabbitshop.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ORDER_EXPRESS_DATA")
public class ORDER_EXPRESS_DATA extends Model {

  public ArrayList<EXPRESS> content = new ArrayList<EXPRESS>();

  @Column(name = "shipping_name")
  public String shipping_name;

  public void fromJson(final JSONObject json_obj) throws JSONException{
    if (json_obj != null) {

      // A missing or non-array "content" is skipped. An element that is not an object throws
      // JSONException partway through, before shipping_name is read. New entries are appended to
      // any already in content.
      JSONArray arr_express = json_obj.optJSONArray("content");
      if (arr_express != null) {
        for (int i = 0; i < arr_express.length(); i++) {
          JSONObject obj_curr_express = arr_express.getJSONObject(i);
          EXPRESS express = new EXPRESS();
          express.fromJson(obj_curr_express);
          this.content.add(express);
        }
      }
      this.shipping_name = json_obj.optString("shipping_name");
    }
  }

  /**
   * Each EXPRESS entry is converted by its own toJson. A null shipping_name drops that key from
   * the output.
   */
  public JSONObject toJson() throws JSONException {
    JSONObject obj = new JSONObject();
    JSONArray arr = new JSONArray();

    for (int i=0;i<this.content.size();i++) {
      arr.put(content.get(i).toJson());
    }

    obj.put("content", arr);

    obj.put("shipping_name", this.shipping_name);

    return obj;
  }



}
