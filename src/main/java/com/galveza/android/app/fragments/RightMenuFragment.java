/*
 * Builds a slide-out menu in which each row is an inflated item view tagged with a
 * MenuBar.MenuItem, and each MenuItem carries an integer action tag. loadMenu decides which rows
 * exist, addRightMenu inflates them into the SelectMenuBar, and onActivityCreated then selects
 * defaultSelect. Selecting a row passes its action tag to the OnMenuActionChange callback, and
 * clicking any row toggles the slide menu. While the fragment is started, a receiver for
 * PersonalDiskOC.BROADCAST_ACTION re-checks the stored user's disk flag, as onResume also does,
 * and shows or hides the personal disk row. update sums visible chat and SFNew messages and passes
 * an on/off flag for two rows to setMenuNewsIcon.
 */
package com.galveza.android.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.user.UserDTO;
import com.galveza.android.app.service.msg.process.PersonalDiskOC;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.process.communication.ChatEntry;
import com.galveza.android.receiver.NormalBroadcastReceiver;
import com.galveza.android.receiver.OnRecevieListener;
import com.galveza.android.util.Log;
import com.galveza.android.widget.MenuBar;
import com.galveza.android.widget.SelectMenuBar;
import com.galveza.status.constant.MenuType;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * 右侧滑菜单的Menu
 */
public class RightMenuFragment extends BaseFragment implements OnRecevieListener{
	static final String TAG = "MenuFragment";
	
	private SelectMenuBar selectMenuBar;
	/**
	 * Kept from onCreateView because addRightMenu inflates the row views later. onCreateView must
	 * therefore run before addRightMenu.
	 */
	private LayoutInflater inflater;
	/**
	 * Rebuilt from scratch on each loadMenu call, in the order the rows appear in the bar.
	 */
	private List<MenuBar.MenuItem> items;
	/**
	 * Read only once, in onActivityCreated, so it must be set before then. It defaults to 0.
	 */
	private int defaultSelect;
	private NormalBroadcastReceiver receiver;

	/**
	 * May stay null, in which case row selections are ignored.
	 */
	private OnMenuActionChange onMenuActionChange;

	/**
	 * Tag values stored on each MenuItem. setMenuVisibility and RightMenuListener match rows by
	 * them. HAS_DISCOVERED, REFRESH_SYSTEM_UI_BAR (the enterprise disk), MY_TRIBE (colleagues),
	 * DISPOSE_TASK, ACCOUNT_SETTING and (for an admin) ADMIN_SETTING are added as rows, beside rows
	 * tagged with a MenuType.
	 */
	private static interface MenuAction {
		static final int HAS_DISCOVERED = 1;
		static final int MY_TRIBE = 2;
		static final int ACCOUNT_SETTING = 6;
		static final int ADMIN_SETTING = 7;
		static final int DISPOSE_TASK = 9;
		static final int REFRESH_SYSTEM_UI_BAR = 16;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		this.inflater = inflater;
		return inflater.inflate(com.evberia.gx.oatos.R.layout.slidemenu_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		selectMenuBar = (SelectMenuBar) getView().findViewById(
				com.evberia.gx.oatos.R.id.selectmenubar);
		// The rows must already be in the bar before setCurrentMenu can select one of them by
		// index.
		addRightMenu();
		selectMenuBar.setCurrentMenu(defaultSelect);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		setUserDiskEnabled();
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered in onStart and unregistered in onStop, so disk broadcasts are handled only
		// while the fragment is started.
		receiver = new NormalBroadcastReceiver(getContext(), this,
				PersonalDiskOC.BROADCAST_ACTION);
		receiver.register();
	}

	@Override
	public void onStop() {
		super.onStop();
		receiver.unRegister();
	}

	@Override
	public void setMenuVisibility(boolean visibile, int menuType) {
		// Only children that carry a tag, which are the row views added by addRightMenu, can
		// match. Untagged children are skipped.
		for (int i = 0; i < selectMenuBar.getChildCount(); i++) {
			View view = selectMenuBar.getChildAt(i);
			if (view.getTag()!=null) {
				MenuBar.MenuItem menuItem = (MenuBar.MenuItem) view.getTag();
				// The stored tag is a boxed Integer, so equals compares it with the autoboxed
				// menuType. For example, a row tagged HAS_DISCOVERED (1) matches menuType 1. If no
				// row carries the tag, nothing changes.
				if (menuItem.getTag().equals(menuType)) {
					view.setVisibility(visibile ? View.VISIBLE : View.GONE);
					// The child right after the matched row is shown or hidden together with it.
					// The bounds check covers a match on the last child, and break stops at the
					// first match.
					if (i + 1 < selectMenuBar.getChildCount()) {
						selectMenuBar.getChildAt(i + 1).setVisibility(visibile?View.VISIBLE:View.GONE);
					}
					break;
				}
			}
		}
	}
	
