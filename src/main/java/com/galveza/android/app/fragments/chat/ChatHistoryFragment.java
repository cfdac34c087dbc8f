/*
 * Shows the stored chat history between the signed-in user and one other user, whose id arrives as
 * a fragment argument. onActivityCreated resolves that user, wires the views and loads the first
 * page of 20 messages. Pulling the list starts a background task for the next 20, using the number
 * of real messages already shown as the offset. addChatMessageToAdapter turns each page into
 * ChatMessage rows, inserting time line rows where messages are more than a minute apart, and
 * prepends them to the inner Adapter. The Adapter picks one of four row layouts from each row's
 * type; lasttime, userDTO and myselfDTO are shared by all these steps.
 */
package com.galveza.android.app.fragments.chat;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.msg.EntFileMsgDTO;
import com.selrolin.oatos.dto.client.msg.SingleFileMsgDTO;
import com.selrolin.oatos.dto.client.user.UserDTO;
import com.pulltorefresh.lib.PullToRefreshBase;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.tool.AsynImageLoader;
import com.galveza.android.app.tool.OatosTools;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.business.moudle.ChatMessgeDTO;
import com.galveza.android.business.provider.ChatProvider;
import com.galveza.android.business.provider.UserProvider;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.Tools;
import com.galveza.util.DateUtil;
import com.galveza.util.JSON;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class ChatHistoryFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener,
        View.OnClickListener, TextWatcher {

    /**
     * Argument key for the other user's id as a long; when the key is absent it reads as -1 and
     * the fragment goes back.
     */
    public static final String KEY_RECEIVER = "key_receiver";

    private UserProvider userProvider;

    private UserDTO userDTO;

    private LayoutInflater inflater;

    private Button return_button;

    private Button clear_chat_history;

    private Button search_button;

    private Button cancel_search_button;

    private ImageView operating_button;

    private EditText search_edit;

    private PullToRefreshListView mPullRefreshListView;

    private Adapter adapter;

    private ChatProvider chatProvider;

    private UserDTO myselfDTO;

    /**
     * Gap in milliseconds (60000, one minute) that must separate a message from the last anchoring
     * time before a time line row is inserted.
     */
    private static final long timeInterval = 60 * 1000;
    
    /**
     * Time of the message that most recently opened a time span: the first message processed, then
     * each message given a time line; 0 means none yet. It persists across pages, so a refresh
     * compares against the previous page.
     */
    private long lasttime;

    protected AsynImageLoader loader = new AsynImageLoader();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Kept because the inner Adapter inflates its row layouts with this inflater.
        this.inflater = inflater;
        userProvider = new UserProvider(getContext());
        // The providers are created here, before onActivityCreated and the refresh task use them.
        chatProvider = new ChatProvider(getContext());
        View view = inflater.inflate(R.layout.chat_history, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before the title is set, since userDTO is read right after; if the argument or
        // user is missing this only starts going back and returns, so the rest is skipped when
        // userDTO is null.
        getReceiverId();
        if (userDTO == null)
            return;
        // The real name is the title unless it is null or empty, in which case the user name is
        // used.
        if (userDTO.getRealName() != null && !"".equals(userDTO.getRealName()))
            setTitle(userDTO.getRealName());
        else
            setTitle(userDTO.getUserName());
        // Must be set before any page is loaded, since getWay and the row binding use both users.
        myselfDTO = UserPreferences.getUserDTO();
        return_button = (Button) findViewById(R.id.return_button);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.chat_record_list);
        clear_chat_history = (Button) findViewById(R.id.clear_chat_history);
        search_button = (Button) findViewById(R.id.search_button);
        cancel_search_button = (Button) findViewById(R.id.cancel_search_button);
        operating_button = (ImageView) findViewById(R.id.operating_button);
        search_edit = (EditText) findViewById(R.id.search_edit);
        adapter = new Adapter();
        mPullRefreshListView.setOnRefreshListener(this);
        mPullRefreshListView.getRefreshableView().setAdapter(adapter);
        clear_chat_history.setOnClickListener(this);
        return_button.setOnClickListener(this);
        search_button.setOnClickListener(this);
        cancel_search_button.setOnClickListener(this);

        // Runs only after the adapter is attached, because the rows go straight into it.
        getLocalHistoryMessages();
    }

    private void getReceiverId() {
        // -1 is the default when the argument was not supplied.
        long receiver = getArguments().getLong(KEY_RECEIVER, -1);
        if (-1 == receiver) {
            backFragment();
            return;
        }

        // Looks the other user up within the current enterprise; a null result also leads back.
        userDTO = userProvider.queryUserByUserId(UserPreferences.getEnterpriseId(), receiver);

        if (userDTO == null) {
            backFragment();
            return;
        }
    }

    private void getLocalHistoryMessages() {

        // First page: offset 0, 20 messages, with the signed-in user's id passed in both of the
        // first two user positions and the other user's id after them.
        List<ChatMessgeDTO> data = chatProvider.getChatHistroy(UserPreferences.getEnterpriseId(), myselfDTO.getUserId(), myselfDTO.getUserId(),
                userDTO.getUserId(), 0, 20, true);

        if (data != null){
            addChatMessageToAdapter(data);
            // After the first page, the row for the last item of data is at the bottom, so the
            // list scrolls there.
            listViewToBottom();
        }
            
    }

    private int addChatMessageToAdapter(List<ChatMessgeDTO> data) {
    	 // Removes the head row, which is the time line appended for index 0 of the previous page,
    	 // so only the topmost page keeps a leading time line; with one row or none nothing is
    	 // removed.
    	 adapter.deleteLast();
        List<ChatMessage> msgs = new ArrayList<ChatMessage>();
        // Walks data from its last index down to 0; because addMessageToFirst then pushes each row
        // onto the front, the list ends up in the order of data, index 0 at the top.
        for (int i = data.size() - 1; i >= 0; i--) {
            ChatMessgeDTO msg = data.get(i);
            
            if(lasttime == 0){
            	lasttime = msg.getTime();
            }else{
            	// Example: lasttime 1,000,000 and this message at 900,000 differ by 100,000 >
            	// 60,000, so a time line with 900,000's date is added and lasttime becomes
            	// 900,000; a next message at 880,000 differs by 20,000 and gets none. After
            	// reversal the time line sits just below this message.
            	if(lasttime - msg.getTime() > timeInterval){
            		lasttime = msg.getTime();
            		String date= DateUtil.dateFormart(new Date(msg.getTime()));
            		ChatMessage timeLine = new ChatMessage(-1, 
            				ChatMessage.TIME_LINE, date);
            		msgs.add(timeLine);
            	}
            }
            // The type from getWay selects the row layout; body and status are copied unchanged.
            ChatMessage message = new ChatMessage(msg.getId(), getWay(msg), msg.getBody(), msg.getStatus());
            msgs.add(message);
        }
        // The item at index 0 always gets a time line, added last to msgs, so it becomes the first
        // row of the list.
        ChatMessgeDTO msg = data.get(0);
		String date= DateUtil.dateFormart(new Date(msg.getTime()));
		ChatMessage timeLine = new ChatMessage(-1,
				ChatMessage.TIME_LINE, date);
		msgs.add(timeLine);
        adapter.addMessageToFirst(msgs);
        // Row count including time lines, used by the refresh path to position the list after
        // prepending.
        return msgs.size();
    }

    /**
     * Own messages become right-hand rows; the other user's become left-hand rows, except type
     * "SFUpload", which shows as a file notice; any other sender yields -1.
     */
    private int getWay(ChatMessgeDTO msg) {
        if (msg.getSender() == myselfDTO.getUserId()) {
            return ChatMessage.SENDER;
        } else if (msg.getSender() == userDTO.getUserId()) {
        	if("SFUpload".equals(msg.getType()))
        		return ChatMessage.REMIND_NOTIFY;
            return ChatMessage.RECEVIER;
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_button: {
                backFragment();
            }
                break;
            case R.id.search_button:
                enabledSearch(true);
                break;
            case R.id.cancel_search_button:
                enabledSearch(false);
                break;
            case R.id.clear_chat_history: {
                clearChatHistory();
            }
                break;
            default:
                break;
        }
    }

    private void clearChatHistory() {
        // Nothing is deleted unless the dialog's enter button is pressed.
        final AlertButtonDialog dialog = new AlertButtonDialog(getContext(), getString(R.string.clear_chat_history), getString(R.string.confirm_clear_chat_history));
        dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

            @Override
            public void onClick() {
                // Deletes the stored history for this pair of users, then empties the shown rows.
                chatProvider.clearChatHistroy(UserPreferences.getEnterpriseId(), userDTO.getUserId(), myselfDTO
                        .getUserId());
                adapter.clearData();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * con true shows the search field and cancel button, hides the other title bar buttons and
     * opens the keyboard; false empties the field, restores the buttons and closes the keyboard.
     */
    protected void enabledSearch(boolean con) {
        InputMethodManager inputManager = (InputMethodManager) search_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (con) {
            search_edit.setVisibility(View.VISIBLE);
            cancel_search_button.setVisibility(View.VISIBLE);
            operating_button.setVisibility(View.GONE);
            search_button.setVisibility(View.GONE);
            // The field has to be focusable and focused for showSoftInput to open the keyboard on
            // it.
            search_edit.setFocusable(true);
            search_edit.setFocusableInTouchMode(true);
            search_edit.requestFocus();
            search_edit.addTextChangedListener(this);
            return_button.setVisibility(View.GONE);            
            inputManager.showSoftInput(search_edit, 0);
        } else {
            search_edit.setText("");
            search_edit.setVisibility(View.GONE);
            cancel_search_button.setVisibility(View.GONE);
            operating_button.setVisibility(View.VISIBLE);
            search_button.setVisibility(View.VISIBLE);
            return_button.setVisibility(View.VISIBLE);
            // The keyboard is closed through the cancel button's window token, which belongs to
            // the same window as the field.
            inputManager.hideSoftInputFromWindow(cancel_search_button.getWindowToken(), 0);
        }
    }

    /**
     * Pops the first back stack entry inclusive, which clears the whole stack; does nothing when
     * it is already empty.
     */
    public void clearFragmentStack() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(),
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    /**
     * The three TextWatcher callbacks are empty, so typing in the search field does not change the
     * list.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private class Adapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {

        /**
         * Rows in display order, index 0 at the top; older pages are pushed onto the front.
         */
        private LinkedList<ChatMessage> list = new LinkedList<ChatMessage>();

        /**
         * Each row goes to the front in turn, so the rows land in the reverse of msgs;
         * invalidating makes the list rebuild its views.
         */
        private void addMessageToFirst(List<ChatMessage> msgs) {
            for (ChatMessage msg : msgs)
                list.addFirst(msg);
            notifyDataSetInvalidated();
        }

        /**
         * Removes the first row, not the last, and leaves a single remaining row in place.
         */
        private void deleteLast(){
        	if(list.size() > 1)
				list.removeFirst();
        }
        
        private boolean clearData() {
            list.clear();
            notifyDataSetInvalidated();
            return true;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list != null ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        
        /**
         * The row type serves as the view type, so a recycled view always comes from a row of the
         * same type and the tag casts in getView match.
         */
        public int getItemViewType(int position) {
        	ChatMessage cMessage = list.get(position);
             return cMessage.type;
         }
        
        /**
         * Four view types, matching the type values 0 to 3 of ChatMessage.
         */
        public int getViewTypeCount() {
            return 4;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	ChatMessage cMessage = list.get(position);
        	ChatLeftUserViewHolder viewHolder = null;
        	ChatRightSelfViewHolder selfViewHolder = null;
        	TimeLineViewHolder timeLine = null;
        	RemindNotifyViewHolder remindNotifyHolder = null;
            // A new view is inflated for the row's type with its holder stored as the tag; a
            // recycled view hands back its tag. Exactly one holder is then non-null and selects
            // the binding below.
            if (convertView == null) {
            		switch(cMessage.type){
            		case ChatMessage.RECEVIER:
            			viewHolder = new ChatLeftUserViewHolder();
            		convertView = inflater.inflate(R.layout.chat_record_item_left, null);
                	viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
                    viewHolder.textView = (TextView) convertView.findViewById(R.id.text);
                    convertView.setTag(viewHolder);
                    break;
            		case ChatMessage.SENDER:
            			selfViewHolder = new ChatRightSelfViewHolder();
            			convertView = inflater.inflate(R.layout.chat_record_item_right, null);
            			selfViewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            			selfViewHolder.textView = (TextView) convertView.findViewById(R.id.text);
            			convertView.setTag(selfViewHolder);
            			break;
            		case ChatMessage.TIME_LINE:
            			timeLine = new TimeLineViewHolder();
            			convertView = inflater.inflate(R.layout.time_line, null);
            			timeLine.textView = (TextView) convertView.findViewById(R.id.text);
            			convertView.setTag(timeLine);
            			break;
            		case ChatMessage.REMIND_NOTIFY:
            			remindNotifyHolder = new RemindNotifyViewHolder();
            			convertView = inflater.inflate(R.layout.reminded_notify, null);
            			remindNotifyHolder.user_icon = (ImageView) convertView.findViewById(R.id.user_icon);
            			remindNotifyHolder.remind_file_icon = (ImageView) convertView.findViewById(R.id.remind_file_icon);
            			remindNotifyHolder.remind_file_name = (TextView) convertView.findViewById(R.id.remind_file_name);
            			convertView.setTag(remindNotifyHolder);
            		}
            } else {
            	switch(cMessage.type){
            	case ChatMessage.RECEVIER:
            		viewHolder = (ChatLeftUserViewHolder) convertView.getTag();
            		break;
            	case ChatMessage.SENDER:
            		selfViewHolder = (ChatRightSelfViewHolder) convertView.getTag();
            		break;
            	case ChatMessage.TIME_LINE:
            		timeLine = (TimeLineViewHolder) convertView.getTag();
            		break;
            	case ChatMessage.REMIND_NOTIFY:
            		remindNotifyHolder = (RemindNotifyViewHolder) convertView.getTag();
            		break;
            	}
            }
            if(viewHolder!= null){
            	// The icon is tagged with the other user's id before the async load; the default
            	// avatar is the woman image when gender is "f" and the male image otherwise.
            	viewHolder.icon.setTag(userDTO.getUserId());
                viewHolder.textView.setText(Html.fromHtml(cMessage.message));
                loader.asynShowImage(viewHolder.icon , userDTO.getIcon(), "f".equals(userDTO.getGender())?R.drawable.woman_avatar:R.drawable.male_avatar);
            }else if(selfViewHolder != null){
            	// Message bodies are rendered as HTML; own rows show the signed-in user's icon
            	// with the same gender rule.
            	selfViewHolder.textView.setText(Html.fromHtml(cMessage.message));
            	selfViewHolder.icon.setTag(myselfDTO.getUserId());
            	loader.asynShowImage(selfViewHolder.icon , myselfDTO.getIcon(), "f".equals(myselfDTO.getGender())?R.drawable.woman_avatar:R.drawable.male_avatar);
            }else if(timeLine != null){
            	timeLine.textView.setText(Html.fromHtml(cMessage.message));
            }else if(remindNotifyHolder != null){
            	// File notice bodies are JSON; the first entry of the message list supplies the
            	// file name, whose file type picks the icon. If parsing yields null the holder's
            	// views are left unchanged.
            	EntFileMsgDTO entFileMsgBody = (EntFileMsgDTO) JSON.fromJsonAsObject(cMessage.message, EntFileMsgDTO.class);
            	if(entFileMsgBody != null){
              		SingleFileMsgDTO singleFileMsgDTO = (SingleFileMsgDTO) entFileMsgBody.getMsgList().get(0);
              		    remindNotifyHolder.remind_file_icon.setImageDrawable(OatosTools.getFileTypeIcon(getActivity() , Tools.fileType(singleFileMsgDTO.getName())));
              		    remindNotifyHolder.remind_file_name.setText(singleFileMsgDTO.getName());
              		    remindNotifyHolder.user_icon.setTag(userDTO.getUserId());
              		    loader.asynShowImage(remindNotifyHolder.user_icon , userDTO.getIcon(), "f".equals(userDTO.getGender())?R.drawable.woman_avatar:R.drawable.male_avatar);
            	}
            }
            return convertView;
        }

        @Override
        public void onClick(View v) {
        }

        @Override
        public boolean onLongClick(View v) {
            return false;
        }

    }

    /**
     * Holders cache a row layout's child views so findViewById runs only when a row view is
     * inflated.
     */
    private class ChatLeftUserViewHolder {
        private ImageView icon;

        private TextView textView;
    }

    private class ChatRightSelfViewHolder {
        private ImageView icon;

        private TextView textView;
    }

    private class TimeLineViewHolder {

        private TextView textView;
    }
    
    private class RemindNotifyViewHolder {
        private ImageView user_icon;
        
        private ImageView remind_file_icon;
        
        private TextView remind_file_name;
    }


    @Override
    public void onRefresh() {
        // The offset is the number of messages already shown; the time line rows are not messages.
        int shown = 0;
        for (ChatMessage msg : adapter.list) {
            if (msg.type != ChatMessage.TIME_LINE) {
                shown++;
            }
        }
        // Offset and count for the task, e.g. 20 messages and 2 time lines shown give an offset of
        // 20.
        new GetChatDataTask().execute(shown, 20);
    }

    /**
     * Fetches an older page off the main thread and prepends it on the main thread.
     */
    private class GetChatDataTask extends AsyncTask<Integer, Void, List<ChatMessgeDTO>> {

        @Override
        protected List<ChatMessgeDTO> doInBackground(Integer... params) {
            // Same arguments as the first page, with the offset and count that execute received.
            List<ChatMessgeDTO> data = chatProvider.getChatHistroy(UserPreferences.getEnterpriseId(), myselfDTO.getUserId(), 
            		myselfDTO.getUserId(), userDTO.getUserId(), params[0], params[1], true);
            return data;
        }

        @Override
        protected void onPostExecute(List<ChatMessgeDTO> result) {
            if (result != null) {
                int curLocation = addChatMessageToAdapter(result);
                listViewToCurrent(curLocation);
            }
            // Runs even when nothing came back, so the pull indicator always stops.
            mPullRefreshListView.onRefreshComplete();
        }
    }

    /**
     * Selects the last row, the bottom of the list.
     */
    private void listViewToBottom() {
        mPullRefreshListView.getRefreshableView().setSelection(
                adapter.getCount() - 1);
    }

    /**
     * With n rows prepended, the earlier rows now begin at index n; selection moves to n + 1.
     */
    private void listViewToCurrent(int curLocation) {
        mPullRefreshListView.getRefreshableView().setSelection(curLocation + 1);
    }
}
