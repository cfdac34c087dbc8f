package com.galveza.android.app.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.evberia.gx.oatos.R;
import com.galveza.android.app.FrameActivity;
import com.galveza.android.app.GetIOatosService;
import com.galveza.android.app.SlideMenuController;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.FragmentConst;
import com.galveza.android.app.fragments.RightMenuFragment;
import com.galveza.android.app.fragments.admin.AdminSettingFragment;
import com.galveza.android.app.fragments.colleague.ColleaguesFragment;
import com.galveza.android.app.fragments.disc.EnterpriseDiscFragment;
import com.galveza.android.app.fragments.disc.PersonalDiscFragment;
import com.galveza.android.app.fragments.download.DownLoadListFragment;
import com.galveza.android.app.fragments.favorite.FavoritesFragment;
import com.galveza.android.app.fragments.index.FunctionFragment;
import com.galveza.android.app.fragments.index.IndexFragment;
import com.galveza.android.app.fragments.index.MenuFragment;
import com.galveza.android.app.fragments.index.SharesFragment;
import com.galveza.android.app.fragments.index.ToolsFragment;
import com.galveza.android.app.fragments.links.LinksFragment;
import com.galveza.android.app.fragments.local.LocalFilesFragment;
import com.galveza.android.app.fragments.recycle.RecycleFragment;
import com.galveza.android.app.fragments.remide.RemideListFragment;
import com.galveza.android.app.fragments.setting.SettingFragmemt;
import com.galveza.android.app.fragments.transferlist.RecUpDownloadFragment;
import com.galveza.android.app.fragments.updatelist.UpdateListFragment;
import com.galveza.android.app.fragments.videoconference.VideoConferenceFragment;
import com.galveza.android.app.service.OatosService;
import com.galveza.android.app.service.OatosUpdateService;
import com.galveza.android.message.process.ForceOfflineProcess;
import com.galveza.android.message.process.UserLockedProcess;
import com.galveza.android.process.communication.ChatEntry;
import com.galveza.android.process.communication.ChatListChangeListener;
import com.galveza.android.process.communication.IOatosService;
import com.galveza.android.slidingmenu.SlidingMenu;
import com.galveza.android.slidingmenu.lib.app.BaseFragmentActivity;
import com.galveza.android.slidingmenu.lib.app.SlidingActivityBase;
import com.galveza.android.util.Log;
import com.galveza.status.constant.MenuType;

import java.util.List;
import java.util.Observable;

/**
 * The frame of the logged-in app: one page at a time in the content (a bottom-bar tab or a page
 * loaded over it with a back-stack entry), the right slide menu behind it, and the binding to
 * OatosService whose chat-list changes it hands on to the fragments.
 * <p>
 * Intent extras: "cmd" 1 quits, 2 goes back to login (the caller has already cleared the user
 * data and stopped the service); "Menu_Action" (a MenuType) opens that page, with "show_tab" and
 * "messages_chat" passed on to it.
 */
