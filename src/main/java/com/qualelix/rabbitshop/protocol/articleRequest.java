/*
 * Request for one article by article_id, which can also carry the session.
 */
package com.qualelix.rabbitshop.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "articleRequest")
public class articleRequest extends Model {

    public SESSION session;

    @Column(name = "article_id")
    public int article_id;

    public JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        // Without a session the "session" key is left out rather than sent as null; with one, it
        // nests the uid and sid from SESSION.toJson.
        if (this.session != null) {
            obj.put("session", this.session.toJson());
        }
        obj.put("article_id", this.article_id);
        return obj;
    }
}
