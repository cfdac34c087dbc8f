/*
 * Edits one user's account form (login name, password, real name, phone, mail) and deletes the
 * account, reporting through toasts. The user comes in the arguments under USER_INFO_DTO and fills
 * the form; without it an empty UserDTO is used. Saving first runs checkForm. The new field values
 * are then written into that DTO and ResetPwdAsyncTask is started. When it reports back through
 * onResetPwdFinsh, ResetUserInfoAsyncTask is started, and its result reaches onFinsh. Each field
 * is validated when it loses focus, and its label and text change colour when it gains or loses
 * focus.
 */
package com.galveza.android.app.fragments.admin;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.client.user.UserDTO;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctask.DeleteUserAsyncTask;
import com.galveza.android.app.asynctask.ResetPwdAsyncTask;
import com.galveza.android.app.asynctask.ResetUserInfoAsyncTask;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.listener.ResetPwdListener;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.app.ui.dialog.AlertButtonDialog.OnCancelClickListener;
import com.galveza.android.app.ui.dialog.AlertButtonDialog.OnEnterClickListener;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.status.constant.Operation;
import com.galveza.util.InputValidate;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ModifyAccountFragment
 * @Description: 创建、修改账户
 */
public class ModifyAccountFragment extends BaseFragment implements OnClickListener, OnFocusChangeListener, AsyncTaskListener, ResetPwdListener {
	/**
	 * Bundle key for the user passed from the account list when a row is tapped.
	 */
	public static final String USER_INFO_DTO = "user_info_dto";
	public static final String USER_ID = "user_id";
	private Button returnButton;
	private Button modify_account;
	private Button delete_account;
	private EditText login_account_edit;
	private EditText login_password_edit;
	private EditText real_name_edit;
	private EditText phone_num_edit;
	private EditText email_edit;
	private TextView login_account_textView;
	private TextView login_password_textView;
	private TextView real_name_textView;
	private TextView phone_num_textView;
	private TextView email_textView;

