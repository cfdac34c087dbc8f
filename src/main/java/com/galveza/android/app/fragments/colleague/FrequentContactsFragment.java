/*
 * Lists the user's usual contacts in a pull-to-refresh list and lets the user chat with, view or
 * remove each one. The list is fetched with GetUsualContactListAsyncTask and sorted by
 * UserStatusSort. A result that arrives while the fragment is not resumed is stashed in baseDTO
 * and applied in onResume. Tapping a row opens a chat, tapping an avatar opens
 * ColleagueInfoFragment, and tapping the row's button sends DelUsualContactAsyncTask. That task's
 * callback clears the flag in the local store and refetches the list. The adapter reads
 * usualContactUserDTOs directly, and each load replaces that list wholesale.
 */
package com.galveza.android.app.fragments.colleague;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.client.user.ContactDTO;
import com.selrolin.oatos.dto.client.user.ContactGroupAndUserDTO;
import com.selrolin.oatos.dto.client.user.UserDTO;
import com.pulltorefresh.lib.PullToRefreshBase;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctask.DelUsualContactAsyncTask;
import com.galveza.android.app.asynctask.GetUsualContactListAsyncTask;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.chat.ChatFragment;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.listener.UsualContactListener;
import com.galveza.android.app.tool.AsynImageLoader;
import com.galveza.android.app.tool.OatosTools;
import com.galveza.android.business.provider.UserProvider;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.business.util.UserStatusSort;
import com.galveza.status.constant.Operation;

import java.util.ArrayList;
import java.util.List;

public class FrequentContactsFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener, AsyncTaskListener, UsualContactListener {

	/**
	 * Built in onCreateView when absent and dropped in onDestroyView, so a recreated view gets a
	 * new adapter.
	 */
	private ContactsAdpter adpter;
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Null until the first load, which the adapter's getCount reports as zero rows.
	 */
	private List<ContactDTO> usualContactUserDTOs;

	private UserInfoItemClick userItemClick;
	/**
	 * A list result received while not resumed, held until onResume applies it.
	 */
	private BaseDTO baseDTO;

	protected final AsynImageLoader loader = new AsynImageLoader();

	private View loading_view;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (adpter == null) {
			adpter = new ContactsAdpter();
		}
		return inflater.inflate(R.layout.frequent_contacts, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		loading_view = findViewById(R.id.loading_view);
		startLoading();
		// The spinner shows and the list is hidden until loadList or onError reveals it.
		new GetUsualContactListAsyncTask(this).execute();
		// Set before any row exists, because the adapter is only attached inside the async
		// callbacks.
		userItemClick = new UserInfoItemClick();
	}

	@Override
	public void onResume() {
		// The stashed result is applied, then cleared so it is used only once.
		if (baseDTO != null) {
			loadList(baseDTO);
			baseDTO = null;
		}
		super.onResume();
	}
	
	@Override
	public void onDestroyView() {
		adpter = null;
		super.onDestroyView();
	}
	
	private void startLoading() {
		loading_view.setVisibility(View.VISIBLE);
		mPullRefreshListView.setVisibility(View.GONE);
	}

	private void stopLoading() {
		loading_view.setVisibility(View.GONE);
	}

	/**
	 * A null adapter counts as empty, so after onDestroyView the placeholder is shown instead of
	 * the list.
	 */
	private void setNoContact() {
		if (adpter == null || adpter.getCount() <= 0) {
			findViewById(R.id.no_frequent_contacts).setVisibility(View.VISIBLE);
			mPullRefreshListView.setVisibility(View.GONE);
		} else {
			mPullRefreshListView.setVisibility(View.VISIBLE);
			findViewById(R.id.no_frequent_contacts).setVisibility(View.GONE);
		}
	}

	/**
	 * Runs on every load and on errors, reattaching the adapter and both listeners each time.
	 */
	private void setAdapter() {
		mPullRefreshListView.setOnRefreshListener(this);
		mPullRefreshListView.getRefreshableView().setAdapter(adpter);
		mPullRefreshListView.getRefreshableView().setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions include the pull-to-refresh header, so the first contact arrives as position 1
		// and maps to adapter index 0; that item's id is the contact's user id.
		if (!usualContactUserDTOs.isEmpty()) {
			// 列表头占一个位置
			long sender = adpter.getItemId(position - 1);
			gotoChatFragment(sender);
		}
	}
	
	private void gotoChatFragment(long sender){
		Bundle bundle = new Bundle();
		bundle.putLong("key_receiver", sender);
		loadFragment(ChatFragment.class, bundle);
	}

	@Override
	public void onRefresh() {
		new GetUsualContactListAsyncTask(this).execute();
	}