	/**
	 * 设置个人网盘的显示
	 */
	private void setUserDiskEnabled(){
		UserDTO userDTO = UserPreferences.getUserDTO();
		// A missing user counts as a disabled disk. Because loadMenu adds the personal disk row
		// only when the disk was enabled at build time, enabling it later cannot show a row that
		// was never added.
		if (userDTO!=null&&userDTO.isDiskEnabled()) {
			setMenuVisibility(true, MenuAction.HAS_DISCOVERED);
		}else {
			setMenuVisibility(false, MenuAction.HAS_DISCOVERED);
		}
	}

	private void addRightMenu() {

		// loadMenu must run first, because it fills the items list that the loop below reads.
		loadMenu();
		for (MenuBar.MenuItem m : items) {
			View view = inflater.inflate(
					com.evberia.gx.oatos.R.layout.right_menu_item, null);
			view.setTag(m);
			TextView textView = (TextView) view
					.findViewById(com.evberia.gx.oatos.R.id.text);
			ImageView imageView = (ImageView) view
					.findViewById(com.evberia.gx.oatos.R.id.icon);
			textView.setText(m.getText());
			imageView.setImageResource(m.getIcon());
			selectMenuBar.addView(view);
		}
		RightMenuListener listener = new RightMenuListener();
		selectMenuBar.setOnMenuClickListener(listener);
		selectMenuBar.setOnMenuSelected(listener);
		// Called only after every row has been added.
		selectMenuBar.removeLastDivider();
	}

	public void loadMenu() {
		items = new ArrayList<MenuBar.MenuItem>();
		// This condition is checked once per build. Later changes only toggle the visibility of an
		// existing row through setUserDiskEnabled.
		if(UserPreferences.getUserDTO()!=null&&UserPreferences.getUserDTO().isDiskEnabled()){
			MenuBar.MenuItem personal_disc = new MenuBar.MenuItem(R.drawable.personal_disc_icon,
					getString(R.string.self_files));
			personal_disc.setTag(MenuAction.HAS_DISCOVERED);
			items.add(personal_disc);
		}
		// The enterprise disk's pages: the disk (whose row update() badges with new shared
		// files), its recent changes, favourites and reminders; then colleagues, conferences
		// and the transfers and files on the phone; each tag is the MenuType that MainActivity
		// opens.
		MenuBar.MenuItem enterprise_disc = new MenuBar.MenuItem(R.drawable.enterprise_disc_icon,
				getString(R.string.enterprisedisc));
		enterprise_disc.setTag(MenuAction.REFRESH_SYSTEM_UI_BAR);
		items.add(enterprise_disc);
		MenuBar.MenuItem update_list = new MenuBar.MenuItem(R.drawable.update_icon48,
				getString(R.string.update_list));
		update_list.setTag(MenuType.UPDATE_LIST);
		items.add(update_list);
		MenuBar.MenuItem favorites = new MenuBar.MenuItem(R.drawable.favorites_icon,
				getString(R.string.favorites));
		favorites.setTag(MenuType.FAVORITES);
		items.add(favorites);
		MenuBar.MenuItem my_remind = new MenuBar.MenuItem(R.drawable.attention_icon,
				getString(R.string.my_remind));
		my_remind.setTag(MenuType.MY_REMIDE);
		items.add(my_remind);
		MenuBar.MenuItem colleagues = new MenuBar.MenuItem(R.drawable.colleagues_icon48,
				getString(R.string.colleagues));
		colleagues.setTag(MenuAction.MY_TRIBE);
		items.add(colleagues);
		MenuBar.MenuItem video_conference = new MenuBar.MenuItem(R.drawable.video_conference_icon,
				getString(R.string.videoconference));
		video_conference.setTag(MenuType.VIDEO_CONFERENCE);
		items.add(video_conference);
		MenuBar.MenuItem local_files = new MenuBar.MenuItem(R.drawable.local_file,
				getString(R.string.local_file));
		local_files.setTag(MenuType.LOCAL_FILES);
		items.add(local_files);
		MenuBar.MenuItem download_list = new MenuBar.MenuItem(R.drawable.menu_download,
				getString(R.string.download_list));
		download_list.setTag(MenuType.DOWNLOAD_LIST);
		items.add(download_list);
		MenuBar.MenuItem updownload = new MenuBar.MenuItem(R.drawable.menu_updownload,
				getString(R.string.menu_updownload));
		updownload.setTag(MenuType.REC_UPDOWNLOAD);
		items.add(updownload);
		MenuBar.MenuItem dispose_task = new MenuBar.MenuItem(R.drawable.recycle_icon,
				getString(R.string.recycle));
		dispose_task.setTag(MenuAction.DISPOSE_TASK);
		items.add(dispose_task);
		MenuBar.MenuItem settings = new MenuBar.MenuItem(R.drawable.settings_icon,
				getString(R.string.account_setting));
		settings.setTag(MenuAction.ACCOUNT_SETTING);
		items.add(settings);
		// The admin row is added last and only for an admin, so its index depends on the user's
		// role.
		if (UserPreferences.isAdmin()) {
			MenuBar.MenuItem admin = new MenuBar.MenuItem(R.drawable.management_settings,
					getString(R.string.admin_setting));
			admin.setTag(MenuAction.ADMIN_SETTING);
			items.add(admin);
		}

	}

