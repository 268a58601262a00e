/*
 * A plain holder of one employee's fields with getters and setters; nothing here checks, copies or
 * derives a value. select starts false and is the only field with a default, so each string stays
 * null until its setter is called.
 */
package com.sk.common;

public class SKEmployee {

	private String id;
	private String name;
	private String postname;
	private String accid;
	private String token;
	private String firstLetter;
	private boolean select = false;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPostname() {
		return postname;
	}

	public void setPostname(String postname) {
		this.postname = postname;
	}

	public String getAccid() {
		return accid;
	}

	public void setAccid(String accid) {
		this.accid = accid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

}
