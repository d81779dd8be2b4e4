/*
 * A plain mutable holder for one post's values: strings and boxed integers, plus public constants,
 * with no logic beyond one getter and one setter per field. Nothing is computed or checked. Each
 * setter stores its argument as given, each getter returns the stored value, and a field that was
 * never set reads back as null. The class is Serializable with a fixed version id, so instances
 * can go through Java serialization. Its underscore-style accessors give bean-introspecting tools
 * property names that match the field names exactly. None of the public constants is read anywhere
 * in this class.
 */
package com.qualelix.rabbitshop.api;

import java.io.Serializable;

/**
 * 帖子
 */
public class Post implements Serializable {

	/**
	 * Fixed stream version id. Changing it makes Java serialization reject instances that were
	 * written with the old value. Adding a field keeps the id, and that field reads back as null
	 * from older streams.
	 */
	private static final long serialVersionUID = -1311311828578141345L;

	/**
	 * Only the implicit no-argument constructor exists, so every field of a new Post() is null
	 * until a setter runs.
	 */
	private String anonymous;
	private String article_type;
	private String author;
	private String author_email;
	/**
	 * Date-like values are kept as Strings here and in create_date, last_login and reg_time. No
	 * parsing or format check happens, so each holds whatever text the caller set.
	 */
	private String birthday;
	private String content;
	private String create_date;
	private String district;
	/**
	 * Counters are boxed Integers, so an unset count is null rather than 0. For example, int n =
	 * post.getDown_amount(); on a fresh instance throws NullPointerException during unboxing.
	 */
	private Integer down_amount;
	private String face;
	/**
	 * The fake counters are fields separate from down_amount, up_amount and real_browse_amount.
	 * Nothing here adds them together or keeps them in step, so each pair stays independent.
	 */
	private Integer fake_browse_amount;
	private Integer fake_down_amount;
	private Integer fake_up_amount;
	/**
	 * String flag, not a boolean. Compare it with equals against a String such as ARTICLE_IS_BEST
	 * rather than with ==, because == checks identity and matches only the same String instance.
	 */
	private String is_best;
	private String last_login;
	/**
	 * Boxed id, null until setPost_id is called.
	 */
	private Integer post_id;
	/**
	 * Thirty image fields and thirty thumbnail fields are declared in text-sorted order (1, 10, 11
	 * … 19, 2, 20 …), not numeric order. There is no array or list, so code that wants image n
	 * must call the n-th accessor by its name.
	 */
	private String post_img_1;
	private String post_img_10;
	private String post_img_11;
	private String post_img_12;
	private String post_img_13;
	private String post_img_14;
	private String post_img_15;
	private String post_img_16;
	private String post_img_17;
	private String post_img_18;
	private String post_img_19;
	private String post_img_2;
	private String post_img_20;
	private String post_img_21;
	private String post_img_22;
	private String post_img_23;
	private String post_img_24;
	private String post_img_25;
	private String post_img_26;
	private String post_img_27;
	private String post_img_28;
	private String post_img_29;
	private String post_img_3;
	private String post_img_30;
	private String post_img_4;
	private String post_img_5;
	private String post_img_6;
	private String post_img_7;
	private String post_img_8;
	private String post_img_9;
	/**
	 * Thumbnail slots match the image slots one to one by number, but nothing links them. Setting
	 * post_img_4 leaves post_img_thumb_4 unchanged, and the reverse is also true.
	 */
	private String post_img_thumb_1;
	private String post_img_thumb_10;
	private String post_img_thumb_11;
	private String post_img_thumb_12;
	private String post_img_thumb_13;
	private String post_img_thumb_14;
	private String post_img_thumb_15;
	private String post_img_thumb_16;
	private String post_img_thumb_17;
	private String post_img_thumb_18;
	private String post_img_thumb_19;
	private String post_img_thumb_2;
	private String post_img_thumb_20;
	private String post_img_thumb_21;
	private String post_img_thumb_22;
	private String post_img_thumb_23;
	private String post_img_thumb_24;
	private String post_img_thumb_25;
	private String post_img_thumb_26;
	private String post_img_thumb_27;
	private String post_img_thumb_28;
	private String post_img_thumb_29;
	private String post_img_thumb_3;
	private String post_img_thumb_30;
	private String post_img_thumb_4;
	private String post_img_thumb_5;
	private String post_img_thumb_6;
	private String post_img_thumb_7;
	private String post_img_thumb_8;
	private String post_img_thumb_9;
	/**
	 * Stored as free text; no set of allowed states is checked here.
	 */
	private String post_state;
	/**
	 * Kept apart from fake_browse_amount. Both stay null until set, and neither one updates the
	 * other.
	 */
	private Integer real_browse_amount;
	private String reg_time;
	private Integer reply_amount;
	/**
	 * sector_id is an Integer, while the CATALOG_SECTOR constants are ints. An expression such as
	 * getSector_id() == CATALOG_SECTOR_1 unboxes the Integer, so a null sector_id throws
	 * NullPointerException there.
	 */
	private Integer sector_id;
	private String sex;
	private String title;
	private Integer up_amount;
	/**
	 * String flag with no allowed values enforced; compare it with equals.
	 */
	private String updown_flag;
	private Integer user_id;
	/**
	 * Unlike the String flag fields, user_type is an Integer. It compares by value with int
	 * literals after unboxing, and it is null when unset.
	 */
	private Integer user_type;

