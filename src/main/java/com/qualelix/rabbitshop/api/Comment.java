/*
 * Holds one comment as a serializable bean, so it can be placed in an Intent or Bundle. Every
 * field has a setter, so a builder can fill it field by field. Only the fields the adapters show
 * have getters.
 */
package com.qualelix.rabbitshop.api;

import java.io.Serializable;

/**
 * 回帖: one comment on a post, as CommentBuilder reads it.
 */
public class Comment implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized copies readable after the class changes, as long
	 * as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * A boxed Integer, unlike the other ids, so it is null until it is set.
	 */
	private Integer comment_id;
	private String comment_type;
	private int id_value;
	private String email;
	private String user_name;
	private String content;
	private String add_time;
	private String status;
	private int parent_id;
	private int user_id;
	private String face;
	private String sex;
	private String post_title;
	private int readed;

	public Integer getComment_id() {
		return comment_id;
	}

	public int getId_value() {
		return id_value;
	}

	public String getUser_name() {
		return user_name;
	}

	public String getContent() {
		return content;
	}

	public String getAdd_time() {
		return add_time;
	}

	public String getFace() {
		return face;
	}

	public String getPost_title() {
		return post_title;
	}

	public void setComment_id(Integer comment_id) {
		this.comment_id = comment_id;
	}

	public void setComment_type(String comment_type) {
		this.comment_type = comment_type;
	}

	public void setId_value(int id_value) {
		this.id_value = id_value;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setParent_id(int parent_id) {
		this.parent_id = parent_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setPost_title(String post_title) {
		this.post_title = post_title;
	}

	public void setReaded(int readed) {
		this.readed = readed;
	}
}
