package com.galveza.util;

/**
 * The result of checking one input field: whether it passed and, if not, the message to show.
 */
public class InputValidate {

	private boolean pass;

	private String error;

	public boolean notPass() {
		return !pass;
	}

	public void setPass(boolean pass) {
		this.pass = pass;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
