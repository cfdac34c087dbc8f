/*
 * Shows a one-to-one chat with the colleague whose user ID arrives in the arguments under
 * KEY_RECEIVER, using the local ChatProvider store and the remote service from getOatosService.
 * Stored history is read in pages of 20 into the inner Adapter. Pull-to-refresh prepends further
 * pages, and time-line rows are inserted where history entries are more than a minute apart.
 * Outgoing text is saved to the provider first, then shown, then handed to the service together
 * with the row URI. The service reports delivery results and incoming messages through
 * ChatMessageListenerImpl, which is registered in onResume and removed in onPause. File-notice
 * rows start EntDiskAsyncTask requests, and onFinsh uses the results to open the file or jump to
 * its folder.
 */
package com.galveza.android.app.fragments.chat;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.FragmentManager;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.client.entdisk.EnterpriseFileDTO;
import com.selrolin.oatos.dto.client.entdisk.EnterpriseFolderDTO;
import com.selrolin.oatos.dto.client.msg.EntFileMsgDTO;
import com.selrolin.oatos.dto.client.msg.SingleFileMsgDTO;
import com.selrolin.oatos.dto.client.permission.PermissionDTO;
import com.selrolin.oatos.dto.client.user.UserDTO;
import com.pulltorefresh.lib.PullToRefreshBase;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.SlideMenuController;
import com.galveza.android.app.asynctask.EntDiskAsyncTask;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.DownLoadFileFragment;
import com.galveza.android.app.fragments.colleague.ColleagueInfoFragment;
import com.galveza.android.app.fragments.disc.EnterpriseDiscFragment;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.permission.PermissionCenter;
import com.galveza.android.app.tool.AsynImageLoader;
import com.galveza.android.app.tool.OatosTools;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.dialog.ChatMessageSelectDialog;
import com.galveza.android.application.AppHandler;
import com.galveza.android.business.moudle.ChatMessgeDTO;
import com.galveza.android.business.moudle.EntImageListDTO;
import com.galveza.android.business.provider.ChatProvider;
import com.galveza.android.business.provider.UserProvider;
import com.galveza.android.file.QYFileStore;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.message.NormalMessage;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.process.communication.ChatListener;
import com.galveza.android.provider.module.ChatPad;
import com.galveza.android.support.FileSupport;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;
import com.galveza.android.widget.RouteEntity;
import com.galveza.business.moudle.ListDTOContainer;
import com.galveza.status.constant.Operation;
import com.galveza.util.DateUtil;
import com.galveza.util.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import com.galveza.android.app.fragments.FragmentConst;

