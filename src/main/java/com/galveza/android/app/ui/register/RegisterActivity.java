/*
 * Registers a new enterprise account from seven text fields and a protocol checkbox. Each field is
 * validated when it loses focus, and all fields are validated again when either register button is
 * pressed; each validator marks its field with a right or wrong icon, and the first failure is
 * toasted. A form that passes opens a LoadingDialog and submits the values through the enterprise
 * server handler. The reply arrives in response, which converts it to a numeric code for
 * dispathResponse; that method closes the dialog and then either opens RegisterSuccessActivity or
 * shows an error toast.
 */
package com.galveza.android.app.ui.register;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.ui.dialog.LoadingDialog;
import com.galveza.android.factory.OatosBusiness;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.handler.BaseServerHandler;
import com.galveza.util.InputValidate;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends Activity implements View.OnClickListener,
		View.OnFocusChangeListener,BaseServerHandler.OnResponse<OKMarkDTO> {

	/**
	 * Obtained from the factory when the activity is constructed; onRegister uses it to get the
	 * handler that submits the registration, with this activity as the OnResponse callback.
	 */
	private OatosBusiness oatosBusiness = OatosBusinessFactory.create();

	/**
	 * Extra keys under which dispathResponse passes the administrator name and the enterprise name
	 * to RegisterSuccessActivity.
	 */
	public static final String KEY_ADMIN_ACCOUT = "key_admin_accout";

	public static final String KEY_ADMIN_COMPANY = "key_admin_company";

	private CheckBox agree_box;

	private TextView systemProtocol;

	private EditText mail;
	private TextView mail_text;

	private EditText phone;
	private TextView phone_text;

	private Button returnlogin_button;
	private Button register_button;

	private Button big_register_button;

	private EditText enterprise;
	private TextView enterprise_text;

	private EditText admin_accout;
	private TextView admin_accout_text;

	private EditText admin_pwd;
	private TextView admin_pwd_text;

	private EditText en_pwd;
	private TextView en_pwd_text;

	private EditText contact_people;
	private TextView contact_people_text;

	/**
	 * Created and shown by openDailog just before the request is sent, and dismissed in
	 * dispathResponse, so dispathResponse relies on openDailog having run first.
	 */
	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.register);
		this.init();
	}

	protected void init() {
		agree_box = (CheckBox) this.findViewById(R.id.agree_box);

		systemProtocol = (TextView) this.findViewById(R.id.system_protocol);
		returnlogin_button = (Button) this.findViewById(R.id.returnlogin_button);
		register_button = (Button) this.findViewById(R.id.register_button);
		big_register_button = (Button) this
				.findViewById(R.id.big_register_button);
		enterprise = (EditText) this.findViewById(R.id.enterprise_input);
		admin_accout = (EditText) this.findViewById(R.id.admin_accout_input);
		admin_pwd = (EditText) this.findViewById(R.id.admin_pwd_input);
		en_pwd = (EditText) this.findViewById(R.id.en_pwd_input);
		contact_people = (EditText) this
				.findViewById(R.id.contact_people_input);

		mail = (EditText) this.findViewById(R.id.mail_input);
		phone = (EditText) this.findViewById(R.id.phone_input);

		enterprise_text = (TextView) this.findViewById(R.id.enterprise_text);
		admin_accout_text = (TextView) this
				.findViewById(R.id.admin_accout_text);
		admin_pwd_text = (TextView) this.findViewById(R.id.admin_pwd_text);
		en_pwd_text = (TextView) this.findViewById(R.id.en_pwd_text);
		contact_people_text = (TextView) this
				.findViewById(R.id.contact_people_text);
		mail_text = (TextView) this.findViewById(R.id.mail_text);
		phone_text = (TextView) this.findViewById(R.id.phone_text);

		// The protocol string is rendered as HTML so its markup shows as styled text; clicking
		// this view opens SystemProtocolActivity.
		systemProtocol.setText(Html.fromHtml(this
				.getString(R.string.system_protocol)));

		systemProtocol.setOnClickListener(this);
		returnlogin_button.setOnClickListener(this);
		register_button.setOnClickListener(this);
		big_register_button.setOnClickListener(this);
		enterprise.setOnFocusChangeListener(this);
		admin_accout.setOnFocusChangeListener(this);
		admin_pwd.setOnFocusChangeListener(this);
		en_pwd.setOnFocusChangeListener(this);
		contact_people.setOnFocusChangeListener(this);
		mail.setOnFocusChangeListener(this);
		phone.setOnFocusChangeListener(this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int viewId = v.getId();
		// A field is validated only when it loses focus, which updates its icon as the user leaves
		// it; the label is recolored on both focus gain and loss.
		if (!hasFocus) {
			switch (viewId) {
			case R.id.enterprise_input:
				validateEnterprise();
				break;
			case R.id.admin_accout_input:
				validateUserName();
				break;
			case R.id.admin_pwd_input:
				validatePassword();
				break;
			case R.id.en_pwd_input:
				validateConfirmPassword();
				break;
			case R.id.contact_people_input:
				validateContactPeople();
				break;
			case R.id.mail_input:
				validateMail();
				break;
			case R.id.phone_input:
				validatePhone();
				break;
			default:
				break;
			}
		}

		switch (viewId) {
		case R.id.enterprise_input:
			changeTextColor(hasFocus, enterprise_text, enterprise);
			break;
		case R.id.admin_accout_input:
			changeTextColor(hasFocus, admin_accout_text, admin_accout);
			break;
		case R.id.admin_pwd_input:
			changeTextColor(hasFocus, admin_pwd_text, admin_pwd);
			break;
		case R.id.en_pwd_input:
			changeTextColor(hasFocus, en_pwd_text, en_pwd);
			break;
		case R.id.contact_people_input:
			changeTextColor(hasFocus, contact_people_text, contact_people);
			break;
		case R.id.mail_input:
			changeTextColor(hasFocus, mail_text, mail);
			break;
		case R.id.phone_input:
			changeTextColor(hasFocus, phone_text, phone);
			break;
		default:
			break;
		}
	}

	/**
	 * 验证企业名称
	 */
	protected InputValidate validateEnterprise() {
		InputValidate inputValidate = new InputValidate();
		String regx = "^[A-Za-z0-9\\u4e00-\\u9fa5-\\s]{2,20}$";
		if (Tools.editTextIsNullOrEmty(enterprise)) {
			inputValidate.setError(this.getString(R.string.enterprise_null));
		} else if (!Tools.editTextStringRegx(enterprise, regx)) {
			inputValidate.setError(this.getString(R.string.enterprise_len));
		} else {
			inputValidate.setPass(true);
			changInputState(enterprise, true);
			return inputValidate;
		}
		changInputState(enterprise, false);
		return inputValidate;
	}

	/**
	 * 验证用户名
	 */
	protected InputValidate validateUserName() {
		InputValidate inputValidate = new InputValidate();
		// Uses the same character set as the enterprise name but without the hyphen, still 2 to 20
		// characters long.
		String regx = "^[A-Za-z0-9\\u4e00-\\u9fa5\\s]{2,20}$";
		if (Tools.editTextIsNullOrEmty(admin_accout)) {
			inputValidate.setError(this.getString(R.string.username_null));
		} else if (!Tools.editTextStringRegx(admin_accout, regx)) {
			inputValidate.setError(this.getString(R.string.username_len));
		} else {
			inputValidate.setPass(true);
			changInputState(admin_accout, true);
			return inputValidate;
		}
		changInputState(admin_accout, false);
		return inputValidate;
	}

	/**
	 * 验证密码
	 */
	protected InputValidate validatePassword() {
		InputValidate inputValidate = new InputValidate();
		// \w covers only letters, digits and underscore, so "abc!def" has no six consecutive word
		// characters and gets password_len.
		String regx = "\\w{6,20}";
		if (Tools.editTextIsNullOrEmty(admin_pwd)) {
			inputValidate.setError(this.getString(R.string.password_null));
		} else if (!Tools.editTextStringRegx(admin_pwd, regx)) {
			inputValidate.setError(this.getString(R.string.password_len));
		} else {
			inputValidate.setPass(true);
			changInputState(admin_pwd, true);
			return inputValidate;
		}
		changInputState(admin_pwd, false);
		return inputValidate;
	}

	/**
	 * 验证确认密码
	 */
	protected InputValidate validateConfirmPassword() {
		InputValidate inputValidate = new InputValidate();
		String regx = "\\w{6,20}";
		// The order is empty, then format, then equality with admin_pwd, so ncmt_password appears
		// only after the confirmation itself passes the format check.
		if (Tools.editTextIsNullOrEmty(en_pwd)) {
			inputValidate.setError(this.getString(R.string.new_password_null));
		} else if (!Tools.editTextStringRegx(en_pwd, regx)) {
			inputValidate.setError(this.getString(R.string.password_len));
		} else if (!Tools.editTextEqString(admin_pwd, en_pwd)) {
			inputValidate.setError(this.getString(R.string.ncmt_password));
		} else {
			inputValidate.setPass(true);
			changInputState(en_pwd, true);
			return inputValidate;
		}
		changInputState(en_pwd, false);
		return inputValidate;
	}

	/**
	 * 验证联系人
	 */
	protected InputValidate validateContactPeople() {
		InputValidate inputValidate = new InputValidate();
		String regx = "^[A-Za-z0-9\\u4e00-\\u9fa5\\s]{2,20}$";
		if (Tools.editTextIsNullOrEmty(contact_people)) {
			inputValidate.setError(this.getString(R.string.contactp_null));
		} else if (!Tools.editTextStringRegx(contact_people, regx)) {
			inputValidate.setError(this.getString(R.string.contactpnomacther));
		} else {
			inputValidate.setPass(true);
			changInputState(contact_people, true);
			return inputValidate;
		}
		changInputState(contact_people, false);
		return inputValidate;
	}

	/**
	 * 验证邮箱
	 */
	protected InputValidate validateMail() {
		InputValidate inputValidate = new InputValidate();
		// Needs a local part of letters, digits and ._%+-, then an @, a domain of letters, digits,
		// dots and hyphens, and finally a dot followed by 2 to 4 letters. Input with no dot after
		// the @ gets mailnomacther.
		String regx = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";
		if (Tools.editTextIsNullOrEmty(mail)) {
			inputValidate.setError(this.getString(R.string.mail_null));
		} else if (!Tools.editTextStringRegx(mail, regx)) {
			inputValidate.setError(this.getString(R.string.mailnomacther));
		} else {
			inputValidate.setPass(true);
			changInputState(mail, true);
			return inputValidate;
		}
		changInputState(mail, false);
		return inputValidate;
	}

	/**
	 * 验证电话
	 */
	protected InputValidate validatePhone() {
		InputValidate inputValidate = new InputValidate();
		// The number passes if any one of the five anchored patterns matches. Four of them take
		// 11-digit numbers that start with 1 and have set digits after it; the last takes any 6 to
		// 20 digits. "0123456" passes through the last pattern, while "12-34567" contains a hyphen
		// and fails all five.
		if (Tools.editTextIsNullOrEmty(phone)) {
			inputValidate.setError(this.getString(R.string.phone_null));
		} else if (!(Tools.editTextStringRegx(phone, "^1(3[0-9]|5[0-35-9]|8[025-9])\\d{8}$")
				|| Tools.editTextStringRegx(phone, "^1(34[0-8]|(3[5-9]|5[017-9]|8[278])\\d)\\d{7}$")
				|| Tools.editTextStringRegx(phone, "^1(3[0-2]|5[256]|8[56])\\d{8}$")
				|| Tools.editTextStringRegx(phone, "^1((33|53|8[09])[0-9]|349)\\d{7}$")
				|| Tools.editTextStringRegx(phone, "^[0-9]{6,20}$"))) {
			inputValidate.setError(this.getString(R.string.phonenomacther));
		} else {
			inputValidate.setPass(true);
			changInputState(phone, true);
			return inputValidate;
		}
		changInputState(phone, false);
		return inputValidate;
	}

	/**
	 * 改变焦点事件时候文字颜色的改变
	 */
	private void changeTextColor(boolean hasFocus, TextView textView,
			EditText editText) {
		if (hasFocus) {
			textView.setTextColor(this.getResources().getColor(
					R.color.gofocus));
			editText.setTextColor(this.getResources().getColor(
					R.color.gofocus));
			editText.setHintTextColor(this.getResources().getColor(
					R.color.gofocus));
		} else {
			textView.setTextColor(this.getResources()
					.getColor(R.color.login_box_lab));
			editText.setTextColor(this.getResources()
					.getColor(R.color.login_box_input));
			editText.setHintTextColor(this.getResources().getColor(
					R.color.login_box_input_hint));
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.register_button:
		case R.id.big_register_button:
			// Moving focus onto the pressed button takes it away from the field being edited,
			// which fires that field's onFocusChange validation. It also leaves getCurrentFocus
			// with a view for onRegister to use.
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);
			view.requestFocus();
			view.requestFocusFromTouch();
			this.onRegister();
			break;
		case R.id.returnlogin_button:
			// Hides the soft keyboard attached to the focused view before the screen closes.
			InputMethodManager inputManager = (InputMethodManager)getSystemService(
			 INPUT_METHOD_SERVICE) ; 
			 inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
			this.finish();
			break;
		case R.id.system_protocol:
			onReadSysteProtocol();
			break;
		default:
			break;
		}
	}

	/**
	 * 阅读系统协议
	 */
	private void onReadSysteProtocol() {
		Intent intent = new Intent(this, SystemProtocolActivity.class);
		this.startActivity(intent);
	}

	/**
	 * 验证表单各项
	 */
	protected boolean checkForm() {
		// All seven validators run before the loop, so every field shows its icon; only the first
		// failure, in this list order, is toasted.
		List<InputValidate> validates = new ArrayList<InputValidate>();
		validates.add(validateEnterprise());
		validates.add(validateUserName());
		validates.add(validatePassword());
		validates.add(validateConfirmPassword());
		validates.add(validateContactPeople());
		validates.add(validateMail());
		validates.add(validatePhone());

		for (InputValidate validate : validates) {
			if (validate.notPass()) {
				Tools.toast(this, validate.getError());
				return false;
			}
		}
		return true;
	}

	/**
	 * 提交注册信息到后台进行校验
	 */
	private void onRegister() {
		// 隐藏输入法
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
		// checkForm runs first and && short-circuits, so the checkbox is checked, and its toast
		// can appear, only after every field passes.
		if (this.checkForm() && agreeSystemProtocol()) {
			openDailog();
			// The values are reread from the fields; the confirmation field is not sent, so a
			// single password goes to the server.
			String enterprice = enterprise.getEditableText().toString();
			String email = mail.getEditableText().toString();
			String password = admin_pwd.getEditableText().toString();
			String adminName = admin_accout.getEditableText().toString();
			String contact = contact_people.getEditableText().toString();
			String phone = this.phone.getEditableText().toString();

			// The arguments go in this order: enterprise, email, phone, password, admin name,
			// contact. This differs from the field order on screen, so keep it aligned with
			// registerUser's signature. The reply arrives in response.
			oatosBusiness.createEntServerHandler().registerUser(enterprice, email, phone, password,
					adminName,contact,this);
		}
	}

	private void openDailog() {
		dialog = new LoadingDialog(this, R.string.registering);
		dialog.show();
		
	}
	

	private void changInputState(EditText editText, boolean isRight) {
		Drawable drawable = null;
		if (isRight) {
			drawable = this.getResources()
					.getDrawable(R.drawable.right);
		} else {
			drawable = this.getResources().getDrawable(R.drawable.wrong);
		}
		editText.setCompoundDrawablesWithIntrinsicBounds(editText
				.getCompoundDrawables()[0], editText.getCompoundDrawables()[1],
				drawable, editText.getCompoundDrawables()[3]);
	}

	/**
	 * 检查是否勾选同意系统协议
	 * 
	 * @return 是否勾选同意系统协议
	 */
	private boolean agreeSystemProtocol() {
		boolean agreed = false;
		if (!agree_box.isChecked()) {
			Toast.makeText(this, getString(R.string.agree_protocol_check),
					Toast.LENGTH_SHORT).show();
		} else {
			agreed = true;
		}
		return agreed;
	}

	/**
	 * Codes come from response: 5 means success, 6 a general failure and 7 an existing enterprise.
	 * Any other code, such as the 0 sent for connetFail, shows network_error.
	 */
	public void dispathResponse(int what) {
		// 关闭加载对话框
		dialog.dismiss();
		switch(what){
		case 5:
			// The typed administrator name and enterprise name go to the success screen, and
			// finish removes this form from the back stack.
			Intent newIntent = new Intent(this, RegisterSuccessActivity.class);
			newIntent.putExtra(RegisterActivity.KEY_ADMIN_ACCOUT, admin_accout
					.getEditableText().toString());
			newIntent.putExtra(RegisterActivity.KEY_ADMIN_COMPANY, enterprise
					.getEditableText().toString());
			this.startActivity(newIntent);
			this.finish();
			break;
		case 6:
			Toast.makeText(this, R.string.registerFail,
					Toast.LENGTH_LONG).show();
			break;
		case 7:
			Toast.makeText(this, R.string.errorEnterpriseAlreadyExist,
					Toast.LENGTH_LONG).show();
			// Marks the enterprise field wrong, since its name is the value the server refused.
			changInputState(enterprise, false);
			break;
		default:
			 Toast.makeText(this, R.string.network_error,
			 Toast.LENGTH_LONG).show();
			break;
		
		}
	}

	@Override
	public void response(OKMarkDTO okMarkDTO) {
		// getError is read only when isOKMark is false. For example, the error "connetFail"
		// becomes code 0, and any unlisted error string becomes 6.
		if(okMarkDTO.isOKMark()){
			this.dispathResponse(5);
		}else {
			if (okMarkDTO.getError().equals("errorEnterpriseAlreadyExist")) {
				this.dispathResponse(7);
			} else if (okMarkDTO.getError().equals("connetFail")) {
				this.dispathResponse(0);
			} else {
				this.dispathResponse(6);
			}
			
		}
	}
}
