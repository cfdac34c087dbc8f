package com.galveza.android.app.listener;

import com.selrolin.oatos.dto.client.BaseDTO;
import com.galveza.status.constant.Operation;

/**
 * 
 * AsyncTask监听接口
 */
public interface AsyncTaskListener {
	/**
	 * 返回结果
	 * 
	 * @param baseDTO
	 *            返回的实体
	 * @param operation
	 *            操作码，用来区分不同的异步任务，
	 * @param ids
	 *            数据id，可选
	 */
	public void onFinsh(BaseDTO baseDTO, Operation operation, Long... ids);

	/**
	 * Called on failure with the same operation code and optional ids as onFinsh.
	 */
	public void onError(BaseDTO baseDTO, Operation operation, Long... ids);
}
