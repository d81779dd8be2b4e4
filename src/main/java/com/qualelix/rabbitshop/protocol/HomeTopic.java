/*
 * Maps one home-page topic record between a JSON object and a row of the HOME_TOPIC table. A
 * record has a header (id, title, content, author, vote counts, open flag, time, cover image),
 * fifteen numbered module slots, fifteen goods prices matched to those slots by number, and an
 * updown_flag. Every value is kept as a String, including counts and flags, so callers parse
 * numbers themselves. fromJson copies each key present in the JSON onto the field of the same name
 * and leaves the others untouched, so one instance can be filled in stages from several partial
 * objects. Saving and loading go through the inherited Model.
 */
package com.qualelix.rabbitshop.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONObject;

@Table(name = "HOME_TOPIC")
public class HomeTopic extends Model {

    /**
     * The only column declared unique, so the table is meant to hold at most one row per topic id.
     * It is filled from the "home_topic_id" key like any other field, so a payload without that
     * key leaves it null on a fresh instance.
     */
    @Column(name = "home_topic_id",unique = true)
    public String home_topic_id;
    /**
     * topic 名称
     */
    @Column(name = "title")
    public String title;
    /**
     * topic 显示内容
     */
    @Column(name = "content")
    public String content;
    /**
     * 操作者 id
     */
    @Column(name = "author_id")
    public String author_id;
    /**
     * 点赞人数（实际）
     */
    @Column(name = "up_amount")
    public String up_amount;
    /**
     * 点赞人数 (基础数字 + 实际数字)
     */
    @Column(name = "fake_up_amount")
    public String fake_up_amount;

    /**
     * 踩人数 （实际）
     */
    @Column(name = "down_amount")
    public String down_amount;
    /**
     * 踩人数 （基础数字 + 实际数字）
     */
    @Column(name = "fake_down_amount")
    public String fake_down_amount;
    /**
     * 当前 topic 是否开启，关闭后便不会显示出来,0 未开启，1 开启
     */
    @Column(name = "is_open")
    public String is_open;
    /**
     * 添加时间
     */
    @Column(name = "add_time")
    public String add_time;
    /**
     * topic 的封面图
     */
    @Column(name = "img")
    public String img;
  /**
     * topic 的封面图的缩略图
     */
  @Column(name = "img_thumb")
    public String img_thumb;
    /**
     * 头条模块 1 的小标题
     */
    @Column(name = "mod_title1")
    public String mod_title1;
    /**
     * 头条模块 1 的图片描述
     */
    @Column(name = "mod_content1")
    public String mod_content1;
    /**
     * 头条模块 1 的图片
     */
    @Column(name = "mod_file1")
    public String mod_file1;
    /**
     * 头条模块 1 的图片的缩略图
     */
    @Column(name = "mod_file_thumb1")
    public String mod_file_thumb1;
    /**
     * 头条模块 1 需要关联到的 goods_id
     */
    @Column(name = "mod_goods_id1")
    public String mod_goods_id1;
    /**
     * 头条模块 2 的小标题
     */
    @Column(name = "mod_title2")
    public String mod_title2;
    /**
     * 头条模块 2 的图片描述
     */
    @Column(name = "mod_content2")
    public String mod_content2;
    /**
     * 头条模块 2 的图片
     */
    @Column(name = "mod_file2")
    public String mod_file2;
    /**
     * 头条模块 2 的图片的缩略图
     */
    @Column(name = "mod_file_thumb2")
    public String mod_file_thumb2;
    /**
     * 头条模块 2 需要关联到的 goods_id
     */
    @Column(name = "mod_goods_id2")
    public String mod_goods_id2;
    /**
     * 头条模块 3 的小标题
     */
    @Column(name = "mod_title3")
    public String mod_title3;
    /**
     * 头条模块 3 的图片描述
     */
    @Column(name = "mod_content3")
    public String mod_content3;
    /**
     * 头条模块 3 的图片
     */
    @Column(name = "mod_file3")
    public String mod_file3;
    /**
     * 头条模块 3 的图片的缩略图
     */
    @Column(name = "mod_file_thumb3")
    public String mod_file_thumb3;
    /**
     * 头条模块 3 需要关联到的 goods_id
     */
    @Column(name = "mod_goods_id3")
    public String mod_goods_id3;
    /**
     * 头条模块 4 的小标题
     */
    @Column(name = "mod_title4")
    public String mod_title4;
    /**
     * 头条模块 4 的图片描述
     */
    @Column(name = "mod_content4")
    public String mod_content4;
    /**
     * 头条模块 4 的图片
     */
    @Column(name = "mod_file4")
    public String mod_file4;
    /**
     * 头条模块 4 的图片的缩略图
     */
    @Column(name = "mod_file_thumb4")
    public String mod_file_thumb4;

