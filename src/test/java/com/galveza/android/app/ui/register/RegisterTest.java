package com.galveza.android.app.ui.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.AppHost;
import com.galveza.android.app.ui.LoginActivity;
import com.galveza.android.app.ui.MainActivity;
import com.galveza.android.preferences.UserPreferences;

import standin.Store;

/**
 * Registering an enterprise and resetting a forgotten password by SMS code, from the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/**
	 * Sent codes are keyed by the mobile number followed by this suffix.
	 */
	private static final String SEP = "/FindPassword";

	/**
	 * Puts the remainder in front of a leading 1 and drops the 1, so leading zeros stay. For
	 * example, 1234567 becomes 101234567, then "01234567".
	 */
	private final String n = String.valueOf(System.nanoTime() % 100000000L + 100000000L).substring(1);

	private Activity login;

	@Before
	public void openLogin() throws Exception {
		AppHost.start();
		AppHost.network(ConnectivityManager.TYPE_WIFI, "WIFI");
		login = AppHost.open(new Intent(AppHost.app(), LoginActivity.class));
	}

	@Test
	public void registerAnEnterpriseThenLogInAsItsAdmin() throws Exception {
		login.findViewById(R.id.register_button).performClick();
		Activity register = AppHost.next();
		fillRegister(register, "Firm " + n, "boss" + n, "secret1", "secret1");
		register.findViewById(R.id.register_button).performClick();
		Activity done = AppHost.next();
		assertTrue(done instanceof RegisterSuccessActivity);
		assertTrue(AppHost.texts(done).contains("boss" + n));
		Store.User admin = AppHost.server.store.userByName("boss" + n);
		assertEquals(2, admin.userType);
		assertEquals("Firm " + n, AppHost.server.store.enterprises.get(admin.entId).entName);

		// the count down ends on the login screen
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		Activity again = AppHost.next();
		assertTrue(again instanceof LoginActivity);
		MainActivity main = logIn(again, "boss" + n, "secret1");
		assertEquals(admin.userId, UserPreferences.getUserId());
		// the new disks: 100M of the admin's own, 1G for the enterprise
		AppHost.tap(main, R.string.tools);
		AppHost.tap(main, R.string.en_disc_size);
		// The disk space arrives after the page opens, so the test waits for both lines.
		AppHost.waitUntil("the disk space", () -> AppHost.texts(main).containsAll(List.of("Personal files (0B/100M)", "Enterprise files (0B/1G)")));
	}

	@Test
	public void registerRefusals() throws Exception {
		login.findViewById(R.id.register_button).performClick();
		Activity register = AppHost.next();
		fillRegister(register, "", "boss" + n, "secret1", "secret1");
		toastAfterClick(register, R.id.register_button, R.string.enterprise_null);
		fillRegister(register, "Firm " + n, "boss" + n, "secret1", "secret2");
		toastAfterClick(register, R.id.register_button, R.string.ncmt_password);
		fillRegister(register, "Firm " + n, "boss" + n, "secret1", "secret1");
		((CheckBox) register.findViewById(R.id.agree_box)).setChecked(false);
		toastAfterClick(register, R.id.register_button, R.string.agree_protocol_check);
		fillRegister(register, "Harbor Works", "boss" + n, "secret1", "secret1");
		toastAfterClick(register, R.id.register_button, R.string.errorEnterpriseAlreadyExist);
		// None of the refusals created the admin.
		assertNull(AppHost.server.store.userByName("boss" + n));
	}

	@Test
	public void resetAForgottenPasswordBySmsCode() throws Exception {
		// "139" followed by the eight digits of n gives an 11-digit number.
		String mobile = "139" + n;
		Store.User u = account(mobile, "oldpass1");
		login.findViewById(R.id.forget_pwd).performClick();
		Activity number = AppHost.next();
		type(number, R.id.mobile_input, mobile);
		((CheckBox) number.findViewById(R.id.agree_box)).setChecked(true);
		number.findViewById(R.id.next_step_button).performClick();
		Activity verify = AppHost.next();
		assertTrue(AppHost.texts(verify).contains(mobile));

		// the code the stand-in sent by SMS
		type(verify, R.id.passcode_input, AppHost.server.store.sentCodes.get(mobile + SEP));
		verify.findViewById(R.id.submit_passcode_button).performClick();
		Activity confirm = AppHost.next();
		type(confirm, R.id.password_input, "newpass1");
		type(confirm, R.id.confirm_password_input, "newpass1");
		confirm.findViewById(R.id.finish_button).performClick();
		Activity again = AppHost.next();
		assertTrue(again instanceof LoginActivity);
		assertEquals(mobile, ((EditText) again.findViewById(R.id.username_input)).getText().toString());
		assertEquals("newpass1", u.password);
		// A used code is removed, so it cannot be entered again.
		assertNull(AppHost.server.store.sentCodes.get(mobile + SEP));
		logIn(again, mobile, "newpass1");
		assertEquals(u.userId, UserPreferences.getUserId());
	}

	@Test
	public void resetRefusals() throws Exception {
		String mobile = "138" + n;
		Store.User u = account(mobile, "oldpass1");
		login.findViewById(R.id.forget_pwd).performClick();
		Activity number = AppHost.next();
		((CheckBox) number.findViewById(R.id.agree_box)).setChecked(true);
		// "12345" has the wrong form; "137" followed by n has the right form but belongs to no
		// account.
		type(number, R.id.mobile_input, "12345");
		toastAfterClick(number, R.id.next_step_button, R.string.wrong_form_telephone);
		type(number, R.id.mobile_input, "137" + n);
		toastAfterClick(number, R.id.next_step_button, R.string.errorWrongAccountor);
		type(number, R.id.mobile_input, mobile);
		number.findViewById(R.id.next_step_button).performClick();
		Activity verify = AppHost.next();

		toastAfterClick(verify, R.id.submit_passcode_button, R.string.passcode_empty);
		String code = AppHost.server.store.sentCodes.get(mobile + SEP);
		// Picks whichever of the two codes differs from the one sent, so the code entered is
		// always wrong.
		type(verify, R.id.passcode_input, code.equals("000000") ? "111111" : "000000");
		toastAfterClick(verify, R.id.submit_passcode_button, R.string.errorValidationCode);
		type(verify, R.id.passcode_input, code);
		verify.findViewById(R.id.submit_passcode_button).performClick();
		Activity confirm = AppHost.next();
		type(confirm, R.id.password_input, "newpass1");
		type(confirm, R.id.confirm_password_input, "newpass2");
		toastAfterClick(confirm, R.id.finish_button, R.string.ncmt_password);
		// A mismatched confirmation leaves the old password in place.
		assertEquals("oldpass1", u.password);
	}

	/** An account of a new enterprise of its own, as its administrator would have made it. */
	public static Store.User account(String userName, String password) throws Exception {
		Store store = AppHost.start().store;
		Store.Enterprise e = new Store.Enterprise();
		e.entId = store.nextId();
		e.entName = "Ent of " + userName;
		e.maxUser = 5;
		store.enterprises.put(e.entId, e);
		Store.User u = new Store.User();
		u.userId = store.nextId();
		u.entId = e.entId;
		u.userName = userName;
		u.password = password;
		u.realName = "R " + userName;
		store.users.put(u.userId, u);
		return u;
	}

	private static void fillRegister(Activity a, String ent, String admin, String pwd, String confirm) {
		type(a, R.id.enterprise_input, ent);
		type(a, R.id.admin_accout_input, admin);
		type(a, R.id.admin_pwd_input, pwd);
		type(a, R.id.en_pwd_input, confirm);
		type(a, R.id.contact_people_input, "Dana Lee");
		type(a, R.id.mail_input, "dana@firm.test");
		type(a, R.id.phone_input, "13900001111");
		((CheckBox) a.findViewById(R.id.agree_box)).setChecked(true);
	}

	private static MainActivity logIn(Activity login, String user, String password) throws Exception {
		type(login, R.id.username_input, user);
		type(login, R.id.password, password);
		login.findViewById(R.id.login_button).performClick();
		Activity main = AppHost.next();
		assertTrue(main instanceof MainActivity);
		return (MainActivity) main;
	}

	/** Types into a field as a user does: it takes the focus (which Robolectric's Activity only knows when told). */
	private static void type(Activity a, int id, String text) {
		EditText field = (EditText) a.findViewById(id);
		field.requestFocus();
		shadowOf(a).setCurrentFocus(field);
		field.setText(text);
	}

	/** Clicks and waits for the toast the click leads to. */
	private static void toastAfterClick(Activity a, int button, int message) throws Exception {
		// Resets toasts first, so an equal toast left from an earlier click cannot satisfy the
		// wait.
		ShadowToast.reset();
		a.findViewById(button).performClick();
		String text = a.getString(message);
		AppHost.waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}
