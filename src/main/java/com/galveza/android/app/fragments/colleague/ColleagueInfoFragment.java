/*
 * Shows a read-only profile card for one colleague and lets the viewer start a chat, open the chat
 * history, or add or remove the colleague as a usual contact. The user id comes from the fragment
 * arguments, and the user is looked up in the local store. onCreateView creates the provider, then
 * onActivityCreated loads the user and fills the views only when the lookup succeeded. The
 * usual-contact toggle goes through a confirmation dialog and then an async task. The task reports
 * back to this fragment as a UsualContactListener, which updates the store, the in-memory user and
 * the button label.
 */
package com.galveza.android.app.fragments.colleague;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.client.user.UserDTO;
import com.galveza.android.app.asynctask.AddUsualContactAsyncTask;
import com.galveza.android.app.asynctask.DelUsualContactAsyncTask;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.chat.ChatFragment;
import com.galveza.android.app.fragments.chat.ChatHistoryFragment;
import com.galveza.android.app.listener.UsualContactListener;
import com.galveza.android.app.tool.AsynImageLoader;
import com.galveza.android.app.tool.OatosTools;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.business.provider.UserProvider;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.status.constant.Operation;
import com.galveza.util.DateUtil;

public class ColleagueInfoFragment extends BaseFragment implements View.OnClickListener, UsualContactListener {

	/**
	 * Argument key for the user id, stored as a long; getData reads it with -1 as the default.
	 */
	public static final String USER_ID = "User_Id";
	public static final short FORM_CHAT = 1;
	protected final AsynImageLoader loader = new AsynImageLoader();

	private TextView age, sex, hobby, jobtitle, telephone, city, mail, major, birthday, realname;
	private TextView name, signature;

	private ImageView icon;

