package com.galveza.android.app.fragments.colleague;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.user.UserDTO;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.chat.ChatFragment;
import com.galveza.android.app.tool.AsynImageLoader;
import com.galveza.android.business.moudle.ChatMessgeDTO;
import com.galveza.android.business.provider.ChatProvider;
import com.galveza.android.business.provider.UserProvider;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.util.Log;
import com.galveza.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;

/**
 * The messages tab of ColleaguesFragment: the recent conversations, newest first (the ChatSession
 * order the service keeps), each with its last message and the count of unread messages. Tapping
 * one opens the chat.
 * <p>
 * Arguments (ColleaguesFragment's own, from a notification): "messages_chat" the sender id as a
 * String, whose chat is opened at once.
 */
public class MessagesFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private static final String TAG = "MessagesFragment";

	private ListView listView;
	private MessagesAdapter adapter;
	private List<Session> sessions = new ArrayList<Session>();

	protected final AsynImageLoader loader = new AsynImageLoader();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.messages, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView = (ListView) findViewById(R.id.listview);
		listView.setEmptyView(findViewById(R.id.empty_title));
		adapter = new MessagesAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Runs once the list exists, so the messages tab sits under the chat on return.
		openChatFromNotification();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Coming back from a chat: its messages are read now.
		loadSessions();
	}

	@Override
	public void onDestroyView() {
		listView = null;
		adapter = null;
		super.onDestroyView();
	}

	/**
	 * A notification of one conversation names its sender; the key is taken off the arguments
	 * (shared with ColleaguesFragment) so that coming back does not open the chat again.
	 */
	private void openChatFromNotification() {
		Bundle args = getArguments();
		if (args == null || args.getString(ColleaguesFragment.TAB_MESSAGES_CHAT) == null) {
			return;
		}
		String sender = args.getString(ColleaguesFragment.TAB_MESSAGES_CHAT);
		// Removed before parsing, so a value that does not parse is not tried again either.
		args.remove(ColleaguesFragment.TAB_MESSAGES_CHAT);
		try {
			gotoChatFragment(Long.parseLong(sender));
		} catch (NumberFormatException e) {
			Log.e(TAG, "messages_chat " + sender, e);
		}
	}

	private void gotoChatFragment(long receiver) {
		Bundle bundle = new Bundle();
		bundle.putLong(ChatFragment.KEY_RECEIVER, receiver);
		loadFragment(ChatFragment.class, bundle);
	}

	/**
	 * Reads the conversations of the current user from the local chat tables.
	 */
	private void loadSessions() {
		// Also called from update, which can arrive after onDestroyView has cleared the adapter.
		if (adapter == null) {
			return;
		}
		long ent = UserPreferences.getEnterpriseId();
		long me = UserPreferences.getUserId();
		ChatProvider chatProvider = new ChatProvider(getContext());
		UserProvider userProvider = new UserProvider(getContext());
		List<Session> list = new ArrayList<Session>();
		// The ids come in the order of the sessions, which is the order shown.
		List<Long> ids = chatProvider.getUserChatSession(ent, me);
		if (ids != null) {
			for (Long id : ids) {
				Session session = new Session();
				session.userId = id;
				session.user = userProvider.queryUserByUserId(ent, id);
				session.lastChat = chatProvider.getLastChat(ent, me, me, id);
				List<ChatMessgeDTO> unread = chatProvider.queryUnReadChatBySender(id, me);
				// A null unread list counts as none.
				session.unread = unread != null ? unread.size() : 0;
				list.add(session);
			}
		}
		// The list is built in full and then swapped in, so the adapter never sees a half-filled
		// list.
		sessions = list;
		adapter.notifyDataSetChanged();
	}

	/**
	 * The service's chat list changed (a message came or went): read the conversations again.
	 */
	@Override
	public void update(Observable observable, Object data) {
		super.update(observable, data);
		// While not resumed the change is skipped; onResume reads everything again, so nothing is
		// lost.
		if (isResumed()) {
			loadSessions();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions index sessions directly; the list has no header views.
		gotoChatFragment(sessions.get(position).userId);
	}

	/**
	 * One conversation: the colleague (null when not in the local user table), the last message
	 * either way and the count of messages from them not yet read.
	 */
	private static class Session {
		private long userId;
		private UserDTO user;
		private ChatMessgeDTO lastChat;
		private int unread;
	}

	private class MessagesAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public MessagesAdapter() {
			inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return sessions.size();
		}

		@Override
		public Object getItem(int position) {
			return sessions.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is the colleague's user id, not the position.
			return sessions.get(position).userId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.colleague_one_list, parent, false);
				holder = new ViewHolder();
				holder.head = (ImageView) convertView.findViewById(R.id.img_head);
				holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
				holder.item_detail = (TextView) convertView.findViewById(R.id.item_detail);
				holder.message_time = (TextView) convertView.findViewById(R.id.message_time);
				holder.visble_num = (TextView) convertView.findViewById(R.id.visble_num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Session session = sessions.get(position);
			UserDTO userDTO = session.user;
			if (userDTO != null) {
				// An empty real name falls back to the user name.
				if (userDTO.getRealName() != null && !"".equals(userDTO.getRealName())) {
					holder.item_name.setText(userDTO.getRealName());
				} else {
					holder.item_name.setText(userDTO.getUserName());
				}
				loader.asynShowImage(holder.head, userDTO.getIcon(),
						"f".equals(userDTO.getGender()) ? R.drawable.woman_avatar : R.drawable.male_avatar);
			} else {
				// A colleague missing from the local user table is shown by id with the default
				// avatar.
				holder.item_name.setText(String.valueOf(session.userId));
				holder.head.setImageResource(R.drawable.male_avatar);
			}
			ChatMessgeDTO lastChat = session.lastChat;
			if (lastChat != null) {
				// A shared-file notice's body is data, not text.
				if ("SFUpload".equals(lastChat.getType())) {
					holder.item_detail.setText(getString(R.string.sfupload).trim());
				} else {
					holder.item_detail.setText(lastChat.getBody() != null ? Html.fromHtml(lastChat.getBody()) : "");
				}
				// Date(long) takes milliseconds since the epoch.
				holder.message_time.setText(DateUtil.dateFormart(new Date(lastChat.getTime())));
			} else {
				holder.item_detail.setText("");
				holder.message_time.setText("");
			}
			if (session.unread > 0) {
				holder.visble_num.setVisibility(View.VISIBLE);
				// Kept as a string; setText(int) would read the count as a resource id.
				holder.visble_num.setText("" + session.unread);
			} else {
				holder.visble_num.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	private class ViewHolder {
		private ImageView head;
		private TextView item_name;
		private TextView item_detail;
		private TextView message_time;
		private TextView visble_num;
	}
}
