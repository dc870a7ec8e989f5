/*
 * Holds the login result that UserInfo.parseToken builds: a token, plus a username and password
 * when the response carries them; status can only be read.
 */
package com.obsatix.mobile.shandianyue.model;

public class Account {
	

	private int status = 0;
	private String token = null;
	private String nonce = null;
	private String salt = null;
	private String username = null;
	private String password = null;
	
	public int getStatus(){
		return status;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
}
