/*
 * Holds the fields of a login-style request as mutable properties with matching getters and
 * setters; nothing is checked or derived, so each getter returns exactly what the last setter
 * stored, or null or 0 if never set.
 */
package com.pd.d5home.entity;

public class MsgLogin {
	private String nns_code;
	private String nns_language;
	private int nns_method;
	private String nns_name;
	private String nns_phone_model;
	/**
	 * The password is stored and returned exactly as given, with no hashing or masking in this
	 * class.
	 */
	private String nns_pwd;
	private String nns_tag;
	/**
	 * An int field, so an unset version reads as 0 rather than null, unlike the String fields.
	 */
	private int nns_version;

	public String getNns_code() {
		return nns_code;
	}

	public String getNns_language() {
		return nns_language;
	}

	public int getNns_method() {
		return nns_method;
	}

	public String getNns_name() {
		return nns_name;
	}

	public String getNns_phone_model() {
		return nns_phone_model;
	}

	public String getNns_pwd() {
		return nns_pwd;
	}

	public String getNns_tag() {
		return nns_tag;
	}

	public int getNns_version() {
		return nns_version;
	}

	public void setNns_code(String nns_code) {
		this.nns_code = nns_code;
	}

	public void setNns_language(String nns_language) {
		this.nns_language = nns_language;
	}

	public void setNns_method(int nns_method) {
		this.nns_method = nns_method;
	}

	public void setNns_name(String nns_name) {
		this.nns_name = nns_name;
	}

	public void setNns_phone_model(String nns_phone_model) {
		this.nns_phone_model = nns_phone_model;
	}

	public void setNns_pwd(String nns_pwd) {
		this.nns_pwd = nns_pwd;
	}

	public void setNns_tag(String nns_tag) {
		this.nns_tag = nns_tag;
	}

	public void setNns_version(int nns_version) {
		this.nns_version = nns_version;
	}

}
