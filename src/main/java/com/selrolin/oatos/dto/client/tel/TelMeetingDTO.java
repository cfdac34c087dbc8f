package com.selrolin.oatos.dto.client.tel;

import com.selrolin.oatos.dto.client.BaseDTO;

/**
 * One unviewed phone meeting (element of UncheckedTelDTO). The app reads none of its fields.
 */
public class TelMeetingDTO extends BaseDTO {

	/**
	 * A fixed serialization id, kept so adding fields does not change it.
	 */
	private static final long serialVersionUID = 1L;
}