    /**
     * 头条模块 4 需要关联到的 goods_id
     */
    @Column(name = "mod_goods_id4")
    public String mod_goods_id4;
    /**
     * 头条模块 5 的小标题
     */
    @Column(name = "mod_title5")
    public String mod_title5;
    /**
     * 头条模块 5 的图片描述
     */
    @Column(name = "mod_content5")
    public String mod_content5;
    /**
     * 头条模块5 的图片
     */
    @Column(name = "mod_file5")
    public String mod_file5;
    /**
     * 头条模块5 的图片的缩略图
     */
    @Column(name = "mod_file_thumb5")
    public String mod_file_thumb5;
    /**
     * 头条模块5 需要关联到的 goods_id
     */
    @Column(name = "mod_goods_id5")
    public String mod_goods_id5;
    /**
     * 头条模块 6 的小标题
     */
    @Column(name = "mod_title6")
    public String mod_title6;
    /**
     * 头条模块 6 的图片描述
     */
    @Column(name = "mod_content6")
    public String mod_content6;
    /**
     * 头条模块6 的图片
     */
    @Column(name = "mod_file6")
    public String mod_file6;
    /**
     * 头条模块6 的图片的缩略图
     */
    @Column(name = "mod_file_thumb6")
    public String mod_file_thumb6;
    /**
     * 头条模块6 需要关联到的 goods_id
     */
    @Column(name = "mod_goods_id6")
    public String mod_goods_id6;
    /**
     * 头条模块 7 的小标题
     */
    @Column(name = "mod_title7")
    public String mod_title7;
    /**
     * 头条模块 7 的图片描述
     */
    @Column(name = "mod_content7")
    public String mod_content7;
    /**
     * 头条模块 7 的图片
     */
    @Column(name = "mod_file7")
    public String mod_file7;
    /**
     * 头条模块 7 的图片的缩略图
     */
    @Column(name = "mod_file_thumb7")
    public String mod_file_thumb7;
    /**
     * 头条模块 7 需要关联到的 goods_id
     */
    @Column(name = "mod_goods_id7")
    public String mod_goods_id7;
    /**
     * 头条模块 8 的小标题
     */
    @Column(name = "mod_title8")
    public String mod_title8;
    /**
     * 头条模块 8 的图片描述
     */
    @Column(name = "mod_content8")
    public String mod_content8;
    /**
     * 头条模块8 的图片
     */
    @Column(name = "mod_file8")
    public String mod_file8;
    /**
     * 头条模块 8 的图片的缩略图
     */
    @Column(name = "mod_file_thumb8")
    public String mod_file_thumb8;
    /**
     * 头条模块 8 需要关联到的 goods_id
     */
    @Column(name = "mod_goods_id8")
    public String mod_goods_id8;
    /**
     * 头条模块 9 的小标题
     */
    @Column(name = "mod_title9")
    public String mod_title9;
    /**
     * 头条模块9 的图片描述
     */
    @Column(name = "mod_content9")
    public String mod_content9;
    /**
     * 头条模块 9 的图片
     */
    @Column(name = "mod_file9")
    public String mod_file9;
    /**
     * 头条模块 9 的图片的缩略图
     */
    @Column(name = "mod_file_thumb9")
    public String mod_file_thumb9;
    /**
     * 头条模块 9 需要关联到的 goods_id
     */
    @Column(name = "mod_goods_id9")
    public String mod_goods_id9;
    /**
     * 头条模块 10 的小标题
     */
    @Column(name = "mod_title10")
    public String mod_title10;
    /**
     * 头条模块 10 的图片描述
     */
    @Column(name = "mod_content10")
    public String mod_content10;
    /**
     * 头条模块 10 的图片
     */
    @Column(name = "mod_file10")
    public String mod_file10;
    /**
     * 头条模块 10 的图片的缩略图
     */
    @Column(name = "mod_file_thumb10")
    public String mod_file_thumb10;
    /**
     * 头条模块 10 需要关联到的 goods_id
     */
    @Column(name = "mod_goods_id10")
    public String mod_goods_id10;
    /**
     * 头条模块 11 的小标题
     */
    @Column(name = "mod_title11")
    public String mod_title11;
    /**
     * 头条模块 11 的图片描述
     */
    @Column(name = "mod_content11")
    public String mod_content11;
    /**
     * 头条模块 11 的图片
     */
    @Column(name = "mod_file11")
    public String mod_file11;
    /**
     * 头条模块 11 的图片的缩略图
     */
    @Column(name = "mod_file_thumb11")
    public String mod_file_thumb11;
    /**
     * 头条模块 11 需要关联到的 goods_id
     */
    @Column(name = "mod_goods_id11")
    public String mod_goods_id11;
    /**
     * 头条模块 12 的小标题
     */
    @Column(name = "mod_title12")
    public String mod_title12;
    /**
     * 头条模块 12 的图片描述
     */
    @Column(name = "mod_content12")
    public String mod_content12;
    /**
     * 头条模块 12 的图片
     */
    @Column(name = "mod_file12")
    public String mod_file12;
    /**
     * 头条模块 12 的图片的缩略图
     */
    @Column(name = "mod_file_thumb12")
    public String mod_file_thumb12;
    /**
     * 头条模块 12 需要关联到的 goods_id
     */
    @Column(name = "mod_goods_id12")
    public String mod_goods_id12;
    /**
     * 头条模块 13 的小标题
     */
    @Column(name = "mod_title13")
    public String mod_title13;
    /**
     * 头条模块 13的图片描述
     */
    @Column(name = "mod_content13")
    public String mod_content13;
    /**
     * 头条模块 13 的图片
     */
    @Column(name = "mod_file13")
    public String mod_file13;
    /**
     * 头条模块 13 的图片的缩略图
     */
    @Column(name = "mod_file_thumb13")
    public String mod_file_thumb13;
    /**
     * 头条模块 13 需要关联到的 goods_id
     */
    @Column(name = "mod_goods_id13")
    public String mod_goods_id13;
    /**
     * 头条模块 14 的小标题
     */
    @Column(name = "mod_title14")
    public String mod_title14;
    /**
     * 头条模块 14 的图片描述
     */
    @Column(name = "mod_content14")
    public String mod_content14;
    /**
     * 头条模块 14 的图片
     */
    @Column(name = "mod_file14")
    public String mod_file14;
    /**
     * 头条模块 14 的图片的缩略图
     */
    @Column(name = "mod_file_thumb14")
    public String mod_file_thumb14;
    /**
     * 头条模块 14 需要关联到的 goods_id
     */
    @Column(name = "mod_goods_id14")
    public String mod_goods_id14;
    /**
     * 头条模块 15 的小标题
     */
    @Column(name = "mod_title15")
    public String mod_title15;
    /**
     * 头条模块 15 的图片描述
     */
    @Column(name = "mod_content15")
    public String mod_content15;
    /**
     * 头条模块 15 的图片
     */
    @Column(name = "mod_file15")
    public String mod_file15;
    /**
     * 头条模块 15 的图片的缩略图
     */
    @Column(name = "mod_file_thumb15")
    public String mod_file_thumb15;
    /**
     * 头条模块 15 需要关联到的 goods_id
     */
    @Column(name = "mod_goods_id15")
    public String mod_goods_id15;

