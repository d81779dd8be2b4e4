/*
 * Paging request holding page and count, sent by searchRequest under "pagination". It only
 * serializes.
 */
package com.qualelix.rabbitshop.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分页请求，page 从 1 开始
 */
@Table(name = "PAGINATION")
public class PAGINATION extends Model {

    @Column(name = "page")
    public int page;

    @Column(name = "count")
    public int count;

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        // Both values are always written, so unset ones go out as 0.
        obj.put("page", this.page);
        obj.put("count", this.count);
        return obj;
    }
}
