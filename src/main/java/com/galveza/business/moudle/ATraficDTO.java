package com.galveza.business.moudle;

import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.client.wocloud.TraficItemDTO;

import java.util.List;

/**
 * Reply of the mobile data traffic query: state "1" means the query succeeded, and data holds
 * one entry per traffic package.
 */
public class ATraficDTO extends BaseDTO {

	/**
	 * A fixed value keeps serialized forms compatible across changes to the class.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as text; success is the string "1".
	 */
	private String state;
	private List<TraficItemDTO> data;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public List<TraficItemDTO> getData() {
		return data;
	}

	public void setData(List<TraficItemDTO> data) {
		this.data = data;
	}
}
