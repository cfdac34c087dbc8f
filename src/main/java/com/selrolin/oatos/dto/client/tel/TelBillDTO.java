package com.selrolin.oatos.dto.client.tel;

import com.selrolin.oatos.dto.client.BaseDTO;

/**
 * One call bill record (element of TellBillsDTO). The app reads none of its fields.
 */
public class TelBillDTO extends BaseDTO {

	/**
	 * A fixed serialization id, kept so adding fields does not change it.
	 */
	private static final long serialVersionUID = 1L;
}