	/**
	 * These codes are Strings, the same type as the article_type field. Compare them with equals
	 * placed on the constant, for example ARTICLE_TYPE_UPPER.equals(post.getArticle_type()).
	 * Written that way the check returns false instead of throwing when the field is null.
	 */
	public static final String ARTICLE_TYPE_COMMON = "0";
	public static final String ARTICLE_TYPE_UPPER = "1";
	/**
	 * 加精动作标识位
	 */
	public static final String ARTICLE_IS_COMMON = "0";
	/**
	 * These use the same "1" and "0" text as the article type codes. A stored value alone
	 * therefore does not show which pair of constants it was meant to match.
	 */
	public static final String ARTICLE_IS_BEST = "1";

	/**
	 * 区
	 */
	public static final String SECTOR_SHOW = "1";
	/**
	 * Visibility codes, "1" for show and "0" for hide. No field in this class carries a visibility
	 * name, and these constants are not read here.
	 */
	public static final String SECTOR_HIDE = "0";

	/**
	 * 子版块id
	 */
	public static final int CATALOG_SECTOR_1 = 11;
	/**
	 * The numeric suffix is only a position, not the id: suffix 1 holds 11, 2 holds 6, 3 holds 5,
	 * and so on down to 8, which holds 10. These are compile-time constants, so classes compiled
	 * against them copy the values in and must be recompiled if any value changes.
	 */
	public static final int CATALOG_SECTOR_2 = 6;
	public static final int CATALOG_SECTOR_3 = 5;
	public static final int CATALOG_SECTOR_4 = 7;
	public static final int CATALOG_SECTOR_5 = 8;
	public static final int CATALOG_SECTOR_6 = 9;
	public static final int CATALOG_SECTOR_7 = 12;
	public static final int CATALOG_SECTOR_8 = 10;

	/**
	 * Getters return the stored value unchanged, null included; no defaults are applied.
	 */
	public String getAnonymous() {
		return anonymous;
	}

	public String getArticle_type() {
		return article_type;
	}

	public String getAuthor() {
		return author;
	}

