/*
 * A list of users with a reported total; unlike UserPage it has no merge, so callers replace the
 * list or the total directly.
 */
package com.obsatix.mobile.shandianyue.model;

import java.util.ArrayList;
import java.util.List;

public class UserList {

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
}