    /**
     * 头条模块 1 需要关联到的 goods_id 的原价
     */
    @Column(name = "mod_goods_price1")
    public String mod_goods_price1;
    /**
     * 头条模块 2 需要关联到的 goods_id 的原价
     */
    @Column(name = "mod_goods_price2")
    public String mod_goods_price2;
    /**
     * 头条模块 3 需要关联到的 goods_id 的原价
     */
    @Column(name = "mod_goods_price3")
    public String mod_goods_price3;
    /**
     * 头条模块 4 需要关联到的 goods_id 的原价
     */
    @Column(name = "mod_goods_price4")
    public String mod_goods_price4;
    /**
     * 头条模块5 需要关联到的 goods_id 的原价
     */
    @Column(name = "mod_goods_price5")
    public String mod_goods_price5;
    /**
     * 头条模块6 需要关联到的 goods_id 的原价
     */
    @Column(name = "mod_goods_price6")
    public String mod_goods_price6;
    /**
     * 头条模块7 需要关联到的 goods_id 的原价
     */
    @Column(name = "mod_goods_price7")
    public String mod_goods_price7;
    /**
     * 头条模块8 需要关联到的 goods_id 的原价
     */
    @Column(name = "mod_goods_price8")
    public String mod_goods_price8;
    /**
     * 头条模块9 需要关联到的 goods_id 的原价
     */
    @Column(name = "mod_goods_price9")
    public String mod_goods_price9;
    /**
     * 头条模块10 需要关联到的 goods_id 的原价
     */
    @Column(name = "mod_goods_price10")
    public String mod_goods_price10;
    /**
     * 头条模块11 需要关联到的 goods_id 的原价
     */
    @Column(name = "mod_goods_price11")
    public String mod_goods_price11;
    /**
     * 头条模块12 需要关联到的 goods_id 的原价
     */
    @Column(name = "mod_goods_price12")
    public String mod_goods_price12;
    /**
     * 头条模块13 需要关联到的 goods_id 的原价
     */
    @Column(name = "mod_goods_price13")
    public String mod_goods_price13;
    /**
     * 头条模块14 需要关联到的 goods_id 的原价
     */
    @Column(name = "mod_goods_price14")
    public String mod_goods_price14;
    /**
     * 头条模块15 需要关联到的 goods_id 的原价
     */
    @Column(name = "mod_goods_price15")
    public String mod_goods_price15;

