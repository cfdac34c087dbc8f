/*
 * Hosts three tabs in a FragmentTabHost backed by the child fragment manager: messages, usual
 * contacts and colleagues. The messages tab receives this fragment's own arguments, and a
 * "show_tab" argument can select it. Back presses are forwarded to whichever tab fragment fills
 * the content area. When the observable pushes a list of chat entries, their "Chat" counts are
 * summed into a badge on the messages tab indicator, and the badge is hidden when the sum is zero.
 */
package com.galveza.android.app.fragments.colleague;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.ui.IconIndicatorStrategy;
import com.galveza.android.process.communication.ChatEntry;

import java.util.List;
import java.util.Observable;

/**
 * The colleague page.
 * 
 * It has three tab( messages, frequent contacts, colleagues).
 * 
 * @see FrequentContactsFragment
 * @see ColleagueFragment
 * 
 */
public class ColleaguesFragment extends BaseFragment {
	/**
	 * Argument key for choosing the starting tab; of the values below, only TAB_MESSAGES is acted
	 * on.
	 */
	public static final String SHOW_TAB = "show_tab";
	public static final String TAB_MESSAGES = "messages";
	public static final String TAB_CONTACTS = "contacts";
	public static final String TAB_COLLEAGUES = "colleagues";
	public static final String TAB_MESSAGES_CHAT = "messages_chat";

	private FragmentTabHost mTabHost;

	/**
	 * Holds the messages tab indicator found in update; it is kept between calls and reused if a
	 * later search finds no tagged view.
	 */
	private View visibleIndicator;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.colleagues_tab, null);

		mTabHost = (FragmentTabHost) view.findViewById(android.R.id.tabhost);
		// setup has to come before any addTab; using the child fragment manager nests the tab
		// fragments inside this one, placed in realtabcontent.
		mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
		TabHost.TabSpec messages = mTabHost.newTabSpec(TAB_MESSAGES);

		View messagesIndicator = new IconIndicatorStrategy(getActivity(), R.drawable.session_icon48, R.string.chatlist).getView();
		// This tag is how update picks the messages indicator out of the tab widget; the
		// colleagues indicator is never tagged.
		messagesIndicator.setTag(TAB_MESSAGES);
		
		messages.setIndicator(messagesIndicator);

		Bundle chatIndicatorArgs;
		// The caller's arguments, such as SHOW_TAB, are handed on to MessagesFragment; an empty
		// bundle is used when there are none.
		chatIndicatorArgs = getArguments() != null ? ((Bundle) getArguments()) : new Bundle();

		mTabHost.addTab(messages, MessagesFragment.class, chatIndicatorArgs);

		TabHost.TabSpec contacts = mTabHost.newTabSpec(TAB_CONTACTS);
		
		View contactsIndicator = new IconIndicatorStrategy(getActivity(), R.drawable.frequent_contacts_icon48, R.string.usualcontact).getView();
		contactsIndicator.setTag(TAB_CONTACTS);
		contacts.setIndicator(contactsIndicator);
		mTabHost.addTab(contacts, FrequentContactsFragment.class, new Bundle());

		TabHost.TabSpec colleagues = mTabHost.newTabSpec(TAB_COLLEAGUES);
		colleagues.setIndicator(new IconIndicatorStrategy(getActivity(), R.drawable.colleagues_icon48, R.string.colleagues).getView());
		mTabHost.addTab(colleagues, ColleagueFragment.class, new Bundle());

		// A "messages" value, compared case-insensitively, selects index 0, which is the messages
		// tab because it was added first.
		if (getArguments() != null) {
			String tab = getArguments().getString(SHOW_TAB);
			if (tab != null) {
				if (tab.equalsIgnoreCase(TAB_MESSAGES)) {
					mTabHost.setCurrentTab(0);
				}
			}
		}
		return view;
	}

	@Override
	protected boolean onBackPressed() {
		boolean backFlag = false;
		FragmentManager frgManager = this.getChildFragmentManager();
		Fragment frg = frgManager.findFragmentById(R.id.realtabcontent);
		if (frg != null && frg instanceof BaseFragment) {
			BaseFragment tempFrg = (BaseFragment) frg;
			backFlag = tempFrg.dispathBackPressed();
		}
		return backFlag;
	}
	
	@Override
	public void update(Observable observable, Object data) {
		if (data != null) {
			List<ChatEntry> chatEntries = (List<ChatEntry>) data;
			long vcount = 0;
			for (ChatEntry entry : chatEntries) {
				if (entry.getVisibleMsg().containsKey("Chat")) {
					vcount += (Long) entry.getVisibleMsg().get("Chat");
				}
			}
			
			// Walks the tab views to find the one tagged TAB_MESSAGES, which is the indicator that
			// carries the count badge.
			int count = mTabHost.getTabWidget().getTabCount();
			for (int i = 0; i < count; i++) {
				View tempView = mTabHost.getTabWidget().getChildTabViewAt(i);
				if (tempView.getTag()!=null && tempView.getTag().equals(TAB_MESSAGES)) {
					visibleIndicator = tempView;
					break;
				}
			}
			TextView textView = (TextView) visibleIndicator.findViewById(R.id.digital);
			// For example, entries holding 2 and 3 show "5", while a total of 0 hides the badge
			// entirely.
			if (vcount == 0) {
				textView.setVisibility(View.GONE);
			} else {
				textView.setVisibility(View.VISIBLE);
				textView.setText("" + vcount);
			}
		}
	}
}
