/*
 * Fills the profile form from the user info saved in UserPreferences at once, then asks the server
 * for the current info and fills it again from the answer. userDTO is the shared state:
 * showUserInfo reads it, and saveUserInfo builds an update from it and copies the edited fields
 * back only after the server confirms. birthday is held apart so the date picker can change it
 * before a save. For the avatar, the upload dialog leads to the camera or the albums,
 * onActivityResult finds a file path, and UploadHeadAsyncTask sends it off the main thread and
 * shows the new icon.
 */
package com.galveza.android.app.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.user.UserDTO;
import com.selrolin.oatos.dto.param.user.UpdateUserParam;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.tool.AsynImageLoader;
import com.galveza.android.app.ui.dialog.LoadingDialog;
import com.galveza.android.app.ui.dialog.UploadDialog;
import com.galveza.android.factory.OatosBusiness;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.server.handler.BaseServerHandler;
import com.galveza.business.util.DTOConvert;
import com.galveza.util.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The logged-in user's profile: shown from the saved user info, refreshed from the server, edited
 * and saved with updateUserInfo. A tap on the avatar takes a photo or picks one and uploads it.
 */
public class UserInfoActivity extends OatosBaseActivity implements View.OnClickListener,
		UploadDialog.UploadDialogClickListener {

	/**
	 * The request codes tell onActivityResult which avatar source the result came from.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_ALBUMS = 2;

	private OatosBusiness oatosBusiness = OatosBusinessFactory.create();
	private final AsynImageLoader loader = new AsynImageLoader();

	private UserDTO userDTO;
	/**
	 * The birthday being edited: set from userDTO by showUserInfo or by the picker, and sent by
	 * saveUserInfo.
	 */
	private Date birthday;
	/**
	 * The camera is told to write here through EXTRA_OUTPUT, so the photo is read from this file,
	 * not from the result intent.
	 */
	private File cameraFile;

	private ImageView head_img;
	private EditText realname_text;
	private RadioButton man;
	private RadioButton woman;
	private TextView birthday_text;
	private TextView age_text;
	private EditText city_text;
	private EditText hobby_text;
	private EditText major_text;
	private EditText jobtitle_text;
	private EditText signature_text;

	/**
	 * One field for the load, save and upload dialogs; each flow makes a new one and its callback
	 * dismisses it.
	 */
	private LoadingDialog dialog;
	private UploadDialog headDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_person_info);
		init();
		userDTO = UserPreferences.getUserDTO();
		// The saved info fills the form at once, before the server answers.
		showUserInfo();
		loadUserInfo();
	}

	private void init() {
		head_img = (ImageView) findViewById(R.id.head_img);
		realname_text = (EditText) findViewById(R.id.realname_text);
		man = (RadioButton) findViewById(R.id.man);
		woman = (RadioButton) findViewById(R.id.woman);
		birthday_text = (TextView) findViewById(R.id.birthday_text);
		age_text = (TextView) findViewById(R.id.age_text);
		city_text = (EditText) findViewById(R.id.city_text);
		hobby_text = (EditText) findViewById(R.id.hobby_text);
		major_text = (EditText) findViewById(R.id.major_text);
		jobtitle_text = (EditText) findViewById(R.id.jobtitle_text);
		signature_text = (EditText) findViewById(R.id.signature_text);

		head_img.setOnClickListener(this);
		findViewById(R.id.birthday_selector).setOnClickListener(this);
		findViewById(R.id.return_button).setOnClickListener(this);
		findViewById(R.id.modify_button).setOnClickListener(this);
	}

	private void loadUserInfo() {
		dialog = new LoadingDialog(this, R.string.loading);
		dialog.show();
		oatosBusiness.createUserServerHandler().getUserInfo(UserPreferences.getToken(),
				UserPreferences.getUserId(), new BaseServerHandler.OnResponse<UserDTO>() {
					@Override
					public void response(UserDTO dto) {
						dialog.dismiss();
						// The answer may come after the user has left, so a finishing screen is
						// not touched.
						if (isFinishing()) {
							return;
						}
						// A null error is success: the answer is saved and replaces userDTO, so a
						// later save starts from the server's data.
						if (dto.getError() == null) {
							UserPreferences.saveUserInfo(dto);
							userDTO = dto;
							showUserInfo();
						} else {
							Tools.toast(UserInfoActivity.this, ErrorCenter.OatosError.getErrorToast(dto.getError()));
						}
					}
				});
	}

	private void showUserInfo() {
		// Null when nothing was saved and the server has not answered; the form stays as laid out.
		if (userDTO == null) {
			return;
		}
		realname_text.setText(userDTO.getRealName());
		// "f" checks woman and "m" checks man; any other value leaves both radio buttons as they
		// were.
		if ("f".equals(userDTO.getGender())) {
			woman.setChecked(true);
		} else if ("m".equals(userDTO.getGender())) {
			man.setChecked(true);
		}
		// Taking the birthday from userDTO drops a picker choice that was not saved.
		birthday = userDTO.getBirthday();
		showBirthday(userDTO.getAge());
		city_text.setText(userDTO.getCity());
		hobby_text.setText(userDTO.getHobby());
		major_text.setText(userDTO.getMajor());
		jobtitle_text.setText(userDTO.getJobTitle());
		signature_text.setText(userDTO.getSignature());
		showHead(userDTO.getIcon());
	}

	private void showBirthday(int age) {
		if (birthday != null) {
			// The format pattern comes from a string resource; with no birthday the date text is
			// left as it is, while the age is still set.
			birthday_text.setText(new SimpleDateFormat(getString(R.string.birday_format)).format(birthday));
		}
		// An age of 0 or less shows as empty text.
		age_text.setText(age > 0 ? String.valueOf(age) : "");
	}

	private void showHead(String icon) {
		// Reads userDTO's gender, so callers need a non-null userDTO: "f" passes woman_avatar,
		// anything else, null included, passes male_avatar.
		loader.asynShowImage(head_img, icon, "f".equals(userDTO.getGender()) ? R.drawable.woman_avatar
				: R.drawable.male_avatar);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			finish();
			break;
		case R.id.head_img:
			headDialog = new UploadDialog(this, getString(R.string.photograph), getString(R.string.formalbums), this);
			headDialog.setCanceledOnTouchOutside(true);
			headDialog.show();
			break;
		case R.id.birthday_selector:
			selectBirthday();
			break;
		case R.id.modify_button:
			saveUserInfo();
			break;
		default:
			break;
		}
	}

	private void selectBirthday() {
		// The picker opens on the current birthday, or on today when there is none.
		Calendar calendar = Calendar.getInstance();
		if (birthday != null) {
			calendar.setTime(birthday);
		}
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar selected = Calendar.getInstance();
				// clear() drops the time of day, so the birthday is midnight of the chosen date;
				// year 1990, monthOfYear 4, day 12 gives 12 May 1990 at 00:00, since months count
				// from zero.
				selected.clear();
				selected.set(year, monthOfYear, dayOfMonth);
				birthday = selected.getTime();
				showBirthday(Tools.getAge(birthday).intValue());
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	private void saveUserInfo() {
		if (userDTO == null) {
			return;
		}
		if (Tools.editTextIsNullOrEmty(realname_text)) {
			Tools.toast(this, R.string.must_fill_in);
			return;
		}
		// The param starts from userDTO through DTOConvert, then each field on this form
		// overwrites its part.
		final UpdateUserParam param = DTOConvert.userDTO2UpdateUserParam(userDTO);
		param.setRealName(realname_text.getEditableText().toString().trim());
		// With neither button checked, the gender is left as the conversion set it.
		if (man.isChecked()) {
			param.setGender("m");
		} else if (woman.isChecked()) {
			param.setGender("f");
		}
		param.setBirthday(birthday);
		// Age is set only with a birthday, recomputed from it rather than taken from the age text.
		if (birthday != null) {
			param.setAge(Tools.getAge(birthday).intValue());
		}
		param.setCity(city_text.getEditableText().toString().trim());
		param.setHobby(hobby_text.getEditableText().toString().trim());
		param.setMajor(major_text.getEditableText().toString().trim());
		param.setJobTitle(jobtitle_text.getEditableText().toString().trim());
		param.setSignature(signature_text.getEditableText().toString().trim());

		dialog = new LoadingDialog(this, R.string.loading);
		dialog.show();
		oatosBusiness.createUserServerHandler().updateUserInfo(UserPreferences.getToken(), param,
				new BaseServerHandler.OnResponse<OKMarkDTO>() {
					@Override
					public void response(OKMarkDTO okMarkDTO) {
						dialog.dismiss();
						// userDTO gets the trimmed values only after the server confirms, then is
						// saved to UserPreferences, which onCreate reads the next time; on failure
						// both stay as they were.
						if (okMarkDTO.isOKMark()) {
							userDTO.setRealName(param.getRealName());
							userDTO.setGender(param.getGender());
							userDTO.setBirthday(param.getBirthday());
							userDTO.setAge(param.getAge());
							userDTO.setCity(param.getCity());
							userDTO.setHobby(param.getHobby());
							userDTO.setMajor(param.getMajor());
							userDTO.setJobTitle(param.getJobTitle());
							userDTO.setSignature(param.getSignature());
							UserPreferences.saveUserInfo(userDTO);
							Tools.toast(UserInfoActivity.this, R.string.userinfo_success);
						} else {
							Tools.toast(UserInfoActivity.this, R.string.userinfo_fail);
						}
					}
				});
	}

	/**
	 * The first button of the avatar dialog: a photo from the camera.
	 */
	@Override
	public void takingPicturesClick() {
		headDialog.dismiss();
		// The time in milliseconds keeps each photo's name apart in the temp directory.
		cameraFile = new File(FileUtil.getTempDir(), "head_" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * The second button of the avatar dialog: a picture from the albums.
	 */
	@Override
	public void takingVideosClick() {
		headDialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, REQUEST_ALBUMS);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or album leaves the avatar as it was.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		String path = null;
		if (requestCode == REQUEST_CAMERA && cameraFile != null) {
			path = cameraFile.getAbsolutePath();
		} else if (requestCode == REQUEST_ALBUMS && data != null && data.getData() != null) {
			// The album returns a content URI, so its DATA column is queried for the file path the
			// upload needs; with no cursor or no row, path stays null and nothing is uploaded.
			Cursor cursor = getContentResolver().query(data.getData(),
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				}
				cursor.close();
			}
		}
		if (path != null) {
			dialog = new LoadingDialog(this, R.string.loading);
			dialog.show();
			new UploadHeadAsyncTask().execute(path);
		}
	}

	/**
	 * Uploads the picture; the reply is the new avatar's path, or an error code.
	 */
	private class UploadHeadAsyncTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// Runs on a background thread and returns the server's reply as text.
			return oatosBusiness.createUserServer().uploadHead(UserPreferences.getToken(), params[0],
					UserPreferences.getUserId(), UserPreferences.getEnterpriseId());
		}

		@Override
		protected void onPostExecute(String result) {
			dialog.dismiss();
			// An empty reply, or one starting with "error" or "connetFail", is a failure; any
			// other reply is trimmed and taken as the new icon path.
			if (Tools.stringIsNullOrEmty(result) || result.startsWith("error") || result.startsWith("connetFail")) {
				Tools.toast(UserInfoActivity.this, R.string.head_upload_fail);
				return;
			}
			String icon = result.trim();
			// showHead reads userDTO's gender, hence the check; the success toast shows either
			// way.
			if (userDTO != null) {
				UserPreferences.updateUserHead(icon);
				userDTO.setIcon(icon);
				showHead(icon);
			}
			Tools.toast(UserInfoActivity.this, R.string.head_upload_ok);
		}
	}

	@Override
	protected void onDestroy() {
		loader.exit();
		super.onDestroy();
	}
}
