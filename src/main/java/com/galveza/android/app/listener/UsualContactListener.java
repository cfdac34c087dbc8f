/*
 * Callback for a usual-contact request, returning the result DTO, a user id and the operation
 * code.
 */
package com.galveza.android.app.listener;

import com.selrolin.oatos.dto.client.BaseDTO;
import com.galveza.status.constant.Operation;

public interface UsualContactListener {
	void onUsualContactFinsh(BaseDTO baseDTO, long userId,  Operation operation);

	void onUsualContactError(BaseDTO baseDTO, Operation operation);
}
