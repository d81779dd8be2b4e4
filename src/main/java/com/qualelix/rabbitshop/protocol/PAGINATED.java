/*
 * Paging summary from a list reply, with total, count and more read as ints by optInt, so a
 * missing or non-numeric key becomes 0. homeTopicsResponse and searchResponse fill it.
 */
package com.qualelix.rabbitshop.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分页结果
 */
@Table(name = "PAGINATED")
public class PAGINATED extends Model {

    @Column(name = "total")
    public int total;

    @Column(name = "count")
    public int count;		//本页条数

    @Column(name = "more")
    public int more;		//是否还有下一页 0/1

    public void fromJson(JSONObject json_obj) throws JSONException {
        if (json_obj != null) {
            this.total = json_obj.optInt("total");
            this.count = json_obj.optInt("count");
            // A missing "more" reads as 0, the same as the no-next-page value.
            this.more = json_obj.optInt("more");
        }
    }
}