	public String getAuthor_email() {
		return author_email;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_date() {
		return create_date;
	}

	public String getDistrict() {
		return district;
	}

	/**
	 * Boxed return; check for null before using it as a primitive int.
	 */
	public Integer getDown_amount() {
		return down_amount;
	}

	public String getFace() {
		return face;
	}

	public Integer getFake_browse_amount() {
		return fake_browse_amount;
	}

	public Integer getFake_down_amount() {
		return fake_down_amount;
	}

	public Integer getFake_up_amount() {
		return fake_up_amount;
	}

	public String getIs_best() {
		return is_best;
	}

	public String getLast_login() {
		return last_login;
	}

	/**
	 * Returns null until setPost_id has been called.
	 */
	public Integer getPost_id() {
		return post_id;
	}

	/**
	 * Under JavaBeans naming, this getter exposes the property post_img_1. Decapitalizing
	 * "Post_img_1" lowers only its first letter, because its second character is not uppercase, so
	 * property names match the field names.
	 */
	public String getPost_img_1() {
		return post_img_1;
	}

	public String getPost_img_10() {
		return post_img_10;
	}

	public String getPost_img_11() {
		return post_img_11;
	}

	public String getPost_img_12() {
		return post_img_12;
	}

	public String getPost_img_13() {
		return post_img_13;
	}

	public String getPost_img_14() {
		return post_img_14;
	}

	public String getPost_img_15() {
		return post_img_15;
	}

	public String getPost_img_16() {
		return post_img_16;
	}

	public String getPost_img_17() {
		return post_img_17;
	}

	public String getPost_img_18() {
		return post_img_18;
	}

	public String getPost_img_19() {
		return post_img_19;
	}

	public String getPost_img_2() {
		return post_img_2;
	}

	public String getPost_img_20() {
		return post_img_20;
	}

	public String getPost_img_21() {
		return post_img_21;
	}

	public String getPost_img_22() {
		return post_img_22;
	}

	public String getPost_img_23() {
		return post_img_23;
	}

	public String getPost_img_24() {
		return post_img_24;
	}

	public String getPost_img_25() {
		return post_img_25;
	}

	public String getPost_img_26() {
		return post_img_26;
	}

	public String getPost_img_27() {
		return post_img_27;
	}

	public String getPost_img_28() {
		return post_img_28;
	}

	public String getPost_img_29() {
		return post_img_29;
	}

	public String getPost_img_3() {
		return post_img_3;
	}

	public String getPost_img_30() {
		return post_img_30;
	}

	public String getPost_img_4() {
		return post_img_4;
	}

	public String getPost_img_5() {
		return post_img_5;
	}

	public String getPost_img_6() {
		return post_img_6;
	}

	public String getPost_img_7() {
		return post_img_7;
	}

	public String getPost_img_8() {
		return post_img_8;
	}

	public String getPost_img_9() {
		return post_img_9;
	}

	/**
	 * The same naming rule gives post_img_thumb_1, so each thumbnail property matches its field
	 * name.
	 */
	public String getPost_img_thumb_1() {
		return post_img_thumb_1;
	}

	public String getPost_img_thumb_10() {
		return post_img_thumb_10;
	}

	public String getPost_img_thumb_11() {
		return post_img_thumb_11;
	}

	public String getPost_img_thumb_12() {
		return post_img_thumb_12;
	}

	public String getPost_img_thumb_13() {
		return post_img_thumb_13;
	}

	public String getPost_img_thumb_14() {
		return post_img_thumb_14;
	}

	public String getPost_img_thumb_15() {
		return post_img_thumb_15;
	}

	public String getPost_img_thumb_16() {
		return post_img_thumb_16;
	}

	public String getPost_img_thumb_17() {
		return post_img_thumb_17;
	}

	public String getPost_img_thumb_18() {
		return post_img_thumb_18;
	}

	public String getPost_img_thumb_19() {
		return post_img_thumb_19;
	}

	public String getPost_img_thumb_2() {
		return post_img_thumb_2;
	}

	public String getPost_img_thumb_20() {
		return post_img_thumb_20;
	}

	public String getPost_img_thumb_21() {
		return post_img_thumb_21;
	}

	public String getPost_img_thumb_22() {
		return post_img_thumb_22;
	}

	public String getPost_img_thumb_23() {
		return post_img_thumb_23;
	}

	public String getPost_img_thumb_24() {
		return post_img_thumb_24;
	}

	public String getPost_img_thumb_25() {
		return post_img_thumb_25;
	}

	public String getPost_img_thumb_26() {
		return post_img_thumb_26;
	}

	public String getPost_img_thumb_27() {
		return post_img_thumb_27;
	}

	public String getPost_img_thumb_28() {
		return post_img_thumb_28;
	}

	public String getPost_img_thumb_29() {
		return post_img_thumb_29;
	}

	public String getPost_img_thumb_3() {
		return post_img_thumb_3;
	}

	public String getPost_img_thumb_30() {
		return post_img_thumb_30;
	}

	public String getPost_img_thumb_4() {
		return post_img_thumb_4;
	}

	public String getPost_img_thumb_5() {
		return post_img_thumb_5;
	}

	public String getPost_img_thumb_6() {
		return post_img_thumb_6;
	}

	public String getPost_img_thumb_7() {
		return post_img_thumb_7;
	}

	public String getPost_img_thumb_8() {
		return post_img_thumb_8;
	}

	public String getPost_img_thumb_9() {
		return post_img_thumb_9;
	}

	public String getPost_state() {
		return post_state;
	}

	public Integer getReal_browse_amount() {
		return real_browse_amount;
	}

	public String getReg_time() {
		return reg_time;
	}

	public Integer getReply_amount() {
		return reply_amount;
	}

	/**
	 * Returns the boxed id or null; unboxing a null here throws.
	 */
	public Integer getSector_id() {
		return sector_id;
	}

	public String getSex() {
		return sex;
	}

	public String getTitle() {
		return title;
	}

	public Integer getUp_amount() {
		return up_amount;
	}

	public String getUpdown_flag() {
		return updown_flag;
	}

	public Integer getUser_id() {
		return user_id;
	}

	public Integer getUser_type() {
		return user_type;
	}

	/**
	 * Setters store the argument as given, including null or empty strings. They do no trimming,
	 * length check or format check.
	 */
	public void setAnonymous(String anonymous) {
		this.anonymous = anonymous;
	}

	public void setArticle_type(String article_type) {
		this.article_type = article_type;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setAuthor_email(String author_email) {
		this.author_email = author_email;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	/**
	 * Accepts null, which returns the counter to unset rather than setting it to zero.
	 */
	public void setDown_amount(Integer down_amount) {
		this.down_amount = down_amount;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public void setFake_browse_amount(Integer fake_browse_amount) {
		this.fake_browse_amount = fake_browse_amount;
	}

	public void setFake_down_amount(Integer fake_down_amount) {
		this.fake_down_amount = fake_down_amount;
	}

	public void setFake_up_amount(Integer fake_up_amount) {
		this.fake_up_amount = fake_up_amount;
	}

	public void setIs_best(String is_best) {
		this.is_best = is_best;
	}

	public void setLast_login(String last_login) {
		this.last_login = last_login;
	}

	public void setPost_id(Integer post_id) {
		this.post_id = post_id;
	}

	/**
	 * Image setters never shift or compact the slots. Clearing post_img_2 with null leaves
	 * post_img_3 where it is, so gaps can appear between filled slots.
	 */
	public void setPost_img_1(String post_img_1) {
		this.post_img_1 = post_img_1;
	}

	public void setPost_img_10(String post_img_10) {
		this.post_img_10 = post_img_10;
	}

	public void setPost_img_11(String post_img_11) {
		this.post_img_11 = post_img_11;
	}

	public void setPost_img_12(String post_img_12) {
		this.post_img_12 = post_img_12;
	}

	public void setPost_img_13(String post_img_13) {
		this.post_img_13 = post_img_13;
	}

	public void setPost_img_14(String post_img_14) {
		this.post_img_14 = post_img_14;
	}

	public void setPost_img_15(String post_img_15) {
		this.post_img_15 = post_img_15;
	}

	public void setPost_img_16(String post_img_16) {
		this.post_img_16 = post_img_16;
	}

	public void setPost_img_17(String post_img_17) {
		this.post_img_17 = post_img_17;
	}

	public void setPost_img_18(String post_img_18) {
		this.post_img_18 = post_img_18;
	}

	public void setPost_img_19(String post_img_19) {
		this.post_img_19 = post_img_19;
	}

	public void setPost_img_2(String post_img_2) {
		this.post_img_2 = post_img_2;
	}

	public void setPost_img_20(String post_img_20) {
		this.post_img_20 = post_img_20;
	}

	public void setPost_img_21(String post_img_21) {
		this.post_img_21 = post_img_21;
	}

	public void setPost_img_22(String post_img_22) {
		this.post_img_22 = post_img_22;
	}

	public void setPost_img_23(String post_img_23) {
		this.post_img_23 = post_img_23;
	}

	public void setPost_img_24(String post_img_24) {
		this.post_img_24 = post_img_24;
	}

	public void setPost_img_25(String post_img_25) {
		this.post_img_25 = post_img_25;
	}

	public void setPost_img_26(String post_img_26) {
		this.post_img_26 = post_img_26;
	}

	public void setPost_img_27(String post_img_27) {
		this.post_img_27 = post_img_27;
	}

	public void setPost_img_28(String post_img_28) {
		this.post_img_28 = post_img_28;
	}

	public void setPost_img_29(String post_img_29) {
		this.post_img_29 = post_img_29;
	}

	public void setPost_img_3(String post_img_3) {
		this.post_img_3 = post_img_3;
	}

	public void setPost_img_30(String post_img_30) {
		this.post_img_30 = post_img_30;
	}

	public void setPost_img_4(String post_img_4) {
		this.post_img_4 = post_img_4;
	}

	public void setPost_img_5(String post_img_5) {
		this.post_img_5 = post_img_5;
	}

	public void setPost_img_6(String post_img_6) {
		this.post_img_6 = post_img_6;
	}

	public void setPost_img_7(String post_img_7) {
		this.post_img_7 = post_img_7;
	}

	public void setPost_img_8(String post_img_8) {
		this.post_img_8 = post_img_8;
	}

	public void setPost_img_9(String post_img_9) {
		this.post_img_9 = post_img_9;
	}

	/**
	 * Stores the thumbnail text only; it does not read or change the matching post_img field.
	 */
	public void setPost_img_thumb_1(String post_img_thumb_1) {
		this.post_img_thumb_1 = post_img_thumb_1;
	}

	public void setPost_img_thumb_10(String post_img_thumb_10) {
		this.post_img_thumb_10 = post_img_thumb_10;
	}

	public void setPost_img_thumb_11(String post_img_thumb_11) {
		this.post_img_thumb_11 = post_img_thumb_11;
	}

	public void setPost_img_thumb_12(String post_img_thumb_12) {
		this.post_img_thumb_12 = post_img_thumb_12;
	}

	public void setPost_img_thumb_13(String post_img_thumb_13) {
		this.post_img_thumb_13 = post_img_thumb_13;
	}

	public void setPost_img_thumb_14(String post_img_thumb_14) {
		this.post_img_thumb_14 = post_img_thumb_14;
	}

	public void setPost_img_thumb_15(String post_img_thumb_15) {
		this.post_img_thumb_15 = post_img_thumb_15;
	}

	public void setPost_img_thumb_16(String post_img_thumb_16) {
		this.post_img_thumb_16 = post_img_thumb_16;
	}

	public void setPost_img_thumb_17(String post_img_thumb_17) {
		this.post_img_thumb_17 = post_img_thumb_17;
	}

	public void setPost_img_thumb_18(String post_img_thumb_18) {
		this.post_img_thumb_18 = post_img_thumb_18;
	}

	public void setPost_img_thumb_19(String post_img_thumb_19) {
		this.post_img_thumb_19 = post_img_thumb_19;
	}

	public void setPost_img_thumb_2(String post_img_thumb_2) {
		this.post_img_thumb_2 = post_img_thumb_2;
	}

	public void setPost_img_thumb_20(String post_img_thumb_20) {
		this.post_img_thumb_20 = post_img_thumb_20;
	}

	public void setPost_img_thumb_21(String post_img_thumb_21) {
		this.post_img_thumb_21 = post_img_thumb_21;
	}

	public void setPost_img_thumb_22(String post_img_thumb_22) {
		this.post_img_thumb_22 = post_img_thumb_22;
	}

	public void setPost_img_thumb_23(String post_img_thumb_23) {
		this.post_img_thumb_23 = post_img_thumb_23;
	}

	public void setPost_img_thumb_24(String post_img_thumb_24) {
		this.post_img_thumb_24 = post_img_thumb_24;
	}

	public void setPost_img_thumb_25(String post_img_thumb_25) {
		this.post_img_thumb_25 = post_img_thumb_25;
	}

	public void setPost_img_thumb_26(String post_img_thumb_26) {
		this.post_img_thumb_26 = post_img_thumb_26;
	}

	public void setPost_img_thumb_27(String post_img_thumb_27) {
		this.post_img_thumb_27 = post_img_thumb_27;
	}

	public void setPost_img_thumb_28(String post_img_thumb_28) {
		this.post_img_thumb_28 = post_img_thumb_28;
	}

	public void setPost_img_thumb_29(String post_img_thumb_29) {
		this.post_img_thumb_29 = post_img_thumb_29;
	}

	public void setPost_img_thumb_3(String post_img_thumb_3) {
		this.post_img_thumb_3 = post_img_thumb_3;
	}

	public void setPost_img_thumb_30(String post_img_thumb_30) {
		this.post_img_thumb_30 = post_img_thumb_30;
	}

	public void setPost_img_thumb_4(String post_img_thumb_4) {
		this.post_img_thumb_4 = post_img_thumb_4;
	}

	public void setPost_img_thumb_5(String post_img_thumb_5) {
		this.post_img_thumb_5 = post_img_thumb_5;
	}

	public void setPost_img_thumb_6(String post_img_thumb_6) {
		this.post_img_thumb_6 = post_img_thumb_6;
	}

	public void setPost_img_thumb_7(String post_img_thumb_7) {
		this.post_img_thumb_7 = post_img_thumb_7;
	}

	public void setPost_img_thumb_8(String post_img_thumb_8) {
		this.post_img_thumb_8 = post_img_thumb_8;
	}

	public void setPost_img_thumb_9(String post_img_thumb_9) {
		this.post_img_thumb_9 = post_img_thumb_9;
	}

	public void setPost_state(String post_state) {
		this.post_state = post_state;
	}

	public void setReal_browse_amount(Integer real_browse_amount) {
		this.real_browse_amount = real_browse_amount;
	}

	public void setReg_time(String reg_time) {
		this.reg_time = reg_time;
	}

	public void setReply_amount(Integer reply_amount) {
		this.reply_amount = reply_amount;
	}

	/**
	 * Any Integer is accepted, including values that match none of the CATALOG_SECTOR ids.
	 */
	public void setSector_id(Integer sector_id) {
		this.sector_id = sector_id;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUp_amount(Integer up_amount) {
		this.up_amount = up_amount;
	}

	public void setUpdown_flag(String updown_flag) {
		this.updown_flag = updown_flag;
	}

	public void setUser_id(Integer user_id) {
		this.user_id = user_id;
	}

	/**
	 * Boxed value stored as given; null is allowed and reads back as null.
	 */
	public void setUser_type(Integer user_type) {
		this.user_type = user_type;
	}

}