	/**
	 * Receives the Integer tag of the selected row, which is either a MenuAction value or a
	 * MenuType value.
	 */
	public static interface OnMenuActionChange {
		public void onMenuActionChange(int action);
	}

	private final class RightMenuListener implements MenuBar.OnMenuClickListener,
			SelectMenuBar.OnMenuSelectedChange {

		@Override
		public void onMenuSelectedChange(int menuIndex, View selectView) {
			// With no callback registered, the selection is dropped.
			if (onMenuActionChange==null) {
				return;
			}
			Object tag = selectView.getTag();
			if (tag == null) {
				return;
			}
			// The cast to Integer relies on every row tag being an int, which holds for all rows
			// built by loadMenu.
			if (tag instanceof MenuBar.MenuItem) {
				MenuBar.MenuItem menuItem = (MenuBar.MenuItem) tag;
				onMenuActionChange
						.onMenuActionChange((Integer) menuItem.getTag());
			}

		}

		@Override
		public void onMenuClick(int menuIndex, View view) {
			// Every row click toggles the slide menu when a controller is attached, whichever row
			// was clicked.
			if (slideController!=null) {
				slideController.toggleMenu();
			}
		}

	}

	public void setOnMenuActionChange(OnMenuActionChange onMenuActionChange) {
		this.onMenuActionChange = onMenuActionChange;
	}

	public int getDefaultSelect() {
		return defaultSelect;
	}

	public void setDefaultSelect(int defaultSelect) {
		this.defaultSelect = defaultSelect;
	}

	public void setMenuSeleted(int index) {
		// Indexes outside 0 to getMenuCount()-1 are ignored. A valid index clicks that row view,
		// so it goes through the same listeners as a user's tap.
		if (index < selectMenuBar.getMenuCount() && index > -1) {
			selectMenuBar.getChildMenuViewAt(index).performClick();
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Null data changes nothing. Non-null data must be a List of ChatEntry.
		if (data != null) {
			@SuppressWarnings("unchecked")
			List<ChatEntry> chatlist = (List<ChatEntry>) data;
			long countChatMessage = 0;
			long countSf = 0;
			for (ChatEntry entry : chatlist) {
				// Counts are summed over all entries. For example, entries with 3 and 0 visible
				// "Chat" messages give 3, which turns the MY_TRIBE flag on. Both flags are
				// recomputed on each update, so they turn off again when the totals reach 0.
				countChatMessage += entry.getVisibleMsgCount("Chat");
				countSf += entry.getVisibleMsgCount("SFNew");
			}
			if (countChatMessage > 0) {
				setMenuNewsIcon(MenuAction.MY_TRIBE, true);
			} else {
				setMenuNewsIcon(MenuAction.MY_TRIBE, false);
			}
			
			if (countSf>0) {
				setMenuNewsIcon(MenuAction.REFRESH_SYSTEM_UI_BAR, true);
			}else {
				setMenuNewsIcon(MenuAction.REFRESH_SYSTEM_UI_BAR, false);
			}

		}
	}
	
	private void setMenuNewsIcon(int menuAction,boolean showNewsIcon){
		
	}

	@Override
	public void onReceive(Intent intent) {
		Log.d(TAG, "onReceive:" + PersonalDiskOC.BROADCAST_ACTION);
		// Re-applies the disk flag, which may have changed with the broadcast.
		setUserDiskEnabled();
		
	}
}
