package com.galveza.business.moudle;

import com.selrolin.oatos.dto.client.BaseDTO;

/**
 * Reply of the backed-up picture count query; count is the number as text.
 */
public class GetBackupImgNumsDTO extends BaseDTO {

	private static final long serialVersionUID = 1L;

	private String count;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
