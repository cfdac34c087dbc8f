/*
 * Callback for a password reset, returning the result DTO, the user and the operation code.
 */
package com.galveza.android.app.listener;

import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.client.user.UserDTO;
import com.galveza.status.constant.Operation;

public interface ResetPwdListener {
	void onResetPwdFinsh(BaseDTO baseDTO, UserDTO userDTO, Operation operation);

	void onResetPwdError(BaseDTO baseDTO, Operation operation);
}