	private ImageView status;
	private Button usualButton;
	/**
	 * Null until getData finds the user; init, the click handlers and the contact callbacks all
	 * dereference it, so they rely on init running only after a successful lookup.
	 */
	private UserDTO userDTO;
	private UserProvider userProvider;
	private long userId;

	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		// Created before the view is inflated because onActivityCreated calls getData, which needs
		// the provider to already exist.
		userProvider = new UserProvider(getContext());
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.colleagueinfo, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getData must run first because it sets userId and userDTO; when it backs out, userDTO
		// stays null and init is skipped.
		getData();
		if (userDTO != null) {
			init();
		}
	}

	private void getData() {
		// -1 marks a missing argument; the screen then backs out, as it does for a user absent
		// from the local store, and init is skipped.
		userId = getArguments().getLong(USER_ID, -1);
		if (userId == -1) {
			backFragment();
		} else {
			// The lookup is scoped to the enterprise id held in preferences, so the same user id
			// in another enterprise is not found.
			userDTO = userProvider.queryUserByUserId(UserPreferences.getEnterpriseId(), userId);
			if (userDTO == null) {
				backFragment();
			}
		}
	}

	/**
	 * The label mirrors the flag: it reads as "delete" for a current usual contact and "add"
	 * otherwise. It runs once in init and again after every successful toggle.
	 */
	private void setUsualContact() {
		if (userDTO.isUsualContact()) {
			usualButton.setText(R.string.del_usualcontact);
		} else {
			usualButton.setText(R.string.add_contacts);
		}
	}

	private void init() {
		usualButton = (Button) findViewById(R.id.add_contacts);
		findViewById(R.id.return_button).setOnClickListener(this);
		findViewById(R.id.send_msg).setOnClickListener(this);
		usualButton.setOnClickListener(this);
		findViewById(R.id.chat_record).setOnClickListener(this);
		
		setUsualContact();
		setTitle(getString(R.string.card));
		
		status = (ImageView) findViewById(R.id.status);

		
		icon = (ImageView) findViewById(R.id.icon);
		name = (TextView) findViewById(R.id.name);
		signature = (TextView) findViewById(R.id.signature);
		realname = (TextView) findViewById(R.id.realname);
		sex = (TextView) findViewById(R.id.sex);
		birthday = (TextView) findViewById(R.id.birthday);
		age = (TextView) findViewById(R.id.age);
		hobby = (TextView) findViewById(R.id.hobby);
		jobtitle = (TextView) findViewById(R.id.jobtitle);
		city = (TextView) findViewById(R.id.city);
		major = (TextView) findViewById(R.id.major);
		mail = (TextView) findViewById(R.id.mail);
		telephone = (TextView) findViewById(R.id.telephone);

		name.setText(userDTO.getUserName());
		signature.setText(userDTO.getSignature());
		status.setImageDrawable(OatosTools.getUserState(getContext(), userDTO.getOnlineStatus()));
		realname.setText(userDTO.getRealName());
		 // The null check comes first because equals is called on the gender; "m" and "f" map to
		 // strings, and any other value, including null, shows "-".
		 if(userDTO.getGender()!=null){
		 if (userDTO.getGender().equals("m")) {
		 sex.setText(R.string.man);
		 } else if (userDTO.getGender().equals("f")) {
		 sex.setText(R.string.woman);
		 }else{
			 sex.setText("-");
		 }
		 }else{
			 sex.setText("-");
		 }
		birthday.setText(DateUtil.dateSimpleFormart(userDTO.getBirthday()));
		// Age is only written when positive, so 0 or a negative age leaves the view showing
		// whatever the layout set.
		if(userDTO.getAge()>0){
			age.setText("" + userDTO.getAge());
		}
		hobby.setText(userDTO.getHobby());
		jobtitle.setText(userDTO.getJobTitle());
		city.setText(userDTO.getCity());
		major.setText(userDTO.getMajor());
		mail.setText(userDTO.getMail());
		telephone.setText(userDTO.getPhone());
		
		icon.setTag(userDTO.getUserId());
		// The fallback avatar is chosen by gender: "f" gives the female avatar, and any other
		// value, including null, gives the male one.
		loader.asynShowImage(icon, userDTO.getIcon(),  "f".equals(userDTO.getGender())?R.drawable.woman_avatar : R.drawable.male_avatar);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button: // 返回
			backFragment();
			break;
		case R.id.send_msg: // 发消息
			toChatFragment();
			break;
		case R.id.add_contacts: // 添加或删除常用联系人
			addToConcat();
			break;
		case R.id.chat_record: // 查看与此人的聊天记录
		{
			Bundle bundle = new Bundle();
			// History is keyed by the id from the arguments, under the same "key_receiver" key the
			// chat screen uses.
			bundle.putLong("key_receiver", this.userId);
			this.loadFragment(ChatHistoryFragment.class, bundle);
		}
			break;
		default:
			break;
		}
	}

	/**
	 * The prompt text is chosen from the flag when the button is pressed. The confirm handler
	 * reads the flag again when pressed, so it sends a delete for a current usual contact and an
	 * add otherwise.
	 */
	private void addToConcat() {
		AlertButtonDialog dialog;
		if (!userDTO.isUsualContact()) {
			dialog = new AlertButtonDialog(getContext(), getString(R.string.alert_msg_title), getString(R.string.confirm_addtoconcat));
		} else {
			dialog = new AlertButtonDialog(getContext(), getString(R.string.alert_msg_title), getString(R.string.confirm_deltoconcat));
		}
		// A final copy is needed because dialog is assigned in two branches, so the anonymous
		// listener could not capture it directly.
		final AlertButtonDialog dialog1 = dialog;
		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
			@Override
			public void onClick() {
				dialog1.dismiss();
				if (userDTO.isUsualContact()) {
					new DelUsualContactAsyncTask(ColleagueInfoFragment.this).execute(userDTO.getUserId());
				} else {
					new AddUsualContactAsyncTask(ColleagueInfoFragment.this).execute(userDTO.getUserId());
				}
			}
		});
		dialog.show();
	}
	
	/**
	 * When the arguments carry "key_form", this screen was opened from a chat, so it pops back to
	 * that chat instead of stacking another chat screen.
	 */
	private void toChatFragment(){
		// from fragment is ChatFragment
		if(getArguments().containsKey("key_form"))
			backFragment();
		else{
			Bundle bundle = new Bundle();
			bundle.putLong("key_receiver", userDTO.getUserId());
			loadFragment(ChatFragment.class, bundle);
		}
			
	}

	/**
	 * The update uses the userId passed in by the callback. It persists the flag for the current
	 * enterprise, then mirrors it into userDTO so the next click reads the new state. For any
	 * other operation, only the label is refreshed.
	 */
	@Override
	public void onUsualContactFinsh(BaseDTO baseDTO, long userId, Operation operation) {
		if (Operation.addUsualContact == operation) {
			userProvider.setUserIsusualContact(UserPreferences.getEnterpriseId(), userId, true);
			userDTO.setUsualContact(true);
			Tools.toast(getContext(), R.string.add_usual_contact_suc);
		} else if (Operation.delUsualContact == operation) {
			userProvider.setUserIsusualContact(UserPreferences.getEnterpriseId(), userId, false);
			userDTO.setUsualContact(false);
			Tools.toast(getContext(), R.string.del_usual_contact_suc);
		}
		setUsualContact();
	}

	@Override
	public void onUsualContactError(BaseDTO baseDTO, Operation operation) {
		if (Operation.addUsualContact == operation) {
			Tools.toast(getContext(), R.string.add_usual_contact_fail);
		} else if (Operation.delUsualContact == operation) {
			Tools.toast(getContext(), R.string.del_usual_contact_fail);
		}
	}
}
