/*
 * Serializable holder for a user's profile, filled through setters and read through getters with
 * no checks or conversions. The numeric fields use Integer, so they stay null until set;
 * UserBuilder, for example, never sets user_type.
 */
package com.qualelix.rabbitshop.api;

import java.io.Serializable;

public class User implements Serializable {
	/**
	 * Fixed version id for Java serialization; changing it makes User objects serialized under the
	 * old value fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 6040127902826130825L;
	private String author;
	private Integer user_id;
	private String face;
	private String sex;
	private String birthday;
	private String reg_time;
	private String last_login;
	/**
	 * As an Integer, null tells an unset count apart from a count of zero.
	 */
	private Integer fans_count;
	private String desc;
	private String face_org;
	private Integer user_type;

	public String getAuthor() {
		return author;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getDesc() {
		return desc;
	}

	public String getFace() {
		return face;
	}

	public String getFace_org() {
		return face_org;
	}

	public Integer getFans_count() {
		return fans_count;
	}

	public String getLast_login() {
		return last_login;
	}

	public String getReg_time() {
		return reg_time;
	}

	public String getSex() {
		return sex;
	}

	public Integer getUser_id() {
		return user_id;
	}

	public Integer getUser_type() {
		return user_type;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public void setFace_org(String face_org) {
		this.face_org = face_org;
	}

	public void setFans_count(Integer fans_count) {
		this.fans_count = fans_count;
	}

	public void setLast_login(String last_login) {
		this.last_login = last_login;
	}

	public void setReg_time(String reg_time) {
		this.reg_time = reg_time;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setUser_id(Integer user_id) {
		this.user_id = user_id;
	}

	public void setUser_type(Integer user_type) {
		this.user_type = user_type;
	}
}
