package com.galveza.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import org.acra.ACRA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.service.OatosService;

/**
 * A crash while logged in: the crash reporter the app installs shows its message and its sender
 * stops the app's service.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashTest {

	@Test
	public void aCrashShowsItsMessageAndStopsTheService() throws Exception {
		AppHost.login("bob", "bob12345");
		// Drains the stopped-service records left over from login, so the one read after the crash
		// can only come from the crash.
		while (shadowOf(AppHost.app()).getNextStoppedService() != null) {
			// none stopped before the crash
		}
		String message = AppHost.app().getString(R.string.crash_toast_text);
		// Cleared so a toast shown during login cannot satisfy the wait below.
		ShadowToast.reset();
		// what the uncaught exception handler the app installed does, short of ending the process
		assertSame(ACRA.getErrorReporter(), TestOatosApplication.crashHandler);
		ACRA.getErrorReporter().handleException(new IllegalStateException("crash"));
		// The condition runs repeatedly and getNextStoppedService consumes what it returns, so the
		// first stopped service is kept in the array instead of being read again.
		Intent[] stopped = new Intent[1];
		AppHost.waitUntil("the message and the service stopped", () -> message.equals(ShadowToast.getTextOfLatestToast())
				&& (stopped[0] != null || (stopped[0] = shadowOf(AppHost.app()).getNextStoppedService()) != null));
		assertEquals(OatosService.ACTION, stopped[0].getAction());
	}
}
