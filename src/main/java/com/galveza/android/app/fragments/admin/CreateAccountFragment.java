/*
 * Offers three ways to create a user: pick a device contact, fill a form by hand, or open
 * CreatedAccountByAdminFragment. Picking a contact starts an ACTION_PICK activity on the contacts
 * URI. The returned contact id is used to query that contact's phone rows, and the name and
 * non-empty numbers are passed in a Bundle to CreateAccountFromContactFragment. A contact with no
 * usable numbers gives a toast asking the user to pick again.
 */
package com.galveza.android.app.fragments.admin;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.tools.Tools;

import java.util.ArrayList;

/**
 * 创建用户
 */
public class CreateAccountFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Request code for the contact pick, checked again in onActivityResult.
	 */
	private final int REQUEST_CONTACT = 1;
	private Button returnButton;
	private RelativeLayout add_from_contacts;
	private RelativeLayout created_account_by_admin;
	private RelativeLayout create_account_by_hand;
	/**
	 * contactName and phoneNumber are set as side effects of getPhoneContacts; onActivityResult
	 * reads contactName after that query.
	 */
	private String contactId;
	private String contactName;
	private String phoneNumber;
	/**
	 * Bundle keys, also read by CreateAccountFromContactFragment.
	 */
	public static final String CONTACT_NAME = "contact_name";
	/**
	 * The column order here must match the two index constants below; changing one needs the
	 * other.
	 */
	private static final String[] PHONES_PROJECTION = new String[] { Phone.DISPLAY_NAME, Phone.NUMBER };
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	private static final int PHONES_NUMBER_INDEX = 1;
	public static final String PHONE_NUMBER_LIST = "phone_number_list";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.create_account, container, false);
	}

	@Override
	protected View getOperatingSlidingMenuView() {
		return findViewById(R.id.operating_button);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initUI();
	}

	private void initUI() {
		findUI();
		returnButton.setOnClickListener(this);
		add_from_contacts.setOnClickListener(this);
		create_account_by_hand.setOnClickListener(this);
		created_account_by_admin.setOnClickListener(this);
	}

	private void findUI() {
		returnButton = (Button) findViewById(R.id.return_button);
		add_from_contacts = (RelativeLayout) findViewById(R.id.add_from_contacts);
		create_account_by_hand = (RelativeLayout) findViewById(R.id.create_account_by_hand);
		created_account_by_admin = (RelativeLayout) findViewById(R.id.created_account_by_admin);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			backFragment();
			break;
		case R.id.add_from_contacts:
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_PICK);
			intent.setData(Contacts.CONTENT_URI);
			startActivityForResult(intent, REQUEST_CONTACT);
			break;
		case R.id.create_account_by_hand:
			loadFragment(CreateAccountByHandFragment.class);
			break;
		case R.id.created_account_by_admin:
			loadFragment(CreatedAccountByAdminFragment.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Ignores other request codes, a cancelled pick and a missing result Intent.
		if (requestCode == REQUEST_CONTACT && resultCode == Activity.RESULT_OK && data != null) {
			Uri result = data.getData();
			// The last segment of the picked contact URI is used as the contact id for the phone
			// query.
			contactId = result.getLastPathSegment();
			ArrayList<String> phoneNumberList = getPhoneContacts(contactId);
			// Moves on only with at least one number, so the next fragment always gets a non-empty
			// list from this path.
			if (!phoneNumberList.isEmpty()) {
				Bundle bundle = new Bundle();
				bundle.putString(CONTACT_NAME, contactName);
				bundle.putStringArrayList(PHONE_NUMBER_LIST, phoneNumberList);
				loadFragment(CreateAccountFromContactFragment.class, bundle);
			} else {
				Tools.toast(getContext(), R.string.invalid_contact_reselect);
			}
		}
	}

	/**
	 * Returns every phone number of the contact in cursor order, skipping empty strings; a null
	 * number is not equal to "" and so is added. contactName is overwritten on each row and ends
	 * as the last row's name. A null cursor yields an empty list.
	 */
	private ArrayList<String> getPhoneContacts(String contactId) {
		ContentResolver resolver = getContext().getContentResolver();
		// 获得该联系人的姓名和电话号码
		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, Phone.CONTACT_ID + "=?",
				new String[] { contactId }, null);
		ArrayList<String> phoneNumberList = new ArrayList<String>();
		if (phoneCursor != null) {
			while (phoneCursor.moveToNext()) {
				// 得到手机号码
				contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
				phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				// 当手机号码为空字符串时 跳过当前循环
				if ("".equals(phoneNumber)) {
					continue;
				}
				phoneNumberList.add(phoneNumber);
			}
			// The cursor is closed once all rows are read.
			phoneCursor.close();
		}
		return phoneNumberList;
	}

}
