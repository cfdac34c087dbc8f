/*
 * Contract for objects that can supply an IOatosService instance.
 */
package com.galveza.android.app;

import com.galveza.android.process.communication.IOatosService;

public interface GetIOatosService {
	public IOatosService getOatosService();
}