	private void loadList(BaseDTO baseDTO) {
		// A null result becomes an empty list, which setNoContact then shows as the placeholder.
		ContactGroupAndUserDTO contactGroupAndUserDTO = (ContactGroupAndUserDTO) baseDTO;
		if (contactGroupAndUserDTO != null) {
			usualContactUserDTOs = new UserStatusSort().sortContacts(contactGroupAndUserDTO.getContactList());
		} else {
			usualContactUserDTOs = new ArrayList<ContactDTO>();
		}
		// The order matters: attach the adapter, hide the spinner, let setNoContact choose between
		// list and placeholder, then end the refresh gesture.
		setAdapter();
		stopLoading();
		setNoContact();
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Long... folderIds) {
		if (Operation.getUsualContactList == operation) {
			if (isResumed()) {
				loadList(baseDTO);
			} else {
				// 保存结果，页面显示时再刷新
				this.baseDTO = baseDTO;
			}
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation, Long... folderIds) {
		if (Operation.getUsualContactList == operation) {
			// The toast is only shown while resumed, but the list is reset and made visible in
			// every case, keeping any earlier rows.
			if (isResumed()) {
				Tools.toast(getContext(), ErrorCenter.OatosError.getErrorToast(baseDTO.getError()));
			}
			stopLoading();
			setAdapter();
			mPullRefreshListView.setVisibility(View.VISIBLE);
			mPullRefreshListView.onRefreshComplete();
		}
	}
	
	@Override
	public void onUsualContactFinsh(BaseDTO baseDTO, long userId, Operation operation) {
		if (Operation.delUsualContact.equals(operation)) {
			new UserProvider(getContext()).setUserIsusualContact(UserPreferences.getEnterpriseId(), userId, false);
			Tools.toast(getContext(), R.string.del_usual_contact_suc);
			if (isResumed()) {
				new GetUsualContactListAsyncTask(this).execute();
			}
		}
	}

	@Override
	public void onUsualContactError(BaseDTO baseDTO, Operation operation) {
		// Add failures are ignored here, and delete failures only show a toast while the fragment
		// is resumed.
		if (Operation.delUsualContact.equals(operation) && isResumed()) {
			Tools.toast(getContext(), ErrorCenter.OatosError.getErrorToast(baseDTO.getError()));
		}
	}

	private class ContactsAdpter extends BaseAdapter {

		private LayoutInflater inflater;

		public ContactsAdpter() {
			// Takes its inflater from the fragment context, so it can only be built once the
			// fragment is attached, which is why it is created in onCreateView.
			inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return usualContactUserDTOs != null ? usualContactUserDTOs.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return usualContactUserDTOs.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Returns the contact's user id, which onItemClick passes to the chat screen.
			return (usualContactUserDTOs.get(position)).getUserDTO().getUserId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ContactsViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.user_item, null);
				holder = new ContactsViewHolder();
				holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
				holder.item_username = (TextView) convertView.findViewById(R.id.item_username);
				holder.item_detail = (TextView) convertView.findViewById(R.id.item_detail);
				holder.state = (ImageView) convertView.findViewById(R.id.status);
				holder.head = (ImageView) convertView.findViewById(R.id.img_head);
				holder.add_contacts_btn = (ImageView) convertView.findViewById(R.id.add_contacts_btn);
				convertView.setTag(holder);
			} else {
				holder = (ContactsViewHolder) convertView.getTag();
			}
			ContactDTO contactUserDTO = (ContactDTO) getItem(position);
			UserDTO userDTO = contactUserDTO.getUserDTO();
			if (userDTO != null) {
				// A non-empty real name becomes the main line with the user name in brackets below
				// it; otherwise the user name is the main line and the bracket line is blank.
				if (userDTO.getRealName()!=null&&!"".equals(userDTO.getRealName())) {
					holder.item_name.setText(userDTO.getRealName());
					if (userDTO.getUserName()!=null) {
						holder.item_username.setText("[" + userDTO.getUserName() + "]");
					} else {
						holder.item_username.setText("");
					}
				} else {
					holder.item_name.setText(userDTO.getUserName());
					holder.item_username.setText("");
				}
				if (userDTO.getSignature() != null) {
					holder.item_detail.setText(userDTO.getSignature());
				} else {
					holder.item_detail.setText("");
				}
				String stateStr = userDTO.getOnlineStatus();
				holder.state.setImageDrawable(OatosTools.getUserState(getContext(), stateStr));
				
				//头像
				loader.asynShowImage(holder.head, userDTO.getIcon(), "f".equals(userDTO.getGender())?R.drawable.woman_avatar : R.drawable.male_avatar);
				// The avatar is tagged with the user id as a Long and the button with the whole
				// UserDTO, so one shared listener can tell the two apart by view id.
				holder.head.setTag(userDTO.getUserId());
				holder.head.setOnClickListener(userItemClick);
				
				// Every row shows the remove icon because this list only holds usual contacts.
				holder.add_contacts_btn.setTag(userDTO);
				holder.add_contacts_btn.setOnClickListener(userItemClick);
				// 显示删除
				holder.add_contacts_btn.setImageResource(R.drawable.cancel_favorite_contacts);
			}
			return convertView;
		}
	}

	class UserInfoItemClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_head:
				// Unboxes the Long user id that getView stored in the avatar's tag.
				long userId = (Long) v.getTag();
				Bundle bundle = new Bundle();
				if (v.getId() == R.id.img_head) {
					// 跳到名片页
					bundle.putLong(ColleagueInfoFragment.USER_ID, userId);
					loadFragment(ColleagueInfoFragment.class, bundle);
				}
				break;
			case R.id.add_contacts_btn: // 删除常用联系人
				UserDTO userDTO = (UserDTO) v.getTag();
				// The delete is sent immediately, with no confirmation dialog, and only when the
				// DTO's flag is set.
				if (userDTO.isUsualContact()) {
					new DelUsualContactAsyncTask(FrequentContactsFragment.this).execute(userDTO.getUserId());
				}
				break;
			default:
				break;
			}
		}
	}

	private class ContactsViewHolder {
		private ImageView add_contacts_btn;
		private ImageView state;
		private TextView item_detail;
		private TextView item_username;
		private TextView item_name;
		private ImageView head;
	}
}
