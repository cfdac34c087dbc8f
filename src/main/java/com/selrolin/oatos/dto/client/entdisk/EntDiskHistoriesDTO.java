package com.selrolin.oatos.dto.client.entdisk;

import com.selrolin.oatos.dto.client.BaseDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the enterprise disk change history.
 */
public class EntDiskHistoriesDTO extends BaseDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty, so a reply without histories reads as an empty page.
	 */
	private List<EntDiskHistoryDTO> histories = new ArrayList<EntDiskHistoryDTO>();

	public List<EntDiskHistoryDTO> getHistories() {
		return histories;
	}

	/**
	 * Accepts null, which replaces the empty default; getHistories() then returns null.
	 */
	public void setHistories(List<EntDiskHistoryDTO> histories) {
		this.histories = histories;
	}
}