	/**
	 * The DTO is edited in place: modifyAccount copies the form values into it before the tasks
	 * run, and deleteAccount reads its name and type.
	 */
	private UserDTO userInfoDTO;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.modify_account, container, false);
	}

	@Override
	protected View getOperatingSlidingMenuView() {
		return findViewById(R.id.operating_button);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initUI();
		// A missing USER_INFO_DTO entry leaves the form empty and uses a fresh UserDTO.
		userInfoDTO = (UserDTO) getArguments().getSerializable(USER_INFO_DTO);
		if (userInfoDTO != null) {
			setText(userInfoDTO);
		} else {
			userInfoDTO = new UserDTO();
		}
	}

	private void initUI() {
		findUI();
		returnButton.setOnClickListener(this);
		modify_account.setOnClickListener(this);
		delete_account.setOnClickListener(this);
		login_account_edit.setOnFocusChangeListener(this);
		login_password_edit.setOnFocusChangeListener(this);
		real_name_edit.setOnFocusChangeListener(this);
		phone_num_edit.setOnFocusChangeListener(this);
		email_edit.setOnFocusChangeListener(this);
	}

	private void findUI() {
		// button
		returnButton = (Button) findViewById(R.id.return_button);
		modify_account = (Button) findViewById(R.id.modify_account);
		delete_account = (Button) findViewById(R.id.delete_account);
		// 文本说明
		login_account_textView = (TextView) findViewById(R.id.login_account_textView);
		login_password_textView = (TextView) findViewById(R.id.login_password_textView);
		real_name_textView = (TextView) findViewById(R.id.real_name_textView);
		phone_num_textView = (TextView) findViewById(R.id.phone_num_textView);
		email_textView = (TextView) findViewById(R.id.email_textView);
		// 编辑
		login_account_edit = (EditText) findViewById(R.id.login_account_edit);
		login_password_edit = (EditText) findViewById(R.id.login_password_edit);
		real_name_edit = (EditText) findViewById(R.id.real_name_edit);
		phone_num_edit = (EditText) findViewById(R.id.phone_num_edit);
		email_edit = (EditText) findViewById(R.id.email_edit);
	}

	// 设置内容
	private void setText(UserDTO userDto) {
		// EditText
		if (userDto.getRealName() != null) {
			real_name_edit.setText(userDto.getRealName());
		}
		login_account_edit.setText(userDto.getUserName());
		// The password field starts empty, so validatePassword fails until a new password is
		// typed.
		login_password_edit.setText("");
		phone_num_edit.setText(userDto.getMobile());
		email_edit.setText(userDto.getMail());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			backFragment();
			break;
		case R.id.modify_account:
			modifyAccount();
			break;
		case R.id.delete_account:
			deleteAccount();
			break;
		default:
			break;
		}
	}

	// 修改账号
	private void modifyAccount() {
		// On the first failing field checkForm shows a toast and returns false, so nothing is
		// sent.
		if (checkForm()) {
			// 获取用户的登录账号
			String login_accout = login_account_edit.getText().toString();
			// 获取用户的登录密码
			String login_password = login_password_edit.getText().toString();
			// 获取用户的真实姓名
			String real_name = real_name_edit.getText().toString();
			// 获取用户的电话号码
			String phone_num = phone_num_edit.getText().toString();
			// 获取用户的邮箱
			String email = email_edit.getText().toString();

			// Only the four profile fields are stored on the DTO; the password is passed to the
			// task separately.
			userInfoDTO.setUserName(login_accout);
			userInfoDTO.setRealName(real_name);
			userInfoDTO.setMobile(phone_num);
			userInfoDTO.setMail(email);
			// Saving takes two steps: this task runs first, and onResetPwdFinsh then starts
			// ResetUserInfoAsyncTask with the UserDTO it receives.
			new ResetPwdAsyncTask(userInfoDTO, login_password, this).execute();
		}
	}

	// 账号删除
	private void deleteAccount() {
		String data = getString(R.string.delete_account_verify);
		// The confirmation text is a format string that takes the user name as its argument.
		data = String.format(data, userInfoDTO.getUserName());
		final AlertButtonDialog dialog = new AlertButtonDialog(getContext(), getString(R.string.delete_account), data);
		// With touches outside disabled, the dialog is closed only by its two buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setEnterClickListener(new OnEnterClickListener() {
			@Override
			public void onClick() {
				dialog.dismiss();
				// The check runs after the user confirms: a user type of 2 produces a toast
				// instead of a delete task.
				if (userInfoDTO.getUserType() == 2) {
					Tools.toast(getContext(), R.string.adminer_cannot_delete);
				} else {
					new DeleteUserAsyncTask(userInfoDTO, ModifyAccountFragment.this).execute();
				}
			}
		});
		dialog.setCancelClickListener(new OnCancelClickListener() {
			@Override
			public void onClick() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int viewId = v.getId();
		// Validation runs only when a field loses focus, while the colour change below runs for
		// both gaining and losing focus.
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
	 * Swaps only the right-hand compound drawable for a right or wrong icon, so a field shows the
	 * result of its last validation.
	 */
	protected void changInputState(EditText editText, boolean isPass) {
		Drawable right;
		if (isPass) {
			right = getResources().getDrawable(R.drawable.right);
		} else {
			right = getResources().getDrawable(R.drawable.wrong);
		}
		// getCompoundDrawables returns left, top, right and bottom in that order; indexes 0, 1 and
		// 3 keep the other three drawables unchanged.
		editText.setCompoundDrawablesWithIntrinsicBounds(editText.getCompoundDrawables()[0], editText.getCompoundDrawables()[1], right, editText.getCompoundDrawables()[3]);
	}

	/**
	 * A focused field turns its label, text and hint to the focus colour; on blur the label and
	 * text go black and the hint becomes transparent.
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

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Long... folderIds) {
		if (Operation.resetUserInfo == operation) {
			if (isResumed()) {
				Tools.toast(getContext(), R.string.modify_account_success);
			}
		} else if (Operation.delUser == operation) {
			if (isResumed()) {
				Tools.toast(getContext(), R.string.delete_account_success);
				backFragment();
			}
			// This runs outside the isResumed check, so -1 is passed to
			// UserPreferences.updateEnterpriseInfo even when the fragment is no longer showing.
			UserPreferences.updateEnterpriseInfo(-1);
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation, Long... folderIds) {
		if (isResumed()) {
			Tools.toast(getContext(), ErrorCenter.OatosError.getErrorToast(baseDTO.getError()));
		}
	}

	@Override
	public void onResetPwdFinsh(BaseDTO baseDTO, UserDTO userDTO, Operation operation) {
		// Second step of saving: the profile update starts only after the password step has
		// succeeded.
		new ResetUserInfoAsyncTask(userDTO, this).execute();
	}

	@Override
	public void onResetPwdError(BaseDTO baseDTO, Operation operation) {
		if (isResumed()) {
			Tools.toast(getContext(), ErrorCenter.OatosError.getErrorToast(baseDTO.getError()));
		}
	}

	//	验证用户登录名
	protected InputValidate validateUserName() {
		InputValidate inputValidate = new InputValidate();
		if (Tools.editTextIsNullOrEmty(login_account_edit)) {
			inputValidate.setError(getString(R.string.account_cannot_null));
		} else {
			if (Tools.editTextStringRegx(login_account_edit, "^[A-Za-z0-9\\u4e00-\\u9fa5\\s]{2,20}$")) {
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
			inputValidate.setError(getString(R.string.password_cannot_null));
		} else {
			// The pattern allows 6 to 20 letters, digits or underscores; Tools.editTextStringRegx
			// decides how the pattern is applied to the text.
			if (Tools.editTextStringRegx(login_password_edit, "\\w{6,20}")) {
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
			inputValidate.setError(getString(R.string.realname_cannot_null));
		} else {
			if (Tools.editTextStringRegx(real_name_edit, "^[A-Za-z0-9\\u4e00-\\u9fa5\\s]{2,20}$")) {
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
			inputValidate.setError(getString(R.string.email_cannot_null));
		} else {
			// The pattern takes a local part, then "@", then a domain, then a dot and a suffix of
			// 2 to 4 letters.
			if (Tools.editTextStringRegx(email_edit, "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}")) {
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
			inputValidate.setError(getString(R.string.telephone_cannot_null));
		} else {
			// The patterns are tried in order, and the last one accepts any 6 to 20 digit string,
			// so "123456" passes even though it fits none of the mobile patterns.
			if (Tools.editTextStringRegx(phone_num_edit, "^1(3[0-9]|5[0-35-9]|8[025-9])\\d{8}$") // 13,15,18开头
					|| Tools.editTextStringRegx(phone_num_edit, "^1(34[0-8]|(3[5-9]|5[017-9]|8[278])\\d)\\d{7}$") // 中国移动
					|| Tools.editTextStringRegx(phone_num_edit, "^1(3[0-2]|5[256]|8[56])\\d{8}$") // 中国联通
					|| Tools.editTextStringRegx(phone_num_edit, "^1((33|53|8[09])[0-9]|349)\\d{7}$") // 中国电信
					|| Tools.editTextStringRegx(phone_num_edit, "^[0-9]{6,20}$")) {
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
	 * All five validators run before any result is checked, so every field gets its right or wrong
	 * icon; only the first failure, in the order name, password, real name, phone, mail, is shown
	 * in a toast.
	 */
	protected boolean checkForm() {
		List<InputValidate> validates = new ArrayList<InputValidate>();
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
