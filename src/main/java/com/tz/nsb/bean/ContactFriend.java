/*
 * Immutable pair of a contact's display name and phone number, set once by the constructor with no
 * checks.
 */
package com.tz.nsb.bean;

/**
 * 通讯录联系人
 */
public class ContactFriend {
	private String username;
	private String phonenum;
	public ContactFriend(String username, String phonenum) {
		this.username = username;
		this.phonenum = phonenum;
	}
	public String getUsername() {
		return username;
	}
	public String getPhonenum() {
		return phonenum;
	}
}
