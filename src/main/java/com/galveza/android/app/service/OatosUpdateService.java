/*
 * Supplies the version check and the no-update message for the base update service. checkVersion
 * queries the version server at the configured service URL, and toastNotUpdate shows a short
 * toast.
 */
package com.galveza.android.app.service;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.service.GalveZaUpdateService;
import com.galveza.business.moudle.VersionDTO;
import com.galveza.business.server.GetVersionServer;

public class OatosUpdateService extends GalveZaUpdateService {

	@Override
	public VersionDTO checkVersion() {
		Log.d("OatosUpdateService","checkVersion");
		GetVersionServer getVersionServer = new GetVersionServer(ServiceURL.getServiceURL());
		return getVersionServer.getVersionInfo();
	}

	@Override
	protected void toastNotUpdate(Context context) {

		Toast.makeText(context, R.string.no_update, Toast.LENGTH_SHORT).show();
	}
}
