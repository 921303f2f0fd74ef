/*
 * Holds a phone number, an SMS code, a type string and a method number for one request, as
 * unchecked mutable fields.
 */
package com.pd.d5home.entity;

public class MsgReg {
	private int nns_method;
	private String nns_phone;
	/**
	 * Stored verbatim as text, which keeps any leading zeros that a numeric type would drop.
	 */
	private String nns_sms_code;
	private String nns_type;

	public int getNns_method() {
		return nns_method;
	}

	public String getNns_phone() {
		return nns_phone;
	}

	public String getNns_sms_code() {
		return nns_sms_code;
	}

	public String getNns_type() {
		return nns_type;
	}

	public void setNns_method(int nns_method) {
		this.nns_method = nns_method;
	}

	public void setNns_phone(String nns_phone) {
		this.nns_phone = nns_phone;
	}

	public void setNns_sms_code(String nns_sms_code) {
		this.nns_sms_code = nns_sms_code;
	}

	public void setNns_type(String nns_type) {
		this.nns_type = nns_type;
	}

}