public class ChatFragment extends BaseFragment implements View.OnClickListener,
		TextView.OnEditorActionListener, RadioGroup.OnCheckedChangeListener, PullToRefreshBase.OnRefreshListener,
		ChatMessageSelectDialog.OnItemClickListener, AsyncTaskListener {
	/**
	 * Gap in milliseconds (1 × 60 × 1000 = 60000) between two entries that causes a time-line row
	 * to be inserted between them.
	 */
	private static final long timeInterval = 1 * 60 * 1000;
	/**
	 * One listener instance serves the whole fragment life, so the same object is registered again
	 * on every onResume.
	 */
	private ChatMessageListenerImpl listenerImpl = new ChatMessageListenerImpl();

	private ChatProvider chatProvider;
	private UserProvider userProvider;
	/** 聊天对象ID的参数键 */
	public static final String KEY_RECEIVER = "key_receiver";
	//表情
	private GridView facesGridView;

	// 聊天主体
	private PullToRefreshListView mPullRefreshListView;
	private EditText chat_input;
	private Button sent, record, select_form_phone;
	private View file_box;
	private View pictures_box;
	private View video_box;

	/**
	 * Timestamp of the last history entry placed by addChatMessageToAdapter. Zero means "no
	 * reference yet", so the next entry only seeds it. onRecord resets it to zero.
	 */
	private long lasttime;
	/**
	 * Set just before each getShareFile request and read in onFinsh. True means open the fetched
	 * file, false means navigate to its folder. Because it is read only when the result arrives,
	 * it reflects the most recent request.
	 */
	private boolean isOpenFile;
	/**
	 * Time of the latest live message, sent or received. addRecevierMessage and addSendMessage
	 * compare it with the provider's last row to decide on a time-line row.
	 */
	private long livelastime;
	private LayoutInflater inflater;
	/**
	 * Message list adapter. It is created in init, so it stays null until onActivityCreated has
	 * run with a valid receiver.
	 */
	private Adapter adapter;
	private RadioGroup moreRadioGroup;
	/**
	 * Logged-in user, read from UserPreferences in onActivityCreated. History queries and the
	 * right-hand rows depend on it, so it must be set before init.
	 */
	private UserDTO myselfDTO;
	/**
	 * Chat partner looked up in getReceiverId. When it is null the fragment backs out, and
	 * onActivityCreated, onResume and onPause then do nothing with it.
	 */
	private UserDTO userInfoDTO;

	/**
	 * 是否显示更过聊天选项
	 */
	private boolean isShowChatMore;

	/**
	 * 消息监听器，用于接收消息
	 */

	private class ChatMessageListenerImpl extends ChatListener.Stub implements AppHandler.HandleMessage{
		
		/**
		 * Binder callbacks are forwarded through this handler, so adapter and view updates run in
		 * handleMessage rather than on the thread that delivered the callback.
		 */
		private Handler handler = new AppHandler(this);

		@Override
		public void onReceiver(NormalMessage message) throws RemoteException {
			// what 0 carries an incoming NormalMessage as obj.
			handler.sendMessage(handler.obtainMessage(0, message));
		}

		@Override
		public void handleMessage(Message msg) {
			// Dispatches on the codes set by onReceiver (0) and sendListener (1).
			if (msg.what == 0) {
				handlerRecevierMessage((NormalMessage) msg.obj);
			} else if (msg.what == 1) {
				String _id = (String) Uri.parse((String) msg.obj).getPathSegments().get(1);
				// arg1 is 1 for success and -1 for failure, as packed in sendListener.
				setSendMessageState(Integer.parseInt(_id), 1 == msg.arg1);
			}
		}

		@Override
		public void sendListener(String uri, boolean success) throws RemoteException {
			// Packs the boolean into arg1 (1 or -1) and the row URI into obj, for handleMessage
			// code 1.
			handler.sendMessage(handler.obtainMessage(1, success ? 1 : -1, 0, uri));
		}
	}

	/**
	 * 处理接收到的消息
	 * 
	 * @param message
	 */
	private void handlerRecevierMessage(NormalMessage message) {
		// Records the sender's timestamp before the adapter call, because addRecevierMessage
		// compares livelastime with the provider's last row.
		livelastime = message.sendDate.getTime();
		// Marks the stored message identified by message.code as read, before the row is shown.
		chatProvider.updateChatDataReaderByCode(message.code);
		adapter.addRecevierMessage(message.messageBody);
	}

	/**
	 * 设置发送消息状态
	 * 
	 * @param state
	 */
	private void setSendMessageState(long id, boolean state) {
		// Callbacks can arrive before init has built the adapter. In that case the state change is
		// dropped.
		if (adapter != null && adapter.list != null) {
			// Linear scan that stops at the first row with the id. Local rows carry the provider
			// id; time-line rows use -1 and received rows -2 or -3.
			for (ChatMessage message : adapter.list) {
				if (id == message.id) {
					// These exact strings are compared in getView and onLongClick. Only "sendfail"
					// shows the failure icon and offers the resend option.
					message.status = state ? "sendsucess" : "sendfail";
					break;
				}
			}
			// Runs even when no row matched, so the list is redrawn either way.
			adapter.notifyDataSetInvalidated();
		}
	}

	/**
	 * 隐藏软键盘
	 */
	protected void hideSearchSoftInput() {
		// Uses the return button's window token, which is valid only while the fragment's view is
		// attached.
		InputMethodManager inputManager = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(findViewById(R.id.return_button)
				.getWindowToken(), 0);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater
	 * , android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Providers are created here, before getReceiverId, because that method queries
		// userProvider.
		chatProvider = new ChatProvider(getContext());
		userProvider = new UserProvider(getContext());
		// Resize mode lets the input bar stay above the keyboard. onDestroyView switches back to
		// pan mode.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		super.onCreateView(inflater, container, savedInstanceState);

		this.inflater = inflater;

		// Resolves the chat partner before the layout is inflated. When the partner is missing,
		// backFragment is requested but the view is still inflated and returned.
		getReceiverId();
		return inflater.inflate(R.layout.chat, container, false);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			// Registers for the partner's session only while visible, so incoming messages and
			// send results reach listenerImpl only between onResume and onPause.
			if (getOatosService() != null && null != userInfoDTO) {
				getOatosService().registerSession(userInfoDTO.getUserId(),
						listenerImpl);
			}
		} catch (RemoteException e) {
			// A failed registration is only logged. The screen still works for history and
			// sending, but live updates will not arrive.
			e.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
		try {
			// Mirrors onResume, keyed by the same partner user ID.
			if (getOatosService() != null && null != userInfoDTO) {
				getOatosService().unRegisterSession(userInfoDTO.getUserId());
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.Fragment#onDestroyView()
	 */
	@Override
	public void onDestroyView() {
		// Restores the state changed in onCreateView and onActivityCreated: slide-menu touch mode
		// back from 2 to 1, and soft input back to pan.
		super.onDestroyView();
		facesGridView = null;
		setSlidingMenuTouchModeAbove(1);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	}

	/**
	 * 获取聊天对像身份ID
	 */
	private void getReceiverId() {
		Bundle bundle = getArguments();
		// -1 is the "absent" marker, so an argument bundle without KEY_RECEIVER sends the user
		// back.
		long receiverId = bundle.getLong(KEY_RECEIVER, -1);
		if (-1 == receiverId) {
			backFragment();
		} else {
			// The lookup is scoped to the current enterprise ID from UserPreferences. An ID from
			// another enterprise yields null and the fragment backs out.
			userInfoDTO = userProvider.queryUserByUserId(
					UserPreferences.getEnterpriseId(), receiverId);
			if (userInfoDTO == null) {
				backFragment();
			} 
		}
	}

	/**
	 * Binds the views and listeners, creates the message adapter and loads the first page of
	 * history. It needs myselfDTO and userInfoDTO, so it is called only from onActivityCreated
	 * after both are set.
	 */
	private void init() {
		findViewById(R.id.return_button).setOnClickListener(this);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.chat_record_list);
		sent = (Button) findViewById(R.id.sent);
		record = (Button) findViewById(R.id.record);
		select_form_phone = (Button) findViewById(R.id.select_form_phone);
		chat_input = (EditText) findViewById(R.id.chat_input);
		moreRadioGroup = (RadioGroup) findViewById(R.id.moreRadioGroup);
		facesGridView = (GridView) findViewById(R.id.facesGridView);
		video_box = findViewById(R.id.video_box);
		pictures_box = findViewById(R.id.pictures_box);
		file_box = findViewById(R.id.file_box);

		findViewById(R.id.chat_more_button).setOnClickListener(this);
		chat_input.setOnClickListener(this);
		chat_input.setOnEditorActionListener(this);
		sent.setOnClickListener(this);
		record.setOnClickListener(this);
		select_form_phone.setOnClickListener(this);
		moreRadioGroup.setOnCheckedChangeListener(this);

		// The adapter field must exist before getLocalHistoryMessages, which fills it and scrolls
		// to it.
		adapter = new Adapter();
		mPullRefreshListView.setOnRefreshListener(this);
		mPullRefreshListView.getRefreshableView().setAdapter(adapter);
		getLocalHistoryMessages();

		// This local variable shadows the adapter field. The field keeps the message Adapter, and
		// this one only feeds the emoji grid, inserting into chat_input on item click.
		FacesAdapter adapter = new FacesAdapter(getContext(), chat_input);
		facesGridView.setAdapter(adapter);
		facesGridView.setOnItemClickListener(adapter);
	}

	/**
	 * Only toggles visibility. The isShowChatMore flag is kept in step by the callers in onClick.
	 */
	private void showChatMore(boolean isShow) {
		View chat_more = findViewById(R.id.chat_more);
		if(isShow){
			chat_more.setVisibility(View.VISIBLE);
		}else{
			chat_more.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads the first 20 history rows (offset 0) between the user and the partner, then jumps to
	 * the last list row.
	 */
	private void getLocalHistoryMessages() {
		List<ChatMessgeDTO> list = chatProvider.getChatHistroy(
				UserPreferences.getEnterpriseId(), myselfDTO.getUserId(),
				myselfDTO.getUserId(), userInfoDTO.getUserId(), 0, 20);
		// A null result leaves the list empty and does not scroll.
		if (null != list) {
			addChatMessageToAdapter(list);
			listViewToBottom();
		}
	}

	/**
	 * 把数据添加到adapter
	 * 
	 * @param list
	 */
	private int addChatMessageToAdapter(List<ChatMessgeDTO> list) {
		// Drops the head row before the new batch is prepended. This is the time-line header left
		// at the top by the previous batch, so only the new batch's header remains above it.
		adapter.deleteLast();
		List<ChatMessage> messages = new ArrayList<ChatMessage>();
		// Walks the result from its last element to its first. A time-line row is added to
		// messages before a message whenever lasttime exceeds that message's time by more than
		// 60000 ms. For example, lasttime 100000 and a message at 30000 differ by 70000, so a time
		// line is added and lasttime becomes 30000.
		for (int i = list.size() - 1; i >= 0; i--) {
			ChatMessgeDTO dto = list.get(i);
			// Zero is the reset state, so the first entry only seeds lasttime and gets no time
			// line here.
			if (lasttime == 0) {
				lasttime = dto.getTime();
			}else if(lasttime - dto.getTime() > timeInterval){
				lasttime = dto.getTime();
				String message = DateUtil.dateFormart(new Date(dto.getTime()));
				ChatMessage chatMessage = new ChatMessage(-1, 2, message);
				messages.add(chatMessage);
			}
			// Row type comes from getWay: 1 own, 0 partner, 3 partner file notice, -1 other.
			ChatMessage chatMessage = new ChatMessage(dto.getId(), getWay(dto), dto.getBody(), dto.getStatus());
			messages.add(chatMessage);
		}
		// The header time line is built from list.get(0), so the list must hold at least one
		// entry. Because it is appended last and then pushed to the front, it ends up as the top
		// row.
		ChatMessgeDTO dto = list.get(0);
		String message = DateUtil.dateFormart(new Date(dto.getTime()));
		ChatMessage chatMessage = new ChatMessage(-1, 2, message);
		messages.add(chatMessage);
		// Each entry is pushed to the front in turn, so the adapter shows messages in reverse
		// order. The row built from list.get(0) ends above its message.
		adapter.addMessageToFirst(messages);
		// Count of rows added, time lines included. GetChatDataTask uses it as the scroll target.
		return messages.size();
	}

	/**
	 * 根据发送者确定消息的显示类型：1 自己，3 文件提醒，0 对方，-1 其他
	 * 
	 * @param message
	 * @return 消息类型
	 */
	private int getWay(ChatMessgeDTO message) {
		// Sender is compared first with the user and then with the partner. Only partner messages
		// whose type is exactly "SFUpload" become file notices (3).
		return message.getSender() == myselfDTO.getUserId() ? 1 : 
			message.getSender() == userInfoDTO.getUserId() ? ( 
						 "SFUpload".equals(message.getType()) ?
						 3 : 0
					) :  -1;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Mode 2 is set while the chat is shown. onDestroyView sets it back to 1.
		setSlidingMenuTouchModeAbove(2);
		// A missing partner has already triggered backFragment, so the title, myselfDTO and views
		// are left unset.
		if (null == userInfoDTO) {
			return;
		}
		// Prefers the real name. A null or empty real name falls back to the user name.
		if (null != userInfoDTO.getRealName()
				&& !"".equals(userInfoDTO.getRealName())) {
			setTitle(userInfoDTO.getRealName());
		} else {
			setTitle(userInfoDTO.getUserName());
		}

		// Must come before init, because init and getLocalHistoryMessages read myselfDTO.
		myselfDTO = UserPreferences.getUserDTO();

		init();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.return_button:
			hideSearchSoftInput();
			backFragment();
			break;
		case R.id.record:
			onRecord(userInfoDTO.getUserId());
			break;
		case R.id.chat_more_button:
			// Each press flips the panel between shown and hidden.
			isShowChatMore = !isShowChatMore;
			showChatMore(isShowChatMore);
			break;
		// Tapping the input closes the extras panel so the keyboard is not covered. It never opens
		// the panel.
		case R.id.chat_input:
			if(isShowChatMore){
				isShowChatMore = false;
				showChatMore(isShowChatMore);
			}
			break;
		case R.id.sent:
			sendMessage();
			break;
		default:
			break;
		}
	}

	/**
	 * Opens the colleague profile for userId. lasttime is cleared so the next history load starts
	 * its time-line spacing afresh.
	 */
	protected void onRecord(Long userId) {
		Bundle bundle = new Bundle();
		bundle.putShort("key_form", FragmentConst.FORM_SHAREDISK);
		bundle.putLong("User_Id", userId);
		
		loadFragment(ColleagueInfoFragment.class,	bundle);
		lasttime = 0;
	}

	protected void sendMessage() {
		// Whitespace is trimmed, so blank input sends nothing and keeps its text.
		String sendMsg = chat_input.getText().toString().trim();
		if (!"".equals(sendMsg)) {
			long time = System.currentTimeMillis();
			// The row is stored before sending, so it exists and has a URI that the service can
			// report back through sendListener.
			String uri = saveChatHistoryToProvider(
					myselfDTO.getUserId(), userInfoDTO.getUserId(), time, sendMsg, null, "Chat");
			// addSendMessage reads the provider's last row for its id. It must therefore run after
			// the save, so the displayed row carries the id that later state changes look up.
			adapter.addSendMessage(sendMsg);
			// The immediate result covers only the hand-off. A false result marks the row failed
			// at once, and a later sendListener callback can still change it.
			boolean isSendSuc = sendMessageToService(sendMsg, uri);
			if (!isSendSuc) {
				// The id is taken from the row URI's second path segment, the same way
				// handleMessage does it.
				String _id = (String) Uri.parse(uri).getPathSegments().get(1);
				setSendMessageState(Integer.parseInt(_id), false);
			}
			// livelastime is updated only after addSendMessage, so that call still compares
			// against the previous activity time.
			livelastime = time;
			chat_input.setText("");
		}
	}

	/**
	 * 保存聊天信息
	 * 
	 * @param time
	 * @param body
	 */
	protected String saveChatHistoryToProvider(long sender, 
			long receiver, long time, String body, String code, String type) {
		// Bundles enterprise ID, sender, receiver, time, type, body, and code, with myselfDTO's
		// user ID as the last argument.
		ChatMessgeDTO chatMessgeDTO = new ChatMessgeDTO(
				UserPreferences.getEnterpriseId(), sender,
				receiver, time, type, body, null, code, myselfDTO.getUserId());
		Uri uri = chatProvider.saveChatData(chatMessgeDTO);
		// Returns null when the provider did not return a URI.
		return null != uri ? uri.toString() : null;
	}

	/**
	 * 发送融通消息
	 * 
	 * @param messageBody
	 * @param uri
	 * @return
	 */
	protected boolean sendMessageToService(String messageBody, String uri) {
		// Stays false when the service throws a RemoteException, so callers treat a dead
		// connection as a failed send.
		boolean result = false;
		NormalMessage message = new NormalMessage();
		message.sender = UserPreferences.getUserId();
		String name = UserPreferences.getUserName();
		message.fromUser = name;
		message.receiver = userInfoDTO.getUserId();
		message.messageBody = messageBody;
		message.messageType = "Chat";
		try {
			// The row URI travels with the message and comes back in sendListener, so the delivery
			// result can be matched to its row.
			result = getOatosService().sendMessage(message, uri);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Rebuilds the message from the stored row's sender, receiver and body instead of the current
	 * input. Unlike sendMessageToService it leaves fromUser unset.
	 */
	protected boolean reSendMessageToService(ChatMessgeDTO dto, String uri) {
		boolean result = false;
		NormalMessage message = new NormalMessage();
		message.sender = dto.getSender();
		message.receiver = dto.getReceiver();
		message.messageBody = dto.getBody();
		message.messageType = "Chat";
		try {
			result = getOatosService().sendMessage(message, uri);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Decides how to show a shared enterprise file from the support code FileSupport gives for its
	 * guid. A local copy is opened when present; otherwise it is downloaded or, for code 4, passed
	 * to openMedia without a local path.
	 */
	public void openSharedFile(EnterpriseFileDTO entFileDTO) {
		if (FileSupport.supportFile(entFileDTO.getGuid())) {
			// getSupportFile is consulted only after supportFile accepts the guid. Codes not
			// handled below fall to the default branch.
			switch (FileSupport.getSupportFile(entFileDTO.getGuid())) {
			case 3:
			    // For code 3 the cached copy is looked up under the name Tools.convertToPDF
			    // derives from the guid, not under the guid itself.
			    QYFileStore entFileStore = new QYFileStore();
			    QYFile entFile = entFileStore.getEntFile(UserPreferences
			            .getEnterpriseId(), UserPreferences.getUserId(),
			            Tools.convertToPDF(entFileDTO.getGuid()));
			    if (entFile != null && entFile.exists()) {
			        openFile(entFile.getPath(), entFileDTO);
			    } else {
			        downLoadFile(entFileDTO);
			    }
				break;
			case 4:
				QYFileStore store = new QYFileStore();
				QYFile file = store.getEntFile(UserPreferences
						.getEnterpriseId(), UserPreferences.getUserId(), entFileDTO.getGuid());
				if (file != null && file.exists()) {
					openFile(file.getPath(), entFileDTO);
				  } else {
					 // The null local path tells openMedia there is no cached copy.
					 OatosTools.openMedia(getContext(),
							 (short) 1, entFileDTO,
							 entFileDTO.getPermissionDTO(), null);
				  }
				break;

			default:
				QYFileStore fileStore = new QYFileStore();
				QYFile targetFile = fileStore.getEntFile(UserPreferences
						.getEnterpriseId(), UserPreferences.getUserId(),
						entFileDTO.getGuid());
				if (targetFile != null && targetFile.exists()) {
					openFile(targetFile.getPath(), entFileDTO);
				} else {
					downLoadFile(entFileDTO);
				}
				break;
			}
		} else {
			Tools.toast(getActivity(), R.string.non_suport_file);
		}
	}



	/**
	 * 清除碎片栈
	 */
	public void clearFragmentStack() {
		// Pops to the first back-stack entry inclusive, which empties the whole back stack.
		// Nothing happens when it is already empty.
		FragmentManager fm = getActivity().getSupportFragmentManager();
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack(fm.getBackStackEntryAt(0).getId(),
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}
	
	/**
	 * 下载文件
	 */
	private void downLoadFile(EnterpriseFileDTO entFileDTO) {
		// The arguments are read by DownLoadFileFragment under these exact keys.
		Bundle bundle = new Bundle();
		bundle.putShort("key_form", FragmentConst.FORM_SHAREDISK);
		bundle.putSerializable("filedto", entFileDTO);
		bundle.putString("fileParentPath", OatosTools
				.getParentPath(OatosTools.getOperateRouteParentPath(
						getContext(), entFileDTO.getPath())));
		// The image list holds only this file, so an image viewer opened from there has a single
		// item.
		bundle.putSerializable("imageList", getChatFolderImageList(entFileDTO));
		bundle.putSerializable("permissiondto", entFileDTO.getPermissionDTO());
		loadFragment(DownLoadFileFragment.class, bundle);
	}

	/**
	 * Wraps one file in an EntImageListDTO.
	 */
	private EntImageListDTO getChatFolderImageList(EnterpriseFileDTO entFileDTO) {
		EntImageListDTO entImageListDTO = new EntImageListDTO();
		entImageListDTO.getEntImageList().add(entFileDTO);
		return entImageListDTO;
	}

	/**
	 * 打开文件
	 * 
	 * @param targetPath
	 */
	private void openFile(String targetPath, EnterpriseFileDTO entFileDTO) {
		// The parent path is derived from the file's route with OatosTools helpers and passed
		// along so the viewers know the file's folder.
		PermissionDTO permissionDTO = entFileDTO.getPermissionDTO();
		String parentPath = OatosTools.getParentPath(OatosTools
				.getOperateRouteParentPath(getContext(), entFileDTO.getPath()));
		// The support code here is taken from the local path, which can differ from the guid-based
		// code used in openSharedFile. For example, a cached PDF conversion takes the 2/3 branch.
		switch (FileSupport.getSupportFile(targetPath)) {
		case 1:
			EntImageListDTO entImageListDTO = getChatFolderImageList(entFileDTO);
			OatosTools.openImage(this, targetPath, entFileDTO.getName(), 
					(short) 1,
					entFileDTO, permissionDTO, parentPath, entImageListDTO);
			break;
		case 2:
		case 3:
			OatosTools.openPdf(this, targetPath, entFileDTO.getName(),
					(short) 1,
					entFileDTO, permissionDTO, parentPath);
			break;
		case 4:
			OatosTools.openMedia(getContext(),
					(short) 1,
					entFileDTO, permissionDTO, targetPath);
			break;
		case 5:
			OatosTools.openTxt(this, targetPath, entFileDTO.getName(),
					(short) 1,
					entFileDTO, permissionDTO, parentPath);
			break;
		case 6:
			OatosTools.openHtml(this, targetPath, entFileDTO.getName(),
					(short) 1,
					entFileDTO, permissionDTO, parentPath);
			break;
		default:
			Tools.toast(getActivity(), R.string.non_suport_file);
			break;
		}
	}

	/**
	 * Shows only the panel for the checked radio button and hides the other three. An unknown id
	 * leaves all visibility unchanged.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Reads the checked id from the group instead of using checkedId.
		int radioButtonId = group.getCheckedRadioButtonId();
		
		if (radioButtonId == R.id.expressionsRadio) {
			facesGridView.setVisibility(View.VISIBLE);
			pictures_box.setVisibility(View.GONE);
			file_box.setVisibility(View.GONE);
			video_box.setVisibility(View.GONE);
		} else if (radioButtonId == R.id.picturesRadio) {
			facesGridView.setVisibility(View.GONE);
			pictures_box.setVisibility(View.VISIBLE);
			file_box.setVisibility(View.GONE);
			video_box.setVisibility(View.GONE);
		} else if (radioButtonId == R.id.videoRadio) {
			facesGridView.setVisibility(View.GONE);
			pictures_box.setVisibility(View.GONE);
			file_box.setVisibility(View.GONE);
			video_box.setVisibility(View.VISIBLE);
		} else if (radioButtonId == R.id.fileRadio) {
			facesGridView.setVisibility(View.GONE);
			pictures_box.setVisibility(View.GONE);
			file_box.setVisibility(View.VISIBLE);
			video_box.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefresh() {
		// The offset is the number of messages already shown; the time-line rows are not messages.
		int shown = 0;
		for (ChatMessage message : adapter.list) {
			if (message.type != ChatMessage.TIME_LINE) {
				shown++;
			}
		}
		// Requests the next 20 rows starting after those already shown. For example, 20 messages
		// plus 3 time lines on screen gives offset 20.
		new GetChatDataTask().execute(shown, 20);
	}

	private class GetChatDataTask extends
			AsyncTask<Integer, Void, List<ChatMessgeDTO>> {

		/**
		 * Runs the provider query off the UI thread, with params[0] as the offset and params[1] as
		 * the limit.
		 */
		@Override
		protected List<ChatMessgeDTO> doInBackground(Integer... params) {
			List<ChatMessgeDTO> list = chatProvider.getChatHistroy(
					UserPreferences.getEnterpriseId(), myselfDTO.getUserId(),
					myselfDTO.getUserId(), userInfoDTO.getUserId(),
					params[0].intValue(), params[1].intValue());
			return list;
		}

		/**
		 * Runs on the UI thread, where the adapter may be changed.
		 */
		@Override
		protected void onPostExecute(List<ChatMessgeDTO> result) {
			if (null != result) {
				final int curLocation = addChatMessageToAdapter(result);
				listViewToCurrent(curLocation);
			}
			// Always ends the pull indicator, even when the query returned null.
			mPullRefreshListView.onRefreshComplete();
		}

	}

	/**
	 * The keyboard's send action sends the message and consumes the event. Other actions return
	 * false and are left to the default handling.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (EditorInfo.IME_ACTION_SEND == actionId) {
			sendMessage();
			return true;
		}
		return false;
	}

	/**
	 * Holds every row shown in the list: messages and time lines. It also handles avatar and
	 * file-icon clicks and long presses on the rows.
	 */
	private class Adapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {
		/**
		 * A linked list, so history batches can be pushed to the front cheaply.
		 */
		private LinkedList<ChatMessage> list;
		private Adapter() {
			list = new LinkedList<ChatMessage>();
		}

		/** 接收到消息刷新聊天列表 */
		private void addRecevierMessage(String message) {
			// The provider's newest row between the two users decides whether a time-line row goes
			// before the new message.
			ChatMessgeDTO dto = chatProvider.getLastChat(UserPreferences.getEnterpriseId(), 
					myselfDTO.getUserId(), myselfDTO.getUserId(), userInfoDTO.getUserId());
			// A time line is added when livelastime is more than 60000 ms after that row's time,
			// or when there is no stored row at all.
			if (null != dto && livelastime - dto.getTime() > timeInterval) {
				list.add(new ChatMessage(-1, 2, DateUtil
						.dateFormart(new Date(livelastime))));
			} else if (null == dto) {
				list.add(new ChatMessage(-1, 2, DateUtil
						.dateFormart(new Date(livelastime))));
			}
			// The stored row's type decides the display: "SFUpload" gives a file-notice row (id
			// -3, type 3), and anything else a plain partner row (id -2, type 0). These negative
			// ids never match setSendMessageState.
			if("SFUpload".equals(dto.getType())){
				list.add(new ChatMessage(-3, 3, message));
			}else{
				list.add(new ChatMessage(-2, 0, message));
			}
			notifyDataSetInvalidated();
			listViewToBottom();
		}

		/** 添加自己发送的消息 */
		private void addSendMessage(String message) {
			// The last stored row is the one sendMessage has just saved, so its id links the
			// displayed row to its provider entry.
			ChatMessgeDTO dto = chatProvider.getLastChat(UserPreferences.getEnterpriseId(), 
					myselfDTO.getUserId(), myselfDTO.getUserId(), userInfoDTO.getUserId());
			if (null != dto && livelastime - dto.getTime() > timeInterval) {
				list.add(new ChatMessage(-1, 2, DateUtil
						.dateFormart(new Date(livelastime))));
			} else if (null == dto) {
				list.add(new ChatMessage(-1, 2, DateUtil
						.dateFormart(new Date(livelastime))));
			}
			// Own messages always use view type 1, so they get the delivery-status icon.
			list.add(new ChatMessage(dto.getId(), 1, message));
			notifyDataSetInvalidated();
			listViewToBottom();
		}

		/** 添加历史记录 */
		private void addMessageToFirst(List<ChatMessage> chatMessages) {
			// Entries arrive in the order built by addChatMessageToAdapter. Pushing each to the
			// front reverses that order in the list.
			for (ChatMessage chatMessage : chatMessages) {
				list.addFirst(chatMessage);
			}
			notifyDataSetInvalidated();
		}



		/**
		 * Despite its name, this removes the first (top) row. It does so only when more than one
		 * row exists, so a lone row is kept.
		 */
		private void deleteLast() {
			if (list.size() > 1) {
				list.removeFirst();
			}
		}

		@Override
		public int getCount() {
			return null == list ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return null != list ? list.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * The type doubles as the view type, so it must lie in 0..3 to agree with
		 * getViewTypeCount.
		 */
		@Override
		public int getItemViewType(int position) {
			ChatMessage message = list.get(position);
			return message.type;
		}

		/**
		 * One view type per row kind: partner, own, time line, file notice.
		 */
		@Override
		public int getViewTypeCount() {
			return 4;
		}

		/**
		 * Inflates a row layout per type and caches its views in a holder tagged on the row. The
		 * list reuses a recycled view only for the same view type, so the tag cast matches.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChatLeftUserViewHolder leftUserHolder = null;
			ChatRightSelfViewHolder rightSelfHolder = null;
			TimeLineViewHolder timeLineHolder = null;
			RemindNotifyViewHolder remindNotifyHolder = null;
			ChatMessage message = list.get(position);

			Log.e("getView", "type:" + message.type);

			// Only fresh views are inflated. Recycled ones reuse the holder stored in their tag.
			if (null == convertView) {
				switch (message.type) {
				case 0:
					leftUserHolder = new ChatLeftUserViewHolder();
					convertView = inflater.inflate(R.layout.chat_record_item_left,
							null);
					leftUserHolder.icon = (ImageView) convertView
							.findViewById(R.id.icon);
					leftUserHolder.textView = (TextView) convertView
							.findViewById(R.id.text);
					convertView.setTag(leftUserHolder);
					break;
				case 1:
					rightSelfHolder = new ChatRightSelfViewHolder();
					convertView = inflater.inflate(R.layout.chat_record_item_right, 
							null);
					rightSelfHolder.icon = (ImageView) convertView
							.findViewById(R.id.icon);
					rightSelfHolder.textView = (TextView) convertView
							.findViewById(R.id.text);
					rightSelfHolder.senderstatus = (ImageView) convertView
							.findViewById(R.id.senderstatus);
					convertView.setTag(rightSelfHolder);
					break;
				case 2:
					timeLineHolder = new TimeLineViewHolder();
					convertView = inflater.inflate(R.layout.time_line, null);
					timeLineHolder.textView = (TextView) convertView
							.findViewById(R.id.text);
					convertView.setTag(timeLineHolder);
					break;
				case 3:
					remindNotifyHolder = new RemindNotifyViewHolder();
					convertView = inflater.inflate(R.layout.reminded_notify, null);
					remindNotifyHolder.user_icon = (ImageView)convertView.findViewById(R.id.user_icon);
					remindNotifyHolder.remind_layout = (LinearLayout)convertView.findViewById(R.id.remind_layout);
					remindNotifyHolder.remind_file_icon = (ImageView)convertView.findViewById(R.id.remind_file_icon);
					remindNotifyHolder.remind_file_name = (TextView)convertView.findViewById(R.id.remind_file_name);
					convertView.setTag(remindNotifyHolder);
					break;
				default:
					break;
				}

			} else {
				// Picks the holder that matches the type. The row data is bound below in either
				// case.
				switch (message.type) {
				case 0:
					leftUserHolder = (ChatLeftUserViewHolder) convertView.getTag();
					break;
				case 1:
					rightSelfHolder = (ChatRightSelfViewHolder) convertView.getTag();
					break;
				case 2:
					timeLineHolder = (TimeLineViewHolder) convertView.getTag();
					break;
				case 3:
					remindNotifyHolder = (RemindNotifyViewHolder) convertView.getTag();
					break;
				default:
					break;
				}
			}

			// Exactly one holder is non-null, chosen by type. Avatars carry a user ID tag for
			// onClick, and text views carry the position tag that onLongClick reads.
			if (null != leftUserHolder) {
				leftUserHolder.icon.setTag(userInfoDTO.getUserId());
				leftUserHolder.icon.setOnClickListener(this);
				leftUserHolder.textView.setText(Html.fromHtml(message.message));
				leftUserHolder.textView.setTag(Integer.valueOf(position));
				leftUserHolder.textView.setOnLongClickListener(this);
				loader.asynShowImage(leftUserHolder.icon, userInfoDTO.getIcon(),
								"f".equals(userInfoDTO.getGender()) ? 
										R.drawable.woman_avatar
										: R.drawable.male_avatar);
			} else if (null != rightSelfHolder) {
				// Only the exact status "sendfail" shows the failure icon. A null status or a
				// success hides it.
				if (null != message.status && message.status.equals("sendfail")) {
					rightSelfHolder.senderstatus.setVisibility(View.VISIBLE);
				} else {
					rightSelfHolder.senderstatus.setVisibility(View.GONE);
				}
				rightSelfHolder.icon.setTag(myselfDTO.getUserId());
				rightSelfHolder.textView.setText(Html.fromHtml(message.message));
				rightSelfHolder.textView.setTag(Integer.valueOf(position));
				rightSelfHolder.textView.setOnLongClickListener(this);
				loader.asynShowImage(rightSelfHolder.icon, myselfDTO.getIcon(),
						"f".equals(myselfDTO.getGender()) ? 
								R.drawable.woman_avatar
								: R.drawable.male_avatar);
			} else if (null != timeLineHolder) {
				timeLineHolder.textView.setText(Html.fromHtml(message.message));
			}else if(remindNotifyHolder != null){
				// File-notice bodies are JSON. Only the first entry of msgList is shown and made
				// clickable. If parsing yields null, the row's views keep whatever they showed
				// before.
				EntFileMsgDTO entFileMsgBody = JSON.fromJsonAsObject(message.message, EntFileMsgDTO.class);
				if(entFileMsgBody !=null){
					SingleFileMsgDTO singleFileMsgDTO = entFileMsgBody.getMsgList().get(0);
					remindNotifyHolder.remind_file_icon.setImageDrawable(
							OatosTools.getFileTypeIcon(getActivity(), Tools.fileType(singleFileMsgDTO.getName())));
					remindNotifyHolder.remind_file_icon.setTag(singleFileMsgDTO);
					remindNotifyHolder.remind_file_icon.setOnClickListener(this);
					remindNotifyHolder.remind_file_name.setText((singleFileMsgDTO.getName()));
					remindNotifyHolder.remind_layout.setTag(Integer.valueOf(position));
					remindNotifyHolder.remind_layout.setOnLongClickListener(this);
					remindNotifyHolder.user_icon.setTag(userInfoDTO.getUserId());
					remindNotifyHolder.user_icon.setOnClickListener(this);
					loader.asynShowImage(remindNotifyHolder.user_icon, userInfoDTO.getIcon(),
							"f".equals(userInfoDTO.getGender()) ? 
									R.drawable.woman_avatar
									: R.drawable.male_avatar);
				}
			}
			return convertView;
		}

		@Override
		public boolean onLongClick(View v) {
			// The position tag was set in getView, so it matches the adapter index of the
			// long-pressed row.
			int position = (Integer) v.getTag();
			ChatMessage chatMessage = (ChatMessage) adapter.getItem(position);
			ChatMessageSelectDialog dialog = null;
			// Failed rows get a dialog built with the extra true flag. Other rows use the shorter
			// constructor.
			if (null != chatMessage.status &&
					chatMessage.status.equalsIgnoreCase("sendfail")) {
				dialog = new ChatMessageSelectDialog(getContext(), 
						chatMessage.type, true, position, ChatFragment.this);
			} else {
				dialog = new ChatMessageSelectDialog(getContext(), 
						chatMessage.type, position, ChatFragment.this);
			}
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			dialog.show();
			// Returns false, so the long press is not reported as consumed.
			return false;
		}

		/**
		 * Avatar taps open the profile of the user ID stored in the tag. A file-icon tap fetches
		 * the shared file and sets isOpenFile, so onFinsh opens it.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.user_icon:
			case R.id.icon:
				onRecord((Long) v.getTag());
				break;
			case R.id.remind_file_icon:
				SingleFileMsgDTO singleFileMsgDTO = (SingleFileMsgDTO)v.getTag();
				if (singleFileMsgDTO != null && singleFileMsgDTO.getFileId()!=null) {
					isOpenFile = true;
					new EntDiskAsyncTask(ChatFragment.this,Operation.getShareFile)
						.execute(ParamTool.getFileIdParam(singleFileMsgDTO.getFileId()));
				} 
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Handles the choice made in ChatMessageSelectDialog for the row at position. Resend on a file
	 * notice fetches the file with isOpenFile false, which leads onFinsh to the folder jump. Copy
	 * on a file notice opens it.
	 */
	@Override
	public boolean onItemClick(View item, int position) {
		ChatMessage chatMessage = (ChatMessage) adapter.getItem(position);
		switch (item.getId()) {
		case R.id.chat_resent:
			switch (chatMessage.type) {
			case 3:
				EntFileMsgDTO entFileMsgBody = JSON.fromJsonAsObject(chatMessage.message, EntFileMsgDTO.class);
				if(entFileMsgBody !=null){
					SingleFileMsgDTO singleFileMsgDTO = entFileMsgBody.getMsgList().get(0);
					if (singleFileMsgDTO != null && singleFileMsgDTO.getFileId()!=null) {
						isOpenFile = false;
						new EntDiskAsyncTask(ChatFragment.this,Operation.getShareFile)
							.execute(ParamTool.getFileIdParam(singleFileMsgDTO.getFileId()));
					} 
				}
				break;

			default:
				// Rebuilds the row URI from the adapter row id, so only rows whose id is a real
				// provider id can be found.
				Uri uri = ContentUris.withAppendedId(ChatPad.ChatData.CONTENT_URI, chatMessage.id); 
				ChatMessgeDTO dto = chatProvider.getChatData(uri);
				if (null != dto) {
					boolean isReSendSuc = reSendMessageToService(dto, uri.toString());
					// The row is marked with the immediate result before any callback arrives.
					// sendListener may later overwrite that state.
					setSendMessageState(chatMessage.id, isReSendSuc);
				}
				break;
			}
			break;
		case R.id.chat_copy:
			switch (chatMessage.type) {
			case 3:
				EntFileMsgDTO entFileMsgBody = JSON.fromJsonAsObject(chatMessage.message, EntFileMsgDTO.class);
				if(entFileMsgBody !=null){
					SingleFileMsgDTO singleFileMsgDTO = entFileMsgBody.getMsgList().get(0);
					if (singleFileMsgDTO != null && singleFileMsgDTO.getFileId()!=null) {
						// Copy on a file notice opens the file rather than copying text.
						isOpenFile = true;
						new EntDiskAsyncTask(ChatFragment.this,Operation.getShareFile)
							.execute(ParamTool.getFileIdParam(singleFileMsgDTO.getFileId()));
					} 
				}
				break;
			default:
				// Copies the text with HTML markup stripped by Html.fromHtml.
				ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE); 
				cmb.setText(Html.fromHtml(chatMessage.message));
				Tools.toast(getContext(), R.string.copy_success);
				break;
			}
			break;
		}
		return false;
	}

	/**
	 * Shared by all rows to load avatars asynchronously, using a gender-based default drawable.
	 */
	protected AsynImageLoader loader = new AsynImageLoader();

	private class TimeLineViewHolder{
		private TextView textView;
	}

	private class ChatLeftUserViewHolder{
		private ImageView icon;
		private TextView textView;
	}

	private class ChatRightSelfViewHolder{
		private ImageView icon;
		private TextView textView;
		private ImageView senderstatus;
	}
	
	private class RemindNotifyViewHolder{
		private ImageView user_icon;
		private LinearLayout remind_layout;
		private ImageView remind_file_icon;
		private TextView remind_file_name;
	}

	/**
	 * @param baseDTO
	 */
	private void jumpToLocation(BaseDTO baseDTO) {
		// Expects the getParentEntFoldersByFile result, a container of the file's parent folders.
		ListDTOContainer<EnterpriseFolderDTO> folders = (ListDTOContainer<EnterpriseFolderDTO>)baseDTO;
		ArrayList<RouteEntity> list = new ArrayList<RouteEntity>();
		for(EnterpriseFolderDTO entFolderDTO:folders.getListDTO()){
			RouteEntity routeEntity = new RouteEntity(entFolderDTO.getName(), entFolderDTO);
			list.add(routeEntity);
		}
		// The enterprise root is appended after the parents. The reverse then puts it first. For
		// example, folders [A, B] become [A, B, root] and then [root, B, A].
		RouteEntity routeEntity = new RouteEntity(
				getString(R.string.enterprise_files), OatosTools.getEntRootFolderDTO(getContext()));
		list.add(routeEntity);
		Collections.reverse(list); 
		
		// Hands the route to EnterpriseDiscFragment through this shared map key.
		SaveRouteData.getInstance().getMap().put("enterprise_main_data_list", list);
		// The back stack is emptied first, so the disk fragment replaces the chat instead of
		// stacking on it. Menu entry 0 is then selected in the sliding menu.
		clearFragmentStack();
		loadFragment(EnterpriseDiscFragment.class);
		((SlideMenuController)getActivity()).setMenuSelete(0);
	}
	

	/**
	 * 调整到最后
	 */
	private void listViewToBottom() {
		// Selects the last row. On an empty list this passes -1.
		mPullRefreshListView.getRefreshableView().setSelection(
				adapter.getCount() - 1);
	}

	/**
	 * 调整到当前位置
	 * 
	 * @param curLocation
	 */
	private void listViewToCurrent(int curLocation) {
		// curLocation is the number of rows just prepended. For example, 21 new rows selects index
		// 22, near the point where the earlier rows begin.
		mPullRefreshListView.getRefreshableView().setSelection(
				curLocation + 1);
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Long... folderIds) {
		switch (operation) {
		// With isOpenFile set, the file is opened only if makeNoReadPermissionToast reports that
		// read permission exists. Otherwise a second request fetches the file's parent folders for
		// jumpToLocation.
		case getShareFile:
			EnterpriseFileDTO entFileDTO = (EnterpriseFileDTO) baseDTO;
			if (isOpenFile) {
				boolean isNotReadPermission = PermissionCenter.getInstance()
				.makeNoReadPermissionToast(getContext(),entFileDTO.getPermissionDTO());
				if(!isNotReadPermission){
					if (null != entFileDTO) {
						openSharedFile(entFileDTO);
					}
				}
			} else {
				if (null != entFileDTO) {
					new EntDiskAsyncTask(ChatFragment.this,Operation.getParentEntFoldersByFile)
						.execute(ParamTool.getFileIdParam(entFileDTO.getFileId()));
				}
			}
			break;
		case getParentEntFoldersByFile:
			jumpToLocation(baseDTO);
			break;
		}
		
	}

	/**
	 * Every failed EntDiskAsyncTask request shows the toast that ErrorCenter maps from the error
	 * code, whatever the operation.
	 */
	@Override
	public void onError(BaseDTO baseDTO, Operation operation, Long... folderIds) {
		Tools.toast(getContext(),
				ErrorCenter.OatosError.getErrorToast(baseDTO.getError()));
		
	}
}
