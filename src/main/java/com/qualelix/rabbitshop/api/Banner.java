/*
 * Serializable data holder for one banner: a numeric id, the id of a linked post and an image
 * string, set and read through plain accessors.
 */
package com.qualelix.rabbitshop.api;

import java.io.Serializable;

public class Banner implements Serializable{

	/**
	 * A fixed serialVersionUID keeps previously serialized banners readable after the class is
	 * recompiled.
	 */
	private static final long serialVersionUID = 2505867020205144088L;
	/**
	 * Both ids start at zero until a setter is called.
	 */
	private int id=0;
	private int post_id=0;
	private String image="";
	public int getId() {
		return id;
	}
	public String getImage() {
		return image;
	}
	public int getPost_id() {
		return post_id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public void setPost_id(int post_id) {
		this.post_id = post_id;
	}
	
	
}
