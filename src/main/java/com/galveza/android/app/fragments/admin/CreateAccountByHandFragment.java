/*
 * Lets an admin type a new user's login account, password, real name, phone number and email,
 * checks each field, and sends the values to AddUserAsyncTask. Each EditText is checked when it
 * loses focus and gets a right or wrong icon, and every focus change also recolors the field and
 * its label. The create button reruns all five checks through checkForm, toasts the first error,
 * and starts the task only when every check passes. The task reports back through onFinsh or
 * onError.
 */
package com.galveza.android.app.fragments.admin;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.BaseDTO;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctask.AddUserAsyncTask;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.status.constant.Operation;
import com.galveza.util.InputValidate;

import java.util.ArrayList;

/**
 * 手动创建用户
 */
public class CreateAccountByHandFragment extends BaseFragment implements View.OnClickListener,
		View.OnFocusChangeListener, AsyncTaskListener {

	/**
	 * The label TextViews are only recolored in step with their EditTexts on focus changes; the
	 * EditTexts are checked and read on submit.
	 */
	private Button returnButton;
	private Button create_account;
	private TextView login_account_textView;
	private TextView login_password_textView;
	private TextView real_name_textView;
	private TextView phone_num_textView;
	private TextView email_textView;
	private EditText login_account_edit;
	private EditText login_password_edit;
	private EditText real_name_edit;
	private EditText phone_num_edit;
	private EditText email_edit;
	/**
	 * These three hold the values read by the last submit that passed the form check.
	 */
	private String login_accout;
	private String login_password;
	private String phone_num;

	@Override
	@SuppressLint("UseSparseArrays")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.create_account_by_hand, container, false);
		return root;
	}

	/**
	 * Hands BaseFragment the view found under R.id.operating_button.
	 */
	@Override
	protected View getOperatingSlidingMenuView() {
		return findViewById(R.id.operating_button);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView has inflated the layout, so the lookups in findUI have views to
		// find.
		initUI();
	}

	/**
	 * findUI must run first, or the listener calls below act on null fields.
	 */
	private void initUI() {
		findUI();
		returnButton.setOnClickListener(this);
		create_account.setOnClickListener(this);
		login_account_edit.setOnFocusChangeListener(this);
		login_password_edit.setOnFocusChangeListener(this);
		real_name_edit.setOnFocusChangeListener(this);
		phone_num_edit.setOnFocusChangeListener(this);
		email_edit.setOnFocusChangeListener(this);
	}

	private void findUI() {
		returnButton = (Button) findViewById(R.id.return_button);
		create_account = (Button) findViewById(R.id.create_account);
		login_account_textView = (TextView) findViewById(R.id.login_account_textView);
		login_password_textView = (TextView) findViewById(R.id.login_password_textView);
		real_name_textView = (TextView) findViewById(R.id.real_name_textView);
		phone_num_textView = (TextView) findViewById(R.id.phone_num_textView);
		email_textView = (TextView) findViewById(R.id.email_textView);
		login_account_edit = (EditText) findViewById(R.id.login_account_edit);
		login_password_edit = (EditText) findViewById(R.id.login_password_edit);
		real_name_edit = (EditText) findViewById(R.id.real_name_edit);
		phone_num_edit = (EditText) findViewById(R.id.phone_num_edit);
		email_edit = (EditText) findViewById(R.id.email_edit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			backFragment();
			break;
		case R.id.create_account:
			createAccount();
			break;
		default:
			break;
		}
	}

	private void createAccount() {
		// Fields are read and the task is started only when all five checks pass; on failure
		// checkForm has already shown a toast.
		if (checkForm()) {
			login_accout = login_account_edit.getText().toString();
			login_password = login_password_edit.getText().toString();
			String real_name = real_name_edit.getText().toString();
			phone_num = phone_num_edit.getText().toString();
			String email = email_edit.getText().toString();
			// The argument order is account, password, email, phone, real name, then null, which
			// differs from the order of the form fields; this fragment receives the callbacks.
			new AddUserAsyncTask(login_accout, login_password, email, phone_num, real_name, null, this).execute();
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int viewId = v.getId();
		// Checks run only when a field loses focus, so a field shows no icon until the user leaves
		// it.
		if (!hasFocus) {
			switch (viewId) {
			case R.id.login_account_edit:
				validateUserName();
				break;
			case R.id.login_password_edit:
				validatePassword();
				break;
			case R.id.real_name_edit:
				validateContactPeople();
				break;
			case R.id.phone_num_edit:
				validatePhone();
				break;
			case R.id.email_edit:
				validateMail();
				break;
			default:
				break;
			}
		}
		// Recoloring runs on both gaining and losing focus, unlike the checks above.
		switch (viewId) {
		case R.id.login_account_edit:
			changeTextColor(hasFocus, login_account_textView, login_account_edit);
			break;
		case R.id.login_password_edit:
			changeTextColor(hasFocus, login_password_textView, login_password_edit);
			break;
		case R.id.real_name_edit:
			changeTextColor(hasFocus, real_name_textView, real_name_edit);
			break;
		case R.id.phone_num_edit:
			changeTextColor(hasFocus, phone_num_textView, phone_num_edit);
			break;
		case R.id.email_edit:
			changeTextColor(hasFocus, email_textView, email_edit);
			break;
		default:
			break;
		}
	}

	/**
	 * getCompoundDrawables returns left, top, right and bottom in that order, so only the right
	 * icon is replaced and the other three are kept.
	 */
	private void changInputState(EditText editText, boolean isPass) {
		Drawable right;
		if (isPass) {
			right = getResources().getDrawable(R.drawable.right);
		} else {
			right = getResources().getDrawable(R.drawable.wrong);
		}
		editText.setCompoundDrawablesWithIntrinsicBounds(editText.getCompoundDrawables()[0],
				editText.getCompoundDrawables()[1], right, editText.getCompoundDrawables()[3]);
	}

	/**
	 * A focused field shows its text and hint in the gofocus color; an unfocused one shows black
	 * text with a transparent hint, so the hint is visible only while focused.
	 */
	private void changeTextColor(boolean hasFocus, TextView textView, EditText editText) {
		if (hasFocus) {
			changeColor(R.color.gofocus, textView, editText);
			editText.setHintTextColor(getResources().getColor(R.color.gofocus));
		} else {
			changeColor(android.R.color.black, textView, editText);
			editText.setHintTextColor(getResources().getColor(R.color.transparent));
		}
	}

	private void changeColor(int color, TextView textView, EditText editText) {
		textView.setTextColor(getResources().getColor(color));
		editText.setTextColor(getResources().getColor(color));
	}

	/**
	 * The toast appears only while the fragment is resumed, but the preference update runs in
	 * every case.
	 */
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Long... folderIds) {
		if (isResumed()) {
			Tools.toast(getContext(), R.string.create_account_success);
		}
		UserPreferences.updateEnterpriseInfo(1);
	}

	/**
	 * The server error from baseDTO is mapped to a toast message, shown only while the fragment is
	 * resumed.
	 */
	@Override
	public void onError(BaseDTO baseDTO, Operation operation, Long... folderIds) {
		if (isResumed()) {
			Tools.toast(getContext(), ErrorCenter.OatosError.getErrorToast(baseDTO.getError()));
		}
	}

	/**
	 * Every validator follows the same steps: empty gives the "cannot be null" error, a regex
	 * match sets pass, shows the right icon and returns early, and any other input gets the format
	 * error; both failure paths fall through to the wrong icon.
	 */
	protected InputValidate validateUserName() {
		InputValidate inputValidate = new InputValidate();
		if (Tools.editTextIsNullOrEmty(login_account_edit)) {
			/* 用户名不能为空 */
			inputValidate.setError(getString(R.string.account_cannot_null));
		} else {
			if (Tools.editTextStringRegx(login_account_edit, "^[A-Za-z0-9\\u4e00-\\u9fa5\\s]{2,20}$")) {// 用户名长度必须为2-20位
				inputValidate.setPass(true);
				changInputState(login_account_edit, true);
				return inputValidate;
			} else {
				inputValidate.setError(getString(R.string.username_len));
			}
		}
		changInputState(login_account_edit, false);
		return inputValidate;
	}

	protected InputValidate validatePassword() {
		InputValidate inputValidate = new InputValidate();
		if (Tools.editTextIsNullOrEmty(login_password_edit)) {
			/* 密码不能为空 */
			inputValidate.setError(getString(R.string.password_cannot_null));
		} else {
			// Word characters, meaning letters, digits or underscore, with 6 to 20 of them;
			// "abc12" has five and fails.
			if (Tools.editTextStringRegx(login_password_edit, "\\w{6,20}")) {// 密码长度必须为6-20位
				inputValidate.setPass(true);
				changInputState(login_password_edit, true);
				return inputValidate;
			} else {
				inputValidate.setError(getString(R.string.password_len));
			}
		}
		changInputState(login_password_edit, false);
		return inputValidate;
	}

	protected InputValidate validateContactPeople() {
		InputValidate inputValidate = new InputValidate();
		if (Tools.editTextIsNullOrEmty(real_name_edit)) {
			/* 联系人不能为空 */
			inputValidate.setError(getString(R.string.realname_cannot_null));

		} else {
			// Uses the same pattern as the login account.
			if (Tools.editTextStringRegx(real_name_edit, "^[A-Za-z0-9\\u4e00-\\u9fa5\\s]{2,20}$")) {// 联系人格式应为2-20位中文,数字,字母及空白字符
				inputValidate.setPass(true);
				changInputState(real_name_edit, true);
				return inputValidate;
			} else {
				inputValidate.setError(getString(R.string.contactpnomacther));
			}
		}
		changInputState(real_name_edit, false);
		return inputValidate;
	}

	protected InputValidate validateMail() {
		InputValidate inputValidate = new InputValidate();
		if (Tools.editTextIsNullOrEmty(email_edit)) {
			/* 邮箱不能为空 */
			inputValidate.setError(getString(R.string.email_cannot_null));
		} else {
			// Needs a local part, an @, a domain, then a dot followed by 2 to 4 letters.
			if (Tools.editTextStringRegx(email_edit, "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}")) {// 邮箱格式校验
				inputValidate.setPass(true);
				changInputState(email_edit, true);
				return inputValidate;
			} else {
				inputValidate.setError(getString(R.string.mailnomacther));
			}
		}
		changInputState(email_edit, false);
		return inputValidate;
	}

	protected InputValidate validatePhone() {
		InputValidate inputValidate = new InputValidate();
		if (Tools.editTextIsNullOrEmty(phone_num_edit)) {
			/* 手机号不能为空 */
			inputValidate.setError(getString(R.string.telephone_cannot_null));
		} else {
			// The first four patterns each need 11 digits starting with 1 and differ only in the
			// prefixes they accept; the last accepts any 6 to 20 digits, so "12345678" fails the
			// first four but passes.
			if (Tools.editTextStringRegx(phone_num_edit, "^1(3[0-9]|5[0-35-9]|8[025-9])\\d{8}$")
					|| Tools.editTextStringRegx(phone_num_edit, "^1(34[0-8]|(3[5-9]|5[017-9]|8[278])\\d)\\d{7}$")
					|| Tools.editTextStringRegx(phone_num_edit, "^1(3[0-2]|5[256]|8[56])\\d{8}$")
					|| Tools.editTextStringRegx(phone_num_edit, "^1((33|53|8[09])[0-9]|349)\\d{7}$")
					|| Tools.editTextStringRegx(phone_num_edit, "^[0-9]{6,20}$")) {// 手机号码校验
				inputValidate.setPass(true);
				changInputState(phone_num_edit, true);
				return inputValidate;
			} else {
				inputValidate.setError(getString(R.string.phonenomacther));
			}
		}
		changInputState(phone_num_edit, false);
		return inputValidate;
	}

	/**
	 * All five validators run before any result is checked, so every field gets its icon; the
	 * toast shows only the first failure, in the order account, password, name, phone, email.
	 */
	protected boolean checkForm() {
		ArrayList<InputValidate> validates = new ArrayList<InputValidate>();
		validates.add(validateUserName());
		validates.add(validatePassword());
		validates.add(validateContactPeople());
		validates.add(validatePhone());
		validates.add(validateMail());
		for (InputValidate validate : validates) {
			if (validate.notPass()) {
				Tools.toast(getContext(), validate.getError());
				return false;
			}
		}

		return true;
	}

}
