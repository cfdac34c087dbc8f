/*
 * Serializable holder for a list of enterprise file entries. The list starts empty.
 */
package com.galveza.android.business.moudle;

import com.selrolin.oatos.dto.client.entdisk.EnterpriseFileDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EntImageListDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The setter replaces this list outright, so it can be set to null.
	 */
	private List<EnterpriseFileDTO> entImageList = new ArrayList<EnterpriseFileDTO>();

	public List<EnterpriseFileDTO> getEntImageList() {
		return entImageList;
	}

	public void setEntImageList(List<EnterpriseFileDTO> entImageList) {
		this.entImageList = entImageList;
	}

}