    /**
     * Kept exactly as received from the "updown_flag" key. Nothing in this class checks or
     * interprets its value, so any string the server sends is stored, including an empty one.
     */
    @Column(name = "updown_flag")
    public String updown_flag;


  /**
   * Every branch tests has() first because optString returns an empty string for a missing key.
   * Without the guard, a partial payload would blank out fields set by an earlier call. Example:
   * after a full load, fromJson on {"title":"New"} changes only title and keeps content, images
   * and prices. A JSON number such as 12 is stored as its text "12". Nothing is written to the
   * database here; the caller decides when to save.
   */
  public void fromJson(JSONObject json_obj) {
    // A null argument makes the call a no-op that leaves every field as it was, rather than
    // throwing.
    if (json_obj != null){
      if (json_obj.has("home_topic_id")){
        // optString does not return null for a key that is present, so after this branch the id is
        // a non-null string.
        this.home_topic_id = json_obj.optString("home_topic_id");
      }
      // Title text is copied verbatim with no trimming or length limit, so an empty string from
      // the server replaces an earlier title.
      if (json_obj.has("title")){
        this.title = json_obj.optString("title");
      }
      if (json_obj.has("content")){
        this.content = json_obj.optString("content");
      }
      if (json_obj.has("author_id")){
        this.author_id = json_obj.optString("author_id");
      }
      // The real count and the count including the base number arrive as separate keys and are
      // never cross-checked. Per the field comments, the fake value already contains the real one,
      // so adding the two would count the real votes twice. Example: base 100 plus 7 real votes
      // arrives as up_amount "7" and fake_up_amount "107".
      if (json_obj.has("up_amount")){
        this.up_amount = json_obj.optString("up_amount");
      }
      if (json_obj.has("fake_up_amount")){
        this.fake_up_amount = json_obj.optString("fake_up_amount");
      }
      // The same pairing of real and base-plus-real values holds for the down counts. Either key
      // may be missing, and that count then keeps its prior value, which is null on a new
      // instance.
      if (json_obj.has("down_amount")){
        this.down_amount = json_obj.optString("down_amount");
      }
      if (json_obj.has("fake_down_amount")){
        this.fake_down_amount = json_obj.optString("fake_down_amount");
      }
      // Stored as the raw string "0" or "1", per the field comment. Nothing here filters out
      // closed topics, so callers that hide them must compare the string themselves, for example
      // "1".equals(is_open).
      if (json_obj.has("is_open")){
        this.is_open = json_obj.optString("is_open");
      }
      // add_time is kept as an unparsed string in whatever format the server sends.
      if (json_obj.has("add_time")){
        this.add_time = json_obj.optString("add_time");
      }
      // The cover image and its thumbnail are separate keys, so a payload carrying only one of
      // them updates that one and leaves the other at its older value.
      if (json_obj.has("img")){
        this.img = json_obj.optString("img");
      }
      if (json_obj.has("img_thumb")){
        this.img_thumb = json_obj.optString("img_thumb");
      }
      // Slot 1 begins the pattern every slot follows: five keys (title, content, file, file_thumb,
      // goods_id), each suffixed with the slot number. The slot's price is not read here but in
      // the price block after slot 15.
      if (json_obj.has("mod_title1")){
        this.mod_title1 = json_obj.optString("mod_title1");
      }
      if (json_obj.has("mod_content1")){
        this.mod_content1 = json_obj.optString("mod_content1");
      }
      if (json_obj.has("mod_file1")){
        this.mod_file1 = json_obj.optString("mod_file1");
      }
      if (json_obj.has("mod_file_thumb1")){
        this.mod_file_thumb1 = json_obj.optString("mod_file_thumb1");
      }
      // The linked goods id is kept as text with no lookup or validation. Its price comes from
      // mod_goods_price1 further down, so the id and the price can come from different payloads.
      if (json_obj.has("mod_goods_id1")){
        this.mod_goods_id1 = json_obj.optString("mod_goods_id1");
      }
      // Slot 2 repeats slot 1's pattern. A slot that the payload omits entirely keeps all five
      // previous values, so slots are not cleared when a later payload carries fewer modules.
      if (json_obj.has("mod_title2")){
        this.mod_title2 = json_obj.optString("mod_title2");
      }
      if (json_obj.has("mod_content2")){
        this.mod_content2 = json_obj.optString("mod_content2");
      }
      if (json_obj.has("mod_file2")){
        this.mod_file2 = json_obj.optString("mod_file2");
      }

      if (json_obj.has("mod_file_thumb2")){
        this.mod_file_thumb2 = json_obj.optString("mod_file_thumb2");
      }
      if (json_obj.has("mod_goods_id2")){
        this.mod_goods_id2 = json_obj.optString("mod_goods_id2");
      }



      // Each key is handled independently, so the order in which slots and keys are read has no
      // effect on the result.
      if (json_obj.has("mod_title3")){
        this.mod_title3 = json_obj.optString("mod_title3");
      }
      if (json_obj.has("mod_content3")){
        this.mod_content3 = json_obj.optString("mod_content3");
      }
      if (json_obj.has("mod_file3")){
        this.mod_file3 = json_obj.optString("mod_file3");
      }
      if (json_obj.has("mod_file_thumb3")){
        this.mod_file_thumb3 = json_obj.optString("mod_file_thumb3");
      }
      if (json_obj.has("mod_goods_id3")){
        this.mod_goods_id3 = json_obj.optString("mod_goods_id3");
      }

      // Each slot's five keys are written out by hand rather than built in a loop. A change to the
      // key scheme has to be repeated in all fifteen slots and in the field declarations.
      if (json_obj.has("mod_title4")){
        this.mod_title4 = json_obj.optString("mod_title4");
      }
      if (json_obj.has("mod_content4")){
        this.mod_content4 = json_obj.optString("mod_content4");
      }
      if (json_obj.has("mod_file4")){
        this.mod_file4 = json_obj.optString("mod_file4");
      }
      if (json_obj.has("mod_file_thumb4")){
        this.mod_file_thumb4 = json_obj.optString("mod_file_thumb4");
      }
      if (json_obj.has("mod_goods_id4")){
        this.mod_goods_id4 = json_obj.optString("mod_goods_id4");
      }

      if (json_obj.has("mod_title5")){
        this.mod_title5 = json_obj.optString("mod_title5");
      }
      if (json_obj.has("mod_content5")){
        this.mod_content5 = json_obj.optString("mod_content5");
      }
      if (json_obj.has("mod_file5")){
        this.mod_file5 = json_obj.optString("mod_file5");
      }
      if (json_obj.has("mod_file_thumb5")){
        this.mod_file_thumb5 = json_obj.optString("mod_file_thumb5");
      }
      if (json_obj.has("mod_goods_id5")){
        this.mod_goods_id5 = json_obj.optString("mod_goods_id5");
      }

      // A slot whose keys are all present but empty is stored as five empty strings. A slot never
      // sent on a fresh instance keeps null fields, so the two cases can be told apart.
      if (json_obj.has("mod_title6")){
        this.mod_title6 = json_obj.optString("mod_title6");
      }
      if (json_obj.has("mod_content6")){
        this.mod_content6 = json_obj.optString("mod_content6");
      }
      if (json_obj.has("mod_file6")){
        this.mod_file6 = json_obj.optString("mod_file6");
      }
      if (json_obj.has("mod_file_thumb6")){
        this.mod_file_thumb6 = json_obj.optString("mod_file_thumb6");
      }
      if (json_obj.has("mod_goods_id6")){
        this.mod_goods_id6 = json_obj.optString("mod_goods_id6");
      }



      // mod_file7 and mod_file_thumb7 are plain strings; nothing here loads or checks the image
      // they name.
      if (json_obj.has("mod_title7")){
        this.mod_title7 = json_obj.optString("mod_title7");
      }
      if (json_obj.has("mod_content7")){
        this.mod_content7 = json_obj.optString("mod_content7");
      }
      if (json_obj.has("mod_file7")){
        this.mod_file7 = json_obj.optString("mod_file7");
      }
      if (json_obj.has("mod_file_thumb7")){
        this.mod_file_thumb7 = json_obj.optString("mod_file_thumb7");
      }
      if (json_obj.has("mod_goods_id7")){
        this.mod_goods_id7 = json_obj.optString("mod_goods_id7");
      }




      if (json_obj.has("mod_title8")){
        this.mod_title8 = json_obj.optString("mod_title8");
      }
      if (json_obj.has("mod_content8")){
        this.mod_content8 = json_obj.optString("mod_content8");
      }
      if (json_obj.has("mod_file8")){
        this.mod_file8 = json_obj.optString("mod_file8");
      }
      if (json_obj.has("mod_file_thumb8")){
        this.mod_file_thumb8 = json_obj.optString("mod_file_thumb8");
      }
      if (json_obj.has("mod_goods_id8")){
        this.mod_goods_id8 = json_obj.optString("mod_goods_id8");
      }


      if (json_obj.has("mod_title9")){
        this.mod_title9 = json_obj.optString("mod_title9");
      }
      if (json_obj.has("mod_content9")){
        this.mod_content9 = json_obj.optString("mod_content9");
      }
      if (json_obj.has("mod_file9")){
        this.mod_file9 = json_obj.optString("mod_file9");
      }
      if (json_obj.has("mod_file_thumb9")){
        this.mod_file_thumb9 = json_obj.optString("mod_file_thumb9");
      }
      if (json_obj.has("mod_goods_id9")){
        this.mod_goods_id9 = json_obj.optString("mod_goods_id9");
      }


      // From slot 10 on, the suffix has two digits. Keys are matched as exact strings, so
      // mod_title1 never picks up the value of mod_title10.
      if (json_obj.has("mod_title10")){
        this.mod_title10 = json_obj.optString("mod_title10");
      }
      if (json_obj.has("mod_content10")){
        this.mod_content10 = json_obj.optString("mod_content10");
      }
      if (json_obj.has("mod_file10")){
        this.mod_file10 = json_obj.optString("mod_file10");
      }
      if (json_obj.has("mod_file_thumb10")){
        this.mod_file_thumb10 = json_obj.optString("mod_file_thumb10");
      }
      if (json_obj.has("mod_goods_id10")){
        this.mod_goods_id10 = json_obj.optString("mod_goods_id10");
      }

      if (json_obj.has("mod_title11")){
        this.mod_title11 = json_obj.optString("mod_title11");
      }
      if (json_obj.has("mod_content11")){
        this.mod_content11 = json_obj.optString("mod_content11");
      }
      if (json_obj.has("mod_file11")){
        this.mod_file11 = json_obj.optString("mod_file11");
      }
      if (json_obj.has("mod_file_thumb11")){
        this.mod_file_thumb11 = json_obj.optString("mod_file_thumb11");
      }
      if (json_obj.has("mod_goods_id11")){
        this.mod_goods_id11 = json_obj.optString("mod_goods_id11");
      }


      if (json_obj.has("mod_title12")){
        this.mod_title12 = json_obj.optString("mod_title12");
      }
      if (json_obj.has("mod_content12")){
        this.mod_content12 = json_obj.optString("mod_content12");
      }
      if (json_obj.has("mod_file12")){
        this.mod_file12 = json_obj.optString("mod_file12");
      }
      if (json_obj.has("mod_file_thumb12")){
        this.mod_file_thumb12 = json_obj.optString("mod_file_thumb12");
      }
      if (json_obj.has("mod_goods_id12")){
        this.mod_goods_id12 = json_obj.optString("mod_goods_id12");
      }


      if (json_obj.has("mod_title13")){
        this.mod_title13 = json_obj.optString("mod_title13");
      }
      if (json_obj.has("mod_content13")){
        this.mod_content13 = json_obj.optString("mod_content13");
      }
      if (json_obj.has("mod_file13")){
        this.mod_file13 = json_obj.optString("mod_file13");
      }
      if (json_obj.has("mod_file_thumb13")){
        this.mod_file_thumb13 = json_obj.optString("mod_file_thumb13");
      }
      if (json_obj.has("mod_goods_id13")){
        this.mod_goods_id13 = json_obj.optString("mod_goods_id13");
      }



      if (json_obj.has("mod_title14")){
        this.mod_title14 = json_obj.optString("mod_title14");
      }
      if (json_obj.has("mod_content14")){
        this.mod_content14 = json_obj.optString("mod_content14");
      }
      if (json_obj.has("mod_file14")){
        this.mod_file14 = json_obj.optString("mod_file14");
      }
      if (json_obj.has("mod_file_thumb14")){
        this.mod_file_thumb14 = json_obj.optString("mod_file_thumb14");
      }
      if (json_obj.has("mod_goods_id14")){
        this.mod_goods_id14 = json_obj.optString("mod_goods_id14");
      }


      // Slot 15 is the last slot read. Higher-numbered keys such as mod_title16 are ignored
      // because no field or branch exists for them.
      if (json_obj.has("mod_title15")){
        this.mod_title15 = json_obj.optString("mod_title15");
      }
      if (json_obj.has("mod_content15")){
        this.mod_content15 = json_obj.optString("mod_content15");
      }
      if (json_obj.has("mod_file15")){
        this.mod_file15 = json_obj.optString("mod_file15");
      }
      if (json_obj.has("mod_file_thumb15")){
        this.mod_file_thumb15 = json_obj.optString("mod_file_thumb15");
      }
      if (json_obj.has("mod_goods_id15")){
        this.mod_goods_id15 = json_obj.optString("mod_goods_id15");
      }


      // Prices are read after all fifteen slots but belong to them by number: mod_goods_price1
      // goes with mod_goods_id1. Per the field comments they are original prices, kept as the text
      // the server sent without being parsed into numbers.
      if (json_obj.has("mod_goods_price1")){
        this.mod_goods_price1 = json_obj.optString("mod_goods_price1");
      }
      if (json_obj.has("mod_goods_price2")){
        this.mod_goods_price2 = json_obj.optString("mod_goods_price2");
      }
      if (json_obj.has("mod_goods_price3")){
        this.mod_goods_price3 = json_obj.optString("mod_goods_price3");
      }
      if (json_obj.has("mod_goods_price4")){
        this.mod_goods_price4 = json_obj.optString("mod_goods_price4");
      }
      if (json_obj.has("mod_goods_price5")){
        this.mod_goods_price5 = json_obj.optString("mod_goods_price5");
      }
      if (json_obj.has("mod_goods_price6")){
        this.mod_goods_price6 = json_obj.optString("mod_goods_price6");
      }
      if (json_obj.has("mod_goods_price7")){
        this.mod_goods_price7 = json_obj.optString("mod_goods_price7");
      }
      if (json_obj.has("mod_goods_price8")){
        this.mod_goods_price8 = json_obj.optString("mod_goods_price8");
      }
      if (json_obj.has("mod_goods_price9")){
        this.mod_goods_price9 = json_obj.optString("mod_goods_price9");
      }
      if (json_obj.has("mod_goods_price10")){
        this.mod_goods_price10 = json_obj.optString("mod_goods_price10");
      }
      if (json_obj.has("mod_goods_price11")){
        this.mod_goods_price11 = json_obj.optString("mod_goods_price11");
      }
      if (json_obj.has("mod_goods_price12")){
        this.mod_goods_price12 = json_obj.optString("mod_goods_price12");
      }
      if (json_obj.has("mod_goods_price13")){
        this.mod_goods_price13 = json_obj.optString("mod_goods_price13");
      }
      if (json_obj.has("mod_goods_price14")){
        this.mod_goods_price14 = json_obj.optString("mod_goods_price14");
      }
      // If a payload carries goods ids but no price keys, every price field keeps its earlier
      // value, so ids and prices can fall out of step across successive calls.
      if (json_obj.has("mod_goods_price15")){
        this.mod_goods_price15 = json_obj.optString("mod_goods_price15");
      }

        // Read last and, like every other branch, skipped when the key is absent, so a payload
        // without it keeps the flag from an earlier call.
        if (json_obj.has("updown_flag")){
            this.updown_flag = json_obj.optString("updown_flag");
    }
    }
  }
}
