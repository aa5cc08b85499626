/*
 * Plain data holder for one filter option, keeping an id, a position, a name, an image resource
 * value and a checked flag, each read and written only through its getter and setter with no
 * validation.
 */
package com.alvovik.account.node.filter;

/**
 * @Title: FilterNode.java
 * @Package com.alvovik.account.node.filter
 * @Description: 筛选
 */
public class FilterNode {

	private int id;

	private int position;

	private String name;

	private int resImg;

	/**
	 * Starts false as a Java boolean field; nothing here keeps only one node checked.
	 */
	private boolean checked;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getResImg() {
		return resImg;
	}

	public void setResImg(int resImg) {
		this.resImg = resImg;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
