/*
 * Mutable holder for a contact's name, email and age, which start as null or 0 until their setters
 * run.
 */
package com.obsatix.mobile.shandianyue.model;

public class Contact {

	private String name = null;
	private String email = null;
	private int age = 0;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}
}
