/*
 * One goods entry for lists, holding goods_id, name, shop_price and img as text parsed from JSON;
 * HOME_DATA and searchResponse build their goods lists from it.
 */
package com.qualelix.rabbitshop.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品列表项
 */
@Table(name = "SIMPLEGOODS")
public class SIMPLEGOODS extends Model {

    @Column(name = "goods_id")
    public String goods_id;

    @Column(name = "name")
    public String name;

    @Column(name = "shop_price")
    public String shop_price;

    @Column(name = "img")
    public String img;

    public void fromJson(JSONObject json_obj) throws JSONException {
        if (json_obj != null) {
            this.goods_id = json_obj.optString("goods_id");
            this.name = json_obj.optString("name");
            // The price stays a string exactly as sent, so any arithmetic or formatting must parse
            // it first.
            this.shop_price = json_obj.optString("shop_price");
            this.img = json_obj.optString("img");
        }
    }
}
