package com.selrolin.oatos.dto.param.tel;

import com.selrolin.oatos.dto.client.tel.TelContactDTO;

/**
 * One address-book contact of the phone, as backed up to the server: the same fields as the
 * contacts a backup gives back.
 */
public class TelContactItem extends TelContactDTO {
	/**
	 * Adds no fields, so it carries TelContactDTO's fields alone.
	 */
	private static final long serialVersionUID = 1L;
}
