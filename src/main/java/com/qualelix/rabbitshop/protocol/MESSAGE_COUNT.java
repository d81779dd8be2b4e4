/*
 * Holds a reply carrying an unread-message count and its status, mapped to the MESSAGE_COUNT table
 * and to JSON with matching key names.
 */
package com.qualelix.rabbitshop.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未读消息数量
 */

@Table(name = "MESSAGE_COUNT")
public class MESSAGE_COUNT extends Model {

  @Column(name = "succeed")
  public int succeed;		//是否成功 0：未成功 1：成功

  @Column(name = "unread")
  public int unread;		//未读数量

  @Column(name = "error_code")
  public int error_code;	//错误代码 0:成功 1:数据库操作失败 2:token超时 3:参数错误 4:未登录

  @Column(name = "error_desc")
  public String error_desc;	//错误说明

  /**
   * optInt turns a missing or non-numeric value into 0. A reply lacking error_code therefore reads
   * as code 0, the value the field comment gives for success, while succeed also reads as 0.
   */
  public void fromJson(final JSONObject json_obj){
    if (json_obj != null) {

      this.succeed = json_obj.optInt("succeed");
      this.unread = json_obj.optInt("unread");
      this.error_code = json_obj.optInt("error_code");
      this.error_desc = json_obj.optString("error_desc");
    }
  }


  /**
   * error_desc is left out of the result when it is null, since put with a null value removes the
   * key.
   */
  public JSONObject toJson() throws JSONException {
    JSONObject obj = new JSONObject();

    obj.put("succeed", this.succeed);
    obj.put("unread", this.unread);
    obj.put("error_code", this.error_code);
    obj.put("error_desc", this.error_desc);

    return obj;
  }

}
