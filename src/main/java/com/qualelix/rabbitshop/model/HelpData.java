/*
 * Plain mutable holder with two public text fields and no behaviour of its own.
 */
package com.qualelix.rabbitshop.model;

/**
 * One help entry: a question and its answer.
 */
public class HelpData {
	public String title;
	public String desc;
}
