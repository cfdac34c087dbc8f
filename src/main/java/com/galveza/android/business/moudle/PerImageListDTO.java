/*
 * Serializable holder for a list of personal file entries. The list starts empty.
 */
package com.galveza.android.business.moudle;

import com.selrolin.oatos.dto.client.personaldisk.PersonalFileDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PerImageListDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The setter replaces this list outright, so it can be set to null.
	 */
	private List<PersonalFileDTO> perImageList = new ArrayList<PersonalFileDTO>();

	public List<PersonalFileDTO> getPerImageList() {
		return perImageList;
	}

	public void setPerImageList(List<PersonalFileDTO> perImageList) {
		this.perImageList = perImageList;
	}

}
