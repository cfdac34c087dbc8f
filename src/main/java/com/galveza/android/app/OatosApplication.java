/*
 * Application class that installs ACRA crash reporting with an OATOSSender before running the
 * parent's startup. It then restores remembered random strings and initialises ServiceURL. Because
 * ACRA is set up first, its reporter is active while the later steps run.
 */
package com.galveza.android.app;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.preferences.SysPreferences;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.acra.sender.OATOSSender;

@ReportsCrashes(formKey = "YOUR_FORM_KEY", forceCloseDialogAfterToast = false, mode = ReportingInteractionMode.TOAST, resToastText = R.string.crash_toast_text) 
public class OatosApplication extends QYApplication {

	public void onCreate() {
		 ACRA.init(this);  
		OATOSSender oatosSender = new OATOSSender(null,this);  
        ACRA.getErrorReporter().setReportSender(oatosSender); 
		super.onCreate();
		
		// Must follow super.onCreate, which calls SysPreferences.init.
		restoreRember();

		ServiceURL.init(this);
		ServiceURL.getServiceURLForDB();

	}

	protected void restoreRember() {
		boolean isRember = SysPreferences.isRember();
		if (isRember) {
			String[] randomKey = SysPreferences.getRandomstr();
			putStrings("randomstr", randomKey);
		}

	}

}
