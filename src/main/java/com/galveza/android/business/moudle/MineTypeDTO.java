/*
 * Serializable pair that links a file suffix to its type string. Both fields stay null until they
 * are set.
 */
package com.galveza.android.business.moudle;

import java.io.Serializable;

public class MineTypeDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String suffix;
	private String mineType;

	public MineTypeDTO() {
	}

	public MineTypeDTO(String suffix, String mineType) {
		this.suffix = suffix;
		this.mineType = mineType;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getMineType() {
		return mineType;
	}

	public void setMineType(String mineType) {
		this.mineType = mineType;
	}

}
