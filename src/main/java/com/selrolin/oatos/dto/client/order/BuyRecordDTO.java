package com.selrolin.oatos.dto.client.order;

import com.selrolin.oatos.dto.client.BaseDTO;

/**
 * One capacity purchase record (element of BuyRecordsDTO). The app reads none of its fields.
 */
public class BuyRecordDTO extends BaseDTO {

	/**
	 * A fixed serialization id, kept so adding fields does not change it.
	 */
	private static final long serialVersionUID = 1L;
}