public class MainActivity extends BaseFragmentActivity implements FrameActivity, SlideMenuController,
		GetIOatosService, SlidingActivityBase, ForeUI.OnForeUpdate, RightMenuFragment.OnMenuActionChange {

	static final String TAG = "MainActivity";

	private static final String KEY_CMD = "cmd";
	private static final String KEY_MENU_ACTION = "Menu_Action";
	private static final int CMD_EXIT = 1;
	private static final int CMD_LOGIN = 2;

	private static final String KEY_CUR_ITEM = "cur_item";
	/** Fragment tag of the bottom-bar page at the base of the content. */
	private static final String TAG_TAB = "tab";

	/** The bottom-bar pages, by the index MainFragment's bar gives setCurItem. */
	private static final Class<?>[] TABS = new Class<?>[4];
	static {
		// The FragmentConst indexes must lie in 0..3, the length of TABS.
		TABS[FragmentConst.HOME_PAGE] = IndexFragment.class;
		TABS[FragmentConst.FUNCTION] = FunctionFragment.class;
		TABS[FragmentConst.TOOL] = ToolsFragment.class;
		TABS[FragmentConst.SHARE] = SharesFragment.class;
	}

	private final Handler handler = new Handler();
	private final ChatListChange chatListChange = new ChatListChange();

	private SlidingMenu slidingMenu;
	private RightMenuFragment rightMenuFragment;
	/**
	 * -1 matches no tab, so the first setCurItem always commits a tab page.
	 */
	private int curItem = -1;
	/** Numbers the loaded pages; each page's tag is also the name of its back-stack entry. */
	private int pageCount;

	private IOatosService oatosService;
	/**
	 * True only when bindService succeeded; onDestroy unbinds only then.
	 */
	private boolean bound;

	private final ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			oatosService = IOatosService.Stub.asInterface(service);
			if (oatosService != null) {
				try {
					// The service answers at once with the current list, then on every change.
					oatosService.setChatListChangeListener(chatListChangeListener);
				} catch (RemoteException e) {
					Log.e(TAG, "setChatListChangeListener", e);
				}
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			oatosService = null;
		}
	};

	/**
	 * Called by the service (on a binder or service thread), so the list is handed to the observers
	 * on the main thread.
	 */
	private final ChatListChangeListener.Stub chatListChangeListener = new ChatListChangeListener.Stub() {

		@Override
		public void onChatListChange(final List<ChatEntry> chatEntries) throws RemoteException {
			handler.post(new Runnable() {

				@Override
				public void run() {
					chatListChange.change(chatEntries);
				}
			});
		}
	};

	/**
	 * Observable of the service's chat list: observers get the List&lt;ChatEntry&gt;.
	 */
	private static class ChatListChange extends Observable {

		void change(List<ChatEntry> chatEntries) {
			// Without setChanged, notifyObservers tells no observer.
			setChanged();
			notifyObservers(chatEntries);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// "cmd" may arrive when no MainActivity ran before (ForeUI on another screen): nothing else
		// is set up then.
		if (doCmd(getIntent())) {
			return;
		}
		slidingMenu = (SlidingMenu) getLayoutInflater().inflate(R.layout.slidingmenu, null);
		slidingMenu.setMode(SlidingMenu.RIGHT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setContent(getLayoutInflater().inflate(R.layout.main, null));
		setBehindContentView(R.layout.menu_frame);
		setContentView(slidingMenu);

		FragmentManager fm = getSupportFragmentManager();
		rightMenuFragment = (RightMenuFragment) fm.findFragmentById(R.id.menu_frame);
		if (rightMenuFragment == null) {
			rightMenuFragment = new RightMenuFragment();
			fm.beginTransaction().replace(R.id.menu_frame, rightMenuFragment).commit();
		}
		rightMenuFragment.setOnMenuActionChange(this);

		// After a restore the FragmentManager brings back the tab and the loaded pages itself, so
		// only curItem is read back; with no tab restored the home tab is loaded anew.
		if (savedInstanceState != null && fm.findFragmentByTag(TAG_TAB) != null) {
			curItem = savedInstanceState.getInt(KEY_CUR_ITEM);
		} else {
			setCurItem(FragmentConst.HOME_PAGE);
		}

		bindOatosService();
		// Run after the tab is in place, so the asked-for page goes over it.
		doMenuAction(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// So getIntent returns this intent, and doMenuAction's removal of the extra sticks to it.
		setIntent(intent);
		if (!doCmd(intent)) {
			doMenuAction(intent);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(KEY_CUR_ITEM, curItem);
	}

	@Override
	protected void onDestroy() {
		if (bound) {
			unbindService(connection);
			bound = false;
		}
		oatosService = null;
		super.onDestroy();
	}

	/**
	 * Acts on "cmd"; true when the activity is finishing because of it.
	 */
	private boolean doCmd(Intent intent) {
		switch (intent.getIntExtra(KEY_CMD, 0)) {
		case CMD_EXIT:
			finish();
			return true;
		case CMD_LOGIN:
			Intent login = new Intent(this, LoginActivity.class);
			// Closes any activities above an existing login screen in the task.
			login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(login);
			finish();
			return true;
		default:
			return false;
		}
	}

	/**
	 * Opens the page a notification asks for; the extra is taken off so a later start of the same
	 * intent does not open it again.
	 */
	private void doMenuAction(Intent intent) {
		if (intent.hasExtra(KEY_MENU_ACTION)) {
			int action = intent.getIntExtra(KEY_MENU_ACTION, MenuType.INDEX);
			// hasExtra being true means getExtras is not null; every extra but the action, such as
			// "show_tab" and "messages_chat", goes on to the page.
			Bundle args = new Bundle(intent.getExtras());
			args.remove(KEY_MENU_ACTION);
			intent.removeExtra(KEY_MENU_ACTION);
			openMenuPage(action, args);
		}
	}

	/**
	 * Binds OatosService (started before this screen by the login) by its action; the intent
	 * names the package, since an implicit service intent is refused otherwise.
	 */
	private void bindOatosService() {
		Intent intent = new Intent(OatosService.ACTION);
		intent.setPackage(getPackageName());
		// With no flags the binding does not create the service; the connection comes only while
		// the service runs.
		bound = bindService(intent, connection, 0);
	}

	/**
	 * A row of the right menu (RightMenuFragment) was chosen.
	 */
	@Override
	public void onMenuActionChange(int action) {
		openMenuPage(action, null);
	}

	/**
	 * Opens the page of a menu action (MenuType) above the home tab, dropping the pages loaded
	 * before.
	 */
	private void openMenuPage(int action, Bundle args) {
		Class<?> page;
		switch (action) {
		case MenuType.INDEX:
			setCurItem(FragmentConst.HOME_PAGE);
			return;
		case MenuType.PERSONAL_DISC:
			page = PersonalDiscFragment.class;
			break;
		case MenuType.COLLEAGUES:
			page = ColleaguesFragment.class;
			break;
		case MenuType.FAVORITES:
			page = FavoritesFragment.class;
			break;
		case MenuType.MY_REMIDE:
			page = RemideListFragment.class;
			break;
		case MenuType.MY_SHARE:
			page = LinksFragment.class;
			break;
		case MenuType.SETTINGS:
			page = SettingFragmemt.class;
			break;
		case MenuType.ADMIN_SETTING:
			page = AdminSettingFragment.class;
			break;
		case MenuType.VIDEO_CONFERENCE:
			page = VideoConferenceFragment.class;
			break;
		case MenuType.RECYCLE:
			page = RecycleFragment.class;
			break;
		case MenuType.ENTERPRISE_DISC:
			page = EnterpriseDiscFragment.class;
			break;
		case MenuType.LOCAL_FILES:
			page = LocalFilesFragment.class;
			break;
		case MenuType.DOWNLOAD_LIST:
			page = DownLoadListFragment.class;
			break;
		case MenuType.REC_UPDOWNLOAD:
			page = RecUpDownloadFragment.class;
			break;
		case MenuType.UPDATE_LIST:
			// A page of the enterprise disk: its bar's first item and a jump to an item's folder
			// go back to the disk below it.
			clearPages();
			loadFragment(EnterpriseDiscFragment.class, args);
			loadFragment(UpdateListFragment.class, args);
			return;
		default:
			Log.w(TAG, "unknown menu action " + action);
			return;
		}
		clearPages();
		loadFragment(page, args);
	}

	/**
	 * Pops every loaded page, down to the tab page. The pop waits its turn, as the caller may be
	 * one of those pages (a bottom-bar tap) and goes on to use its activity.
	 */
	private void clearPages() {
		FragmentManager fm = getSupportFragmentManager();
		// Runs the commits still pending, so the count below includes pages loaded but not yet
		// shown.
		fm.executePendingTransactions();
		if (fm.getBackStackEntryCount() > 0) {
			// Popping the first entry inclusively drops every entry, leaving the tab page.
			fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	/**
	 * Shows bottom-bar page item (FragmentConst HOME_PAGE, FUNCTION, TOOL, SHARE), dropping the
	 * pages loaded over the current one.
	 */
	@Override
	public void setCurItem(int item) {
		if (item < 0 || item >= TABS.length) {
			return;
		}
		// The pages over the tab are popped with the next transactions, not at once: the page
		// whose bar was tapped is still in use (MainFragment clears the stack after this call).
		FragmentManager fm = getSupportFragmentManager();
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
		// Tapping the shown tab again only pops the pages over it; a new tab fragment is made only
		// for another tab or when none is present.
		if (item != curItem || fm.findFragmentByTag(TAG_TAB) == null) {
			Bundle args = new Bundle();
			args.putInt(MenuFragment.KEY_POSITION, item);
			fm.beginTransaction()
					.replace(R.id.main_fragment, Fragment.instantiate(this, TABS[item].getName(), args), TAG_TAB)
					.commit();
			curItem = item;
		}
	}

	@Override
	public boolean setSlidingMenuTouchModeAbove(int mode) {
		if (slidingMenu == null) {
			return false;
		}
		slidingMenu.setTouchModeAbove(mode);
		return true;
	}

	@Override
	public boolean loadFragment(Class<?> fragment, Bundle key) {
		return loadPage(fragment, key, null);
	}

	/**
	 * Loads the page sliding in from the left when isFromLeft, otherwise from the right.
	 */
	@Override
	public boolean loadAnimationFragment(Class<?> fragment, boolean isFromLeft) {
		return loadPage(fragment, null, isFromLeft ? new int[] { R.anim.back_left_in, R.anim.back_right_out,
				R.anim.new_dync_in_from_right, R.anim.new_dync_out_to_left } : new int[] {
				R.anim.new_dync_in_from_right, R.anim.new_dync_out_to_left, R.anim.back_left_in,
				R.anim.back_right_out });
	}

	/**
	 * Puts the page in place of the current one with a back-stack entry, so Back brings the
	 * covered page (with a new view) back.
	 */
	private boolean loadPage(Class<?> fragment, Bundle args, int[] anims) {
		if (isFinishing()) {
			return false;
		}
		// Tags run "1", "2" and so on; backFragment(Bundle) finds the page below by the name of
		// its back-stack entry.
		String tag = String.valueOf(++pageCount);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (anims != null) {
			// The order is enter, exit, pop enter, pop exit; the left case swaps the pairs so the
			// page comes in the other way.
			ft.setCustomAnimations(anims[0], anims[1], anims[2], anims[3]);
		}
		ft.replace(R.id.main_fragment, Fragment.instantiate(this, fragment.getName(), args), tag);
		ft.addToBackStack(tag);
		ft.commit();
		return true;
	}

	/**
	 * Back to the page below; with none left, the screen closes.
	 */
	@Override
	public void backFragment() {
		FragmentManager fm = getSupportFragmentManager();
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack();
		} else {
			finish();
		}
	}

	/**
	 * Back to the page below, which gets the bundle in onFragmentResult before its view is made
	 * again.
	 */
	@Override
	public void backFragment(Bundle bundle) {
		FragmentManager fm = getSupportFragmentManager();
		// The count and the lookup below must include pages whose commits are still pending.
		fm.executePendingTransactions();
		int count = fm.getBackStackEntryCount();
		if (count == 0) {
			finish();
			return;
		}
		// The last entry is the current page; the one before it names the page below, and with a
		// single entry the page below is the tab.
		Fragment below = fm.findFragmentByTag(count > 1 ? fm.getBackStackEntryAt(count - 2).getName() : TAG_TAB);
		if (below instanceof BaseFragment) {
			((BaseFragment) below).onFragmentResult(bundle);
		}
		// Popped after onFragmentResult, so the page below has the bundle before its view is made
		// again.
		fm.popBackStack();
	}

	/**
	 * Back num pages (all loaded pages at most).
	 */
	@Override
	public void backFragment(int num) {
		FragmentManager fm = getSupportFragmentManager();
		int count = fm.getBackStackEntryCount();
		if (num <= 0 || count == 0) {
			return;
		}
		// With 3 pages and num 2 the pop starts at entry 1 inclusive, leaving one page; a num of
		// count or more starts at entry 0 and leaves the tab.
		fm.popBackStack(fm.getBackStackEntryAt(Math.max(count - num, 0)).getId(),
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public IOatosService getOatosService() {
		return oatosService;
	}

	/**
	 * Observed by the fragments (BaseFragment) for unread-message changes.
	 */
	public Observable getChatListChange() {
		return chatListChange;
	}

	/**
	 * The menu first, then the page (BaseFragment.dispathBackPressed), then the default.
	 */
	@Override
	public void onBackPressed() {
		// An open menu takes Back first, before the page sees it.
		if (slidingMenu != null && slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
			return;
		}
		Fragment page = getSupportFragmentManager().findFragmentById(R.id.main_fragment);
		if (page instanceof BaseFragment && ((BaseFragment) page).dispathBackPressed()) {
			return;
		}
		super.onBackPressed();
	}

	// SlideMenuController

	@Override
	public void showMenu() {
		if (slidingMenu != null) {
			slidingMenu.showMenu();
		}
	}

	@Override
	public void toggleMenu() {
		toggle();
	}

	/**
	 * Shows or hides the right-menu row of a menu action.
	 */
	@Override
	public void setMenuVisibility(boolean isLogin, int mode) {
		if (rightMenuFragment != null && rightMenuFragment.getView() != null) {
			rightMenuFragment.setMenuVisibility(isLogin, mode);
		}
	}

	/**
	 * Callers have already loaded the page they name (0 the enterprise disk, 1 the personal disk);
	 * the right menu has no row for the enterprise disk and choosing a row would load a page again,
	 * so only the content is brought back into sight.
	 */
	@Override
	public void setMenuSelete(int index) {
		showContent();
	}

	// SlidingActivityBase

	/**
	 * The menu view always fills the menu's part of the screen, whatever the layoutParams.
	 */
	@Override
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
		// slidingMenu must already exist; onCreate inflates it before setBehindContentView.
		slidingMenu.setMenu(view);
	}

	@Override
	public void setBehindContentView(View view) {
		setBehindContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setBehindContentView(int layoutResID) {
		setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	@Override
	public void toggle() {
		if (slidingMenu != null) {
			slidingMenu.toggle();
		}
	}

	@Override
	public void showContent() {
		if (slidingMenu != null) {
			slidingMenu.showContent();
		}
	}

	/**
	 * The right menu is the only menu.
	 */
	@Override
	public void showSecondaryMenu() {
		showMenu();
	}

	/**
	 * The menu slides the content view only; this screen has no action bar to take along.
	 */
	@Override
	public void setSlidingActionBarEnabled(boolean enabled) {
	}

	// Broadcasts while in front

	@Override
	protected String[] getForeActions() {
		return new String[] { OatosUpdateService.ACTION, ForceOfflineProcess.ACTION, UserLockedProcess.ACTION };
	}

	@Override
	public void onReceive(Intent intent) {
		// A new ForeUI handles each broadcast.
		new ForeUI(this, this).onReceive(intent);
	}

	/**
	 * Declining a required update closes the app, as at start-up.
	 */
	@Override
	public void onCancelUpdate(boolean strict) {
		// Declining an update that is not required leaves the app open.
		if (strict) {
			OatosService.exitService(this);
			finish();
		}
	}
}
