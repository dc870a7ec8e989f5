/*
 * Builds one list of users from pages: merge appends, mergeAt inserts at a position, and total
 * keeps the largest count any page reported.
 */
package com.obsatix.mobile.shandianyue.model;

import java.util.ArrayList;
import java.util.List;

public class UserPage {

	private int total = 0;
	private List<UserInfo> users = new ArrayList<UserInfo>();

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<UserInfo> getUsers() {
		return users;
	}

	public void setUsers(List<UserInfo> users) {
		this.users = users;
	}

	public void mergeAt(int pos, UserPage page) {
		// The total is the larger of the two, not their sum: 30 and 50 give 50. pos must be within
		// 0..size or addAll throws IndexOutOfBoundsException.
		if (page.getTotal() > this.total) {
			this.total = page.getTotal();
		}
		this.users.addAll(pos, page.getUsers());
	}

	public void merge(UserPage page) {
		if (page.getTotal() > this.total) {
			this.total = page.getTotal();
		}
		this.users.addAll(page.getUsers());
	}
}
