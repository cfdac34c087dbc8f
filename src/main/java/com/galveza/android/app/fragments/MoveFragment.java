/*
 * Shows a form taking a mobile number and password. Both fields are checked when they lose focus
 * and again on submit, and a valid submit starts a UserAsyncTask for the userDataCopy operation
 * while a loading dialog is shown. The layout is inflated in onCreateView, and views are looked up
 * and given listeners in onActivityCreated. The task reports back through onFinsh or onError, and
 * each of them dismisses the dialog and shows a toast with the outcome. Every check also marks its
 * field with a right or wrong icon at the end drawable slot.
 */
package com.galveza.android.app.fragments;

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
import com.selrolin.oatos.dto.param.BaseParam;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctask.UserAsyncTask;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.dialog.LoadingDialog;
import com.galveza.android.tools.Tools;
import com.galveza.status.constant.Operation;
import com.galveza.util.InputValidate;

import java.util.ArrayList;

/**
 * 用户数据迁移界面
 */
public class MoveFragment extends BaseFragment implements View.OnClickListener,
		View.OnFocusChangeListener, AsyncTaskListener {
	private EditText username;
	private EditText password;
	private TextView username_text;
	private TextView password_text;
	private Button return_btn,login_out_button;
	/**
	 * Created lazily by openDailog and then reused. onFinsh and onError dismiss it, so they rely
	 * on openDailog having run before the task started.
	 */
	private LoadingDialog dialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view itself.
		return inflater.inflate(R.layout.move, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initUI must run first, because init attaches listeners to the fields it assigns.
		initUI();
		init();	
	}
	//返回
	@Override
	protected boolean onBackPressed() {
		backFragment();
		return true;
	}

	/**
	 * 打开对话框
	 */
	private void openDailog() {
		// Only the first submit builds the dialog; later submits show the same instance.
		if (null == dialog) {
			dialog = new LoadingDialog(getActivity(),"");
		}
		dialog.show();
	}
	
	//初始化ui控件
		private void initUI() {
			username = (EditText)findViewById(R.id.account_input);
			password = (EditText)findViewById(R.id.accout_pw_input);
			username_text = (TextView)findViewById(R.id.username_text);
			password_text = (TextView)findViewById(R.id.password_text);
			return_btn =(Button)findViewById(R.id.return_button);
			login_out_button = (Button)findViewById(R.id.login_out_button);
		}
		
		private void init(){
			username.setOnFocusChangeListener(this);
			password.setOnFocusChangeListener(this);
			return_btn.setOnClickListener(this);
			login_out_button.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.return_button://返回
				this.backFragment();
				break;
			case R.id.login_out_button://迁移数据
				// Values are trimmed before sending, matching the trimmed length check in
				// validatePhoneNum.
				if (checkForm()) {
					openDailog();
					String usern = username.getText().toString().trim();
					String passw = password.getText().toString().trim();
					copyUserData(usern,passw);
				}
				break;

			default:
				break;
			}
		}
		
		
		/**
		 * 检查表单数据
		 */
		protected boolean checkForm() {
			// Both validators run before the loop, so both fields get their right or wrong icon
			// even when the phone check fails. The loop then shows only the first error.
			ArrayList<InputValidate> validates = new ArrayList<InputValidate>();
			validates.add(validatePhoneNum());
			validates.add(validatePassword());
			for (InputValidate v : validates) {
				if (v.notPass()) {
					Tools.toastLong(getContext(), v.getError());
					return false;
				}
			}
			return true;
		}
		/**
		 * 校验手机号码
		 * 
		 * @return
		 */
		protected InputValidate validatePhoneNum() {
			InputValidate inputValidate = new InputValidate();
			// Checks run in order: empty, then a trimmed length of exactly 11, then a match
			// against any one of four mobile patterns. Only a match sets pass and returns early;
			// every failing branch falls through to mark the field wrong. For example, a ten-digit
			// entry stops at the length check with mobile_digit_error.
			if (Tools.editTextIsNullOrEmty(username)) {// 手机号为空
				inputValidate.setError(getString(R.string.mobile_null));
			} else if (username.getEditableText().toString().trim().length() != 11) {// 手机号码的位数不正确
				inputValidate.setError(getString(R.string.mobile_digit_error));
			} else if (Tools.editTextStringRegx(username,
							"^1(3[0-9]|5[0-35-9]|8[025-9])\\d{8}$")							//正则匹配手机号码
					|| Tools.editTextStringRegx(username,
							"^1(34[0-8]|(3[5-9]|5[017-9]|8[278])\\d)\\d{7}$")				//正则匹配中国移动
					|| Tools.editTextStringRegx(username,
							"^1(3[0-2]|5[256]|8[56])\\d{8}$")								//正则匹配中国联通
					|| Tools.editTextStringRegx(username,
							"^1((33|53|8[09])[0-9]|349)\\d{7}$")){							//正则匹配中国电信
				inputValidate.setPass(true);
				changInputState(username, true);
				return inputValidate;
			} else {
				inputValidate.setError(getString(R.string.mobile_nomacther));
			}
			changInputState(username, false);
			return inputValidate;
		}
		
		/**
		 * 校验密码
		 * 
		 * @return
		 */
		
		protected InputValidate validatePassword() {
			InputValidate inputValidate = new InputValidate();
			// Only emptiness is checked; any non-empty password passes.
			if (Tools.editTextIsNullOrEmty(password)) {
				inputValidate.setError(getString(R.string.password_null));
				changInputState(password, false);
			} else {
				inputValidate.setPass(true);
				changInputState(password, true);
			}
			return inputValidate;
		}
		
		/**
		 * 检查完后更新填写框背景
		 * 
		 */
		protected void changInputState(EditText input, boolean trueOrfalse) {
			Drawable rightDrawableBackgroud;
			if (trueOrfalse) {
				rightDrawableBackgroud = getResources().getDrawable(
						R.drawable.right);
			} else {
				rightDrawableBackgroud = getResources().getDrawable(
						R.drawable.wrong);
			}
			// Replaces only index 2 (right) of the left, top, right, bottom drawable array and
			// keeps the other three.
			input.setCompoundDrawablesWithIntrinsicBounds(input
					.getCompoundDrawables()[0], input.getCompoundDrawables()[1],
					rightDrawableBackgroud, input.getCompoundDrawables()[3]);
		}
		
		

		/**
		 * 获得焦点改变标题颜色
		 * 
		 * @param v
		 * @param hasFocus
		 */
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			int id = v.getId();
			// Losing focus validates the field first, then the label and text colors are reset
			// below.
			if (!hasFocus) {
				inputOnblur(v);
			}
			switch (id) {
			case R.id.account_input:
				changeTextColor(hasFocus, username_text, username);
				break;
			case R.id.accout_pw_input:
				changeTextColor(hasFocus, password_text, password);
				break;
			
			default:
				break;
			}
		}
		
		/**
		 * 改变文本颜色
		 * 
		 * @param hasFocus
		 * @param textview
		 * @param input
		 */
		protected void changeTextColor(boolean hasFocus, TextView textview,
				EditText input) {
			// The hint color is the same in both states; only the label and input text colors
			// change with focus.
			if (hasFocus) {
				textview.setTextColor(getResources().getColor(R.color.gofocus));
				input.setTextColor(getResources().getColor(R.color.gofocus));
				input.setHintTextColor(getResources().getColor(
						R.color.login_box_input_hint));
			} else {
				textview.setTextColor(getResources().getColor(
						R.color.login_box_lab));
				input.setTextColor(getResources()
						.getColor(R.color.login_box_input));
				input.setHintTextColor(getResources().getColor(
						R.color.login_box_input_hint));
			}
		}
		
		/**
		 * 失去焦点时校验当前输入框
		 * @param view
		 */
		protected void inputOnblur(View view) {
			int id = view.getId();
			switch (id) {
			case R.id.account_input:
				validatePhoneNum();
				break;

			case R.id.accout_pw_input:
				validatePassword();
				break;

			default:
				break;
			}
		}
		
		/**
		 * Hands the single parameter built by ParamTool to a UserAsyncTask that has this fragment
		 * as listener. Results come back through onFinsh or onError tagged userDataCopy.
		 */
		private void copyUserData(String mobile,String password) {
			// 执行任务
			new UserAsyncTask(this, Operation.userDataCopy)
					.execute(new BaseParam[]{ParamTool.getCopyUserParam(mobile,password)});
		}
		
		@Override
		public void onFinsh(BaseDTO dto, Operation operation,
				Long... longs) {
			// Only userDataCopy results are handled; other operations are ignored.
			switch (operation) {
			case userDataCopy:
				dialog.dismiss();
				Tools.toast(getContext(),R.string.move_data_success);
				break;
			default:
				break;
			}
		}

		@Override
		public void onError(BaseDTO dto, Operation operation,
				Long... longs) {
			switch (operation) {
			case userDataCopy:
				dialog.dismiss();
				// The error carried by the DTO is mapped through ErrorCenter to the toast text.
				Tools.toast(getContext(),ErrorCenter.OatosError.getErrorToast(dto.getError()));
				break;
			default:
				break;
			}
		}
}
