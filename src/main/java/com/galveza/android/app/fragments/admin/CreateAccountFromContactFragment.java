/*
 * Fills a create-user form from the Bundle built by CreateAccountFragment: the account field gets
 * the contact name and the spinner lists the contact's phone numbers. The password field is
 * prefilled from Tools.getRandomNums(6), and the enterprise name comes from UserPreferences. The
 * selected number is kept in selectedTelephone. On create, account, password and phone must each
 * be non-empty before AddUserAsyncTask starts with only the account and password.
 */
package com.galveza.android.app.fragments.admin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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

import java.util.ArrayList;

/**
 * 从联系人创建用户
 */
public class CreateAccountFromContactFragment extends BaseFragment implements AdapterView.OnItemSelectedListener,
		View.OnClickListener, AsyncTaskListener {
	private Button returnButton;
	private Button create_account;
	private EditText password_edit;
	private EditText accout_edit;
	private String account_name;
	private String password;
	private String enterprise_name;
	private Spinner telephone_spinner;
	private String selectedTelephone;
	private TextView enterprise_name_textview;
	/**
	 * Read from the fragment arguments in initUI; the spinner adapter is built on this list.
	 */
	private ArrayList<String> phoneNumberList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.create_account_from_contact, container, false);
	}

	@Override
	protected View getOperatingSlidingMenuView() {
		return findViewById(R.id.operating_button);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initUI();
		// Must come after initUI, because phoneNumberList is still null until initUI reads the
		// arguments.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_telephone_item,
				phoneNumberList);
		telephone_spinner.setAdapter(adapter);
		telephone_spinner.setPrompt(getString(R.string.contact_way));
		telephone_spinner.setOnItemSelectedListener(this);
	}

	private void initUI() {
		findUI();
		returnButton.setOnClickListener(this);
		create_account.setOnClickListener(this);
		enterprise_name = UserPreferences.getEnterpriseDTO().getEntName();
		account_name = getArguments().getString(CreateAccountFragment.CONTACT_NAME);
		phoneNumberList = getArguments().getStringArrayList(CreateAccountFragment.PHONE_NUMBER_LIST);
		enterprise_name_textview.setText(enterprise_name);
		accout_edit.setText(account_name);
		// The generated password can be edited before submitting; createAccount reads the field
		// again.
		password_edit.setText(Tools.getRandomNums(6));
		// An empty list leaves selectedTelephone as "", which stops createAccount at the telephone
		// check.
		if (!phoneNumberList.isEmpty()) {
			selectedTelephone = phoneNumberList.get(0);
		} else {
			selectedTelephone = "";
		}
	}

	private void findUI() {
		accout_edit = (EditText) findViewById(R.id.accout_edit);
		password_edit = (EditText) findViewById(R.id.password_edit);
		telephone_spinner = (Spinner) findViewById(R.id.telephone_spinner);
		returnButton = (Button) findViewById(R.id.return_button);
		create_account = (Button) findViewById(R.id.create_account);
		enterprise_name_textview = (TextView) findViewById(R.id.enterprise_name);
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

	/**
	 * Only the first empty field is reported; with both account and password empty, only the
	 * account message is shown.
	 */
	private void createAccount() {
		account_name = accout_edit.getText().toString();
		password = password_edit.getText().toString();
		if ("".equals(account_name)) {
			Tools.toast(getContext(), R.string.account_cannot_null);
		} else if ("".equals(password)) {
			Tools.toast(getContext(), R.string.password_cannot_null);
		} else if ("".equals(selectedTelephone)) {
			Tools.toast(getContext(), R.string.telephone_cannot_null);
		} else {
			// The selected phone number is not passed to the task; here it only decides whether
			// the task may start.
			new AddUserAsyncTask(account_name, password, this).execute();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Replaces the first-number default set in initUI with the chosen item's text.
		selectedTelephone = parent.getItemAtPosition(position).toString();
	}

	/**
	 * Leaves selectedTelephone at its last value.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/**
	 * The toast appears only while the fragment is resumed; the preference update runs whether or
	 * not it is.
	 */
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Long... folderIds) {
		if (isResumed()) {
			Tools.toast(getContext(), R.string.create_account_success);
		}
		UserPreferences.updateEnterpriseInfo(1);
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation, Long... folderIds) {
		if (isResumed()) {
			Tools.toast(getContext(), ErrorCenter.OatosError.getErrorToast(baseDTO.getError()));
		}
	}

}
