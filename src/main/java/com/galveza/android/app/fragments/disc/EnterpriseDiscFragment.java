/*
 * Shows the enterprise disk as a list of folders and files under a route bar, with search,
 * multi-select and operations: move, copy, delete, rename, share links, reminders and favorites.
 * Navigation goes through loadingCurData, which starts an async request and stores the route in
 * SaveRouteData so that a rebuilt view can replay it in loadRouteBar. Each operation runs as an
 * async task with this fragment as its listener. Results come back in onFinsh or onError, which
 * either fill the adapter or call getCurData to reload. Selection lives in itemMap, keyed by
 * adapter position, and the flags isMoveing, isCopy, isPassBack, isFormUserToShare and isSearching
 * change how clicks, rows and the title bar behave.
 */
package com.galveza.android.app.fragments.disc;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.client.FileDTO;
import com.selrolin.oatos.dto.client.FolderDTO;
import com.selrolin.oatos.dto.client.entdisk.EntFolderAndFileDTO;
import com.selrolin.oatos.dto.client.entdisk.EnterpriseFileDTO;
import com.selrolin.oatos.dto.client.entdisk.EnterpriseFolderDTO;
import com.selrolin.oatos.dto.client.entdisk.SearchEntFileDTO;
import com.selrolin.oatos.dto.client.permission.PermissionDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFileDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFilesDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFolderDTO;
import com.selrolin.oatos.dto.client.user.UserDTO;
import com.selrolin.oatos.dto.param.BaseParam;
import com.pulltorefresh.lib.PullToRefreshBase;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.SlideMenuController;
import com.galveza.android.app.asynctask.EntDiskAsyncTask;
import com.galveza.android.app.asynctask.FavoritesAsyncTask;
import com.galveza.android.app.asynctask.PerDiskAsyncTask;
import com.galveza.android.app.asynctask.RemideListAsyncTask;
import com.galveza.android.app.asynctask.ShareLinksAsyncTask;
import com.galveza.android.app.asynctask.WebServiceAsyncTask;
import com.galveza.android.app.fragments.DiscAdapter;
import com.galveza.android.app.fragments.DownLoadFileFragment;
import com.galveza.android.app.fragments.FileListToolsBar;
import com.galveza.android.app.fragments.OperatFileFragment;
import com.galveza.android.app.fragments.backup.addressbookshow.ClearEditText;
import com.galveza.android.app.fragments.index.MainFragment;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.permission.PermissionCenter;
import com.galveza.android.app.service.msg.process.PersonalDiskOC;
import com.galveza.android.app.tool.OatosTools;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.app.ui.dialog.MoreDialog;
import com.galveza.android.business.moudle.EntImageListDTO;
import com.galveza.android.business.moudle.PerImageListDTO;
import com.galveza.android.favorite.LocalFavoriteService;
import com.galveza.android.file.QYFileStore;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.receiver.NormalBroadcastReceiver;
import com.galveza.android.support.FileSupport;
import com.galveza.android.tools.Tools;
import com.galveza.android.widget.MenuBar;
import com.galveza.android.widget.RouteBar;
import com.galveza.android.widget.RouteEntity;
import com.galveza.android.widget.SelectMenuBar;
import com.galveza.business.moudle.ListDTOContainer;
import com.galveza.status.constant.Operation;
import com.galveza.util.DateUtil;
import com.galveza.util.FileUtil;
import com.galveza.util.SeletedItemMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.galveza.android.app.fragments.FragmentConst;

public class EnterpriseDiscFragment extends MainFragment implements SeletedItemMap.SeletedItemMapListener,
		FileListToolsBar.Operationlistener, View.OnClickListener, TextWatcher, PullToRefreshBase.OnRefreshListener,
		MoreDialog.MoreDialogClickListener, AsyncTaskListener, PermissionCenter.PermissionListener,
		ClearEditText.FocusListener {

	protected static final String TAG = "EnterpriseDiscFragment";
	/**
	 * Pull-to-refresh list; its inner ListView receives the adapter, the empty-placeholder footer
	 * and the scroll row restored by loadingCurData.
	 */
	protected PullToRefreshListView mPullRefreshListView;

	protected View loading_view;
	protected FileListToolsBar toolsbar;
	protected RouteBar routeBar;

	protected int FirstVisiblePosition; // 记录进入下个界面之前的第一个显示的item，用于返回时保存数据

	protected Button return_button;
	protected ImageView operating_button;
	protected Button search_button;
	private ClearEditText search_edit;

	protected TextView add_folder_text;
	protected Button cancel_search_button;
	protected LinearLayout add_folder_layout;
	protected ImageView add_folder_button;

	protected View empty_view;
	protected ImageView empty_image;
	protected TextView empty_title;
	protected TextView empty_content;
	/**
	 * Picks the placeholder art and text in setEmptyView; nothing in this class changes it from 0,
	 * the generic folder placeholder.
	 */
	protected int emptyType = 0;

	protected boolean isSearching; // 是否在搜索中

	protected InputMethodManager inputManager;

	/**
	 * Original name of the item being renamed, set in showRenameDialog; the confirm handler takes
	 * the extension from it and renameFileOrFolder compares against it to detect an unchanged
	 * name.
	 */
	protected String fileName;
	/**
	 * Text of the current search; null or empty means loadResumeData and getCurData do not rerun a
	 * query.
	 */
	protected String input_info;
	protected GridView gridView;
	protected GridAdapter gridAdapter;
	protected ArrayList<GridInfo> gridList;
	protected PersonalFilesDTO personalFilesDTO;
	protected SelectMenuBar top_selectMenuBar;
	protected LinearLayout bottomMoveLayout;
	protected Button move_button;
	protected Button cancel_move_button;

	protected RelativeLayout backLayout;
	protected ImageView titlebar_image;
	protected TextView titlebar_title;

	protected LinearLayout advertisement_layout;

	/**
	 * Visibility of the return button captured when search starts, so ending search can put it
	 * back as it was.
	 */
	private int returnbtnstate;
	/**
	 * onDestroyView sets isGo, and onResume turns it into isBack; isBack then swallows the first
	 * empty-text callback after the view is rebuilt, so restoring the screen does not fire an
	 * empty search.
	 */
	protected boolean isBack =false;
	protected boolean isGo =false;

	protected NormalBroadcastReceiver receiver;

	/**
	 * Adapter positions of the selection as captured by the last toolbar or dialog action;
	 * moreDialogUpClick reads this snapshot without refreshing it.
	 */
	protected List<Integer> seletedList;
	/**
	 * Selected files and folders split by type in addFolderAndFileList; they are the payload of
	 * delete, copy and move, and the folders here cannot be entered while moving or copying.
	 */
	protected List<EnterpriseFileDTO> fileList;
	protected List<EnterpriseFolderDTO> folderList;
	/**
	 * The single selected item, set by onMore when exactly one row is selected; the rename dialog
	 * and renameFileOrFolder dispatch on its runtime type.
	 */
	protected Object object;

	/**
	 * Selection keyed by adapter position; it calls back onItemSeleted and noneItemSeleted to
	 * enable or disable the toolbar. Every reload resets it, because positions from the old
	 * listing no longer point at the same items.
	 */
	protected SeletedItemMap itemMap = new SeletedItemMap(this);
	/**
	 * Aggregates recomputed on each checkbox change; each is true only when every selected item
	 * carries that attribute, and they drive the toolbar's favorite, remind and share states.
	 */
	protected boolean isAllFavorite;
	protected boolean isAllRemind;
	protected boolean isAllShare;

	protected int topSelectNum;// 选择的类型
	protected int selectNum;// 选择的类型
	/**
	 * Chooses the title-bar action in setTitleName for type 0: 1 shows the new-folder button, 4
	 * shows upload, any other value shows the plain title.
	 */
	protected int operation;// 操作类型

	protected boolean isMoveing;
	protected boolean isCopy;
	protected boolean isShare;
	protected boolean isSearchToMove;// 是否在搜索中点击移动，该状态用于标记在取消移动操作之后需要回到搜索界面
	protected boolean isReturnImmediately; // 是否立即返回上一个fragment
	/**
	 * Taken from the is_pass_back argument; the list becomes a destination picker and the move
	 * button is labelled upload.
	 */
	protected boolean isPassBack;
	/**
	 * Taken from the isFormUserToShare argument; the move button then pastes the argument's
	 * fileIds into the chosen shared-disk folder.
	 */
	protected boolean isFormUserToShare;
	/**
	 * One listener instance is shared by every row; it reads the row position from the checkbox
	 * tag.
	 */
	protected ItemCheckedChangeListener itemCheckedChangeListener = new ItemCheckedChangeListener();

	protected ProgressBar pull_to_refresh_progress;
	protected TextView pull_to_refresh_text;
	protected View load_footview;
	protected TextView refresh_text;
	protected TextView upload_error_message_text;

	/**
	 * Missing-permission flags set by setNoPermissionBg and passed to the toolbar; the checkbox
	 * listener clears the favorite, share and remind flags before each recheck of a single item.
	 */
	protected boolean hasNotFavoritePermission, hasNotSharePermission, hasNotRemindPermission;
	protected boolean hasNotUploadPermission, hasNotNewFolderPermission;

	/**
	 * Created in onCreateView and dropped in onDestroyView; permission indexes 4 to 6 disable its
	 * delete, move and rename entries.
	 */
	protected MoreDialog moreDialog;
	protected LayoutInflater inflater;
	/**
	 * Created once in setAdapter and kept when the view is rebuilt, so the last listing stays
	 * until a new reply replaces it.
	 */
	private Adapter adapter;

	/**
	 * Last text actually searched; onTextChanged skips a new request when the text equals it, and
	 * cancelMoveChangeStatue restores the search from it.
	 */
	protected String save_input_info;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Pan mode moves the window rather than resizing it when the keyboard opens, so the list
		// keeps its size under the search box.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		this.inflater = inflater;
		// Built before onActivityCreated because init may call moreDialogDownClick, which
		// dismisses this dialog.
		moreDialog = new MoreDialog(getContext(), (short) 1, "disc", EnterpriseDiscFragment.this);
		return inflater.inflate(R.layout.enterprisedisc, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// init must come first: it binds every view the later steps touch and may switch into
		// paste or pass-back mode from the arguments.
		init();
		initMenuBar();
		loadBottomToolsBar();
		if (!isSearching) {
			// The placeholder starts as a footer and is added before setAdapter, since older
			// ListView versions accept footers only before an adapter is set; setEmptyFolder later
			// removes or re-adds it.
			mPullRefreshListView.getRefreshableView().addFooterView(empty_view, null, false);
			loadTopBar();
		}
		setAdapter();
		// Runs last because it starts requests whose replies fill the adapter set just above.
		loadResumeData();

	}

	protected void loadTopBar() {

	}

	/**
	 * Either rebuilds the route and reloads the folder, or, when returning in search mode, replays
	 * the route hidden and reruns the saved query. enabledSearch goes first because it also
	 * fetches inputManager, which hideSearchSoftInput needs.
	 */
	protected void loadResumeData() {
		enabledSearch(isSearching);
		if (!isSearching) {
			loadRouteBar();
		} else {
			routeBar.setVisibility(View.GONE);
			top_selectMenuBar.setVisibility(View.GONE);
			// The route is rebuilt even though hidden, so leaving search can go back to the folder
			// the user was in.
			pushRouteBar();
			if (input_info != null && !"".equals(input_info)) {
				search_edit.setText(input_info);
				searchFiles(input_info);
			}
			notifyDataSetInvalidated();
			hideSearchSoftInput();
		}
	}

	/**
	 * 每次切换到搜索界面时并且要退出，先返回上次退出前的目录
	 */
	protected void pushRouteBar() {
		// Same replay as loadRouteBar without a reload; each entry goes in with parent id -1, so
		// any entry named share gets the localized label.
		ArrayList<RouteEntity> routeEntities = getCurrentPath();
		if (routeEntities != null) {
			for (RouteEntity routeEntity : routeEntities) {
				FolderDTO folder = (FolderDTO) routeEntity.data;
				pushFolderNameOnRouteBar(folder, -1l);
			}
		}
	}
	
	@Override
	public void onResume() {
		// Turns the flag set in onDestroyView into isBack, consumed by the watcher below.
		if(isGo){
			isGo =false;
			isBack =true;
		}
		// Registered on each resume. When the box is cleared while the select bar is hidden, an
		// empty search is sent and the selection and select-all are dropped, unless isBack marks
		// this as the first change after returning, in which case the flag is consumed instead.
		search_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(s.toString())) {
					if(search_edit.getVisibility()==View.VISIBLE && top_selectMenuBar.getVisibility()!=View.VISIBLE){
						if(isBack){
							isBack =false;
						}else{
							searchFiles("");
							input_info = "";
							itemMap.reset();
							cancelSeleteAll();
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		super.onResume();
	}
	protected NormalBroadcastReceiver getRegister() {
		return receiver;
	}

	@Override
	public void onDestroyView() {
		// Saved so loadingCurData can scroll back to the same row when the view is rebuilt.
		FirstVisiblePosition = mPullRefreshListView.getRefreshableView().getFirstVisiblePosition();
		moreDialog = null;
		// Marks that the view was torn down; the next onResume turns it into isBack.
		isGo =true;
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Root of this disk; elsewhere a folder id of -1 is treated as the root and sent to the server
	 * as null.
	 */
	protected FolderDTO getRootFolderDTO() {
		return OatosTools.getEntRootFolderDTO(getContext());
	}

	/**
	 * With a saved path, every entry is pushed back and the top one is reloaded without pushing
	 * again; without one, the root is loaded and pushed. Example: a saved path root, A, B pushes
	 * three entries and requests B's listing.
	 */
	protected void loadRouteBar() {
		ArrayList<RouteEntity> routeEntities = getCurrentPath();
		if (routeEntities != null) {
			for (RouteEntity routeEntity : routeEntities) {
				FolderDTO folder = (FolderDTO) routeEntity.data;
				pushFolderNameOnRouteBar(folder, -1l);
			}
			// 判断是否有当前路径，网络请求回来，更改当前数据
			RouteEntity routeEntity = routeBar.getCurrentRoute();
			if (routeEntity != null) {
				FolderDTO folderDTO = (FolderDTO) routeEntity.data;
				loadingCurData(folderDTO, false, false);
			}
		} else {
			FolderDTO rootFolderDTO = getRootFolderDTO();
			loadingCurData(rootFolderDTO, true, false);
		}
	}

	/**
	 * 将文件夹的名字设置到路径条上。若root文件夹名字为share则设置为'共享文件'
	 * 
	 * @param entFolderDTO
	 *            文件夹
	 * @param parentId
	 *            父文件夹ID
	 */
	protected void pushFolderNameOnRouteBar(FolderDTO entFolderDTO, Long parentId) {
		// 以下代码保证将root文件夹名称显示为"共享文件"。root文件夹名字为"share"
		String userFolderName = entFolderDTO.getName();
		// A parent id of -1 marks a replayed entry; a null parent id marks a fresh push, where the
		// share label applies only while the saved path holds a single entry.
		if (parentId != null && -1 == (parentId) && "share".equalsIgnoreCase(userFolderName)) {
			routeBar.push(new RouteEntity(getString(R.string.share_folder), entFolderDTO));
		} else if ("share".equalsIgnoreCase(userFolderName) && getCurrentPath().size() == 1) {
			routeBar.push(new RouteEntity(getString(R.string.share_folder), entFolderDTO));
		} else {
			routeBar.push(new RouteEntity(userFolderName, entFolderDTO));
		}
	}

	/**
	 * 保存当前路经
	 */
	protected void saveCurrentPath() {
		// Keyed by getListRouteKey, so a subclass that returns another key keeps its own path.
		SaveRouteData.getInstance().getMap().put(getListRouteKey(), routeBar.getAbsRoute());
	}

	/**
	 * 返回保存路经
	 * 
	 * @return
	 */
	protected ArrayList<RouteEntity> getCurrentPath() {
		// Gives null before any path was saved; loadRouteBar reads that as start at the root.
		return (ArrayList<RouteEntity>) SaveRouteData.getInstance().getMap().get(getListRouteKey());
	}

	/**
	 * 企业网盘key
	 * 
	 * @return
	 */
	protected String getListRouteKey() {
		return "enterprise_main_data_list";
	}

	/**
	 * 加载底部操作栏
	 */
	protected void loadBottomToolsBar() {
		if (toolsbar != null) {
			toolsbar.load((short) 1);
		}
	}

	private void init() {
		// Inflates the empty view once before any lookups, so empty_view exists when
		// onActivityCreated adds it as a footer.
		setEmptyView(emptyType);
		titlebar_title = (TextView) findViewById(R.id.titlebar_title);
		top_selectMenuBar = (SelectMenuBar) findViewById(R.id.top_selectMenuBar);
		loading_view = findViewById(R.id.loading_view);

		return_button = (Button) findViewById(R.id.return_button);
		operating_button = (ImageView) findViewById(R.id.operating_button);

		search_button = (Button) findViewById(R.id.search_button);

		add_folder_layout = (LinearLayout) findViewById(R.id.add_folder_layout);

		add_folder_button = (ImageView) findViewById(R.id.add_folder_button);

		add_folder_text = (TextView) findViewById(R.id.add_folder_text);

		cancel_search_button = (Button) findViewById(R.id.cancel_search_button);

		search_edit = (ClearEditText) findViewById(R.id.search_edit);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistview);
		// The load footer is inflated with its spinner hidden; nothing here attaches it to the
		// list.
		load_footview = inflater.inflate(R.layout.load_footview, null);
		pull_to_refresh_text = (TextView) load_footview.findViewById(R.id.pull_to_refresh_text);
		pull_to_refresh_progress = (ProgressBar) load_footview.findViewById(R.id.pull_to_refresh_progress);
		pull_to_refresh_progress.setVisibility(View.GONE);

		gridView = (GridView) findViewById(R.id.gridView);

		backLayout = (RelativeLayout) findViewById(R.id.backLayout);

		titlebar_image = (ImageView) findViewById(R.id.titlebar_image);

		// The toolbar wraps the bottom MenuBar and reports each operation back to this fragment.
		toolsbar = new FileListToolsBar(getActivity(), (MenuBar) findViewById(R.id.bottom_toolsBar), this);

		bottomMoveLayout = (LinearLayout) findViewById(R.id.move_button_layout);
		move_button = (Button) findViewById(R.id.move_button);
		cancel_move_button = (Button) findViewById(R.id.cancel_move_button);

		routeBar = (RouteBar) findViewById(R.id.routeBar);

		return_button.setOnClickListener(this);
		add_folder_layout.setOnClickListener(this);

		search_button.setOnClickListener(this);
		cancel_search_button.setOnClickListener(this);

		move_button.setOnClickListener(this);
		cancel_move_button.setOnClickListener(this);

		// Focus changes of the search box are reported to this fragment as
		// ClearEditText.FocusListener.
		search_edit.setFocusListener(this);

		// Arguments pick a start mode: isFormUserToShare enters paste mode at once, is_pass_back
		// shows the destination picker; if both keys exist, the first one wins.
		if (getArguments() != null) {
			if (getArguments().containsKey("isFormUserToShare")) {
				isFormUserToShare = (Boolean) getArguments().get("isFormUserToShare");
				this.moreDialogDownClick();
			} else if (getArguments().containsKey("is_pass_back")) {
				isPassBack = (Boolean) getArguments().get("is_pass_back");
				showPassBackView();
			}
		}
	}

	protected void setEmptyView(int type) {
		// Inflated lazily on the first call and reused afterwards, so setEmptyFolder always adds
		// and removes the same view.
		if (empty_view == null) {
			empty_view = inflater.inflate(R.layout.empty_view, null);
			empty_image = (ImageView) empty_view.findViewById(R.id.empty_image);
			empty_title = (TextView) empty_view.findViewById(R.id.empty_title);
			empty_content = (TextView) empty_view.findViewById(R.id.empty_content);
		}
		// Types 1 to 4 and 6 get their own art and text; 0, 5 and any other value show the generic
		// folder placeholder.
		switch (type) {
		case 0:
			empty_image.setImageResource(R.drawable.empty_folder_new);
			empty_content.setText(R.string.upload_files_show_here);
			break;
		case 1:
			empty_image.setImageResource(R.drawable.empty_image);
			empty_content.setText(R.string.upload_image_show_here);
			break;
		case 2:
			empty_image.setImageResource(R.drawable.empty_docment);
			empty_content.setText(R.string.upload_doc_show_here);
			break;
		case 3:
			empty_image.setImageResource(R.drawable.empty_music);
			empty_content.setText(R.string.upload_music_show_here);
			break;
		case 4:
			empty_image.setImageResource(R.drawable.empty_video);
			empty_content.setText(R.string.upload_video_show_here);
			break;
		case 5:
			empty_image.setImageResource(R.drawable.empty_folder_new);
			empty_content.setText(R.string.upload_files_show_here);
			break;
		case 6:
			empty_image.setImageResource(R.drawable.empty_upload);
			empty_content.setText(R.string.no_upload_files);
			break;
		default:
			empty_image.setImageResource(R.drawable.empty_folder_new);
			empty_content.setText(R.string.upload_files_show_here);
			break;
		}
	}

	/**
	 * 设置是否为空文件夹
	 */
	protected void setEmptyFolder() {
		// The footer-count checks keep the placeholder from being added twice or removed when it
		// is absent.
		if (getAdapter().isEmpty()) {
			if (mPullRefreshListView.getRefreshableView().getFooterViewsCount() == 0) {
				mPullRefreshListView.getRefreshableView().addFooterView(empty_view, null, false);
			}
		} else {
			if (mPullRefreshListView.getRefreshableView().getFooterViewsCount() > 0) {
				mPullRefreshListView.getRefreshableView().removeFooterView(empty_view);
			}
		}
	}

	/**
	 * 显示加载条
	 */
	protected void startLoading() {
		// Swaps the list for the spinner; stopLoading, called at the end of every onFinsh and
		// onError, swaps them back.
		loading_view.setVisibility(View.VISIBLE);
		mPullRefreshListView.setVisibility(View.GONE);
	}

	/**
	 * 停止显示加载条
	 */
	protected void stopLoading() {
		loading_view.setVisibility(View.GONE);
		mPullRefreshListView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Handles the title and move-bar buttons and each row's right_expand, whose tag getView
		// sets to the row's DTO.
		switch (v.getId()) {
		case R.id.return_button:
			// Set when the fragment should leave at once instead of stepping up the route.
			if (isReturnImmediately) {
				backFragment();
				return;
			}
			// Steps up one route level and reloads it without pushing; with no level above, the
			// fragment is left.
			RouteEntity preRouteEntity = routeBar.previousToColleague();
			if (preRouteEntity != null) {
				FolderDTO perFolderDTO = (FolderDTO) preRouteEntity.data;
				loadingCurData(perFolderDTO, false, false);
			} else {
				backFragment();
			}
	
			break;
		case R.id.search_button:
			// An explicit search click sends the text even when it equals the last searched text.
			if (search_edit.getText() != null) {
				input_info = search_edit.getText().toString();
				android.util.Log.d("onTextChanged", input_info);
				searchFiles(input_info);
			}
			hideSearchSoftInput();
			break;
		case R.id.cancel_search_button:
			enabledSearch(false);
			break;
		case R.id.add_folder_layout:
			// The title's new-folder button, shown where the folder allows it (onFinsh); while
			// moving or copying it only labels the mode.
			if (!isMoveing && !isCopy && !isPassBack && !isFormUserToShare) {
				showDialog(1);
			}
			break;
		case R.id.right_expand:
			// Opens the item's operation page; the keyboard is hidden first when in search.
			if (isSearching) {
				hideSearchSoftInput();
			}
			Object obj = v.getTag();
			if (obj != null) {
				Bundle bundle = new Bundle();
				if (obj instanceof EnterpriseFileDTO) {
					EnterpriseFileDTO sharedFileDto = (EnterpriseFileDTO) obj;
					bundle.putSerializable("filedto", sharedFileDto);
					// The permission comes from the folder on top of the route bar, not from the
					// file.
					bundle.putSerializable("permissiondto", ((EnterpriseFolderDTO) routeBar.getCurrentRoute().data).getPermissionDTO());

					// For images, the current folder's image files travel along so the viewer can
					// page through them.
					if (FileSupport.getSupportFile(sharedFileDto.getGuid()) == 1) {
						EntImageListDTO imageListDTO = getEntFolderImageList();
						bundle.putSerializable("imageList", imageListDTO);
					}
				} else if (obj instanceof EnterpriseFolderDTO) {
					EnterpriseFolderDTO sharedFolderDto = (EnterpriseFolderDTO) obj;
					bundle.putSerializable("filedto", sharedFolderDto);
				}

				bundle.putShort("key_form", FragmentConst.FORM_SHAREDISK);
				bundle.putString("fileParentPath", routeBar.getCurrentRouteString());
				loadFragment(OperatFileFragment.class, bundle);
			}
			break;

		case R.id.move_button:
			EnterpriseFolderDTO curEntFolderDTO = ((EnterpriseFolderDTO) routeBar.getCurrentRoute().data);
			// The root (id -1) cannot be a destination; the toast names the active mode.
			if (curEntFolderDTO.getFolderId() == -1) {
				if (isCopy) {
					Tools.toast(getContext(), R.string.cannot_copy_to_root);
				} else if (isPassBack) {
					Tools.toast(getContext(), R.string.cannot_passback_to_root);
				} else {
					Tools.toast(getContext(), R.string.cannot_move_to_root);
				}
				break;
			}
			// For a normal move or copy, copies of the selection are filtered. Example: moving
			// files from folders 5 and 9 into folder 9 leaves one file, so the request is sent;
			// moving only the file from 9 leaves nothing and the toast ends it. The copies only
			// decide this; moveFiles still sends the full folderList and fileList.
			if (!isFormUserToShare && !isPassBack) {
				List<EnterpriseFileDTO> tempFileList = null;
				List<EnterpriseFolderDTO> tempFolderList = null;
				if (folderList != null && !folderList.isEmpty()) {// 判断移动的文件夹当前是不是在此
					tempFolderList = new ArrayList<EnterpriseFolderDTO>(folderList);
					for (Iterator<EnterpriseFolderDTO> folderIter = tempFolderList.iterator(); folderIter.hasNext();) {
						EnterpriseFolderDTO sharedFolderDTO = folderIter.next();
						Long parentId = sharedFolderDTO.getParentId();
						// 当前文件夹和被移动文件夹在同一个文件夹中，不能移动
						if ((parentId != null && parentId.equals(curEntFolderDTO.getFolderId()))
								|| (curEntFolderDTO.getFolderId() == -1 && parentId == null)) {
							folderIter.remove();
						}
					}
				}
				if (fileList != null && !fileList.isEmpty()) {
					tempFileList = new ArrayList<EnterpriseFileDTO>(fileList);
					for (Iterator<EnterpriseFileDTO> fileIter = tempFileList.iterator(); fileIter.hasNext();) {
						EnterpriseFileDTO entFileDTO = fileIter.next();
						// Files already inside the target folder are dropped from the move.
						// A file with a null folder id is checked against the root only.
						if ((entFileDTO.getFolderId() != null && entFileDTO.getFolderId().equals(curEntFolderDTO.getFolderId()))
								|| (curEntFolderDTO.getFolderId() == -1 && entFileDTO.getFolderId() == null)) {
							fileIter.remove();
						}
					}
				}
				if ((tempFileList == null || tempFileList.isEmpty()) && (tempFolderList == null || tempFolderList.isEmpty())) {
					Tools.toast(getContext(), R.string.folder_not_change);
					break;
				}
				moveFiles();
			} else {
				moveFiles();
			}
			// Mode flags are reset right away, before the async result arrives in onFinsh.
			afterMoveChangeStatue();
			break;
		case R.id.cancel_move_button:
			// Cancel leaves move or copy mode and returns to search if that is where it began; in
			// paste or pass-back mode it leaves the fragment instead.
			if (!isFormUserToShare && !isPassBack) {
				if (isSearchToMove) {
					cancelMoveChangeStatue();
				} else {
					search_button.setVisibility(View.VISIBLE);
				}
				bottomMoveLayout.setVisibility(View.GONE);
				add_folder_layout.setVisibility(View.GONE);
				setTitleName(selectNum);
				isCopy = false;
				isMoveing = false;
				isPassBack = false;
				cancelSeleteAll();
				clearSelectedData();
			} else {
				backFragment();
			}
			break;
		}
	}

	/**
	 * 设置标题栏名称
	 * 
	 * @param type
	 */
	protected void setTitleName(int type) {
		// Type 0 is the plain file list: outside search it swaps the search box for the return
		// button, then lets operation choose the title action; types 1 to 6 only set a category
		// title. Every branch hides the route bar.
		switch (type) {
		case 0:
			// 不在搜索界面时隐藏搜索框并显示后退按钮
			if (!isSearching) {
				search_button.setVisibility(View.GONE);
				search_edit.setVisibility(View.GONE);
				return_button.setVisibility(View.VISIBLE);
			}
			switch (operation) {
			case 1:
				titlebar_title.setVisibility(View.GONE);
				add_folder_layout.setVisibility(View.VISIBLE);
				add_folder_button.setBackgroundResource(R.drawable.add_folder_button);
				add_folder_text.setText(R.string.newfloder);
				break;
			case 4:
				titlebar_title.setVisibility(View.GONE);
				add_folder_layout.setVisibility(View.VISIBLE);
				add_folder_button.setBackgroundResource(R.drawable.upload_folder);
				add_folder_text.setText(R.string.upload);
				break;
			default:
				titlebar_title.setVisibility(View.VISIBLE);
				titlebar_title.setText(R.string.menu_files);
				add_folder_layout.setVisibility(View.GONE);
				break;
			}
			routeBar.setVisibility(View.GONE);
			break;
		case 1:
			titlebar_title.setText(R.string.menu_image);
			routeBar.setVisibility(View.GONE);
			break;
		case 2:
			titlebar_title.setText(R.string.menu_doc);
			routeBar.setVisibility(View.GONE);
			break;
		case 3:
			titlebar_title.setText(R.string.menu_music);
			routeBar.setVisibility(View.GONE);
			break;
		case 4:
			titlebar_title.setText(R.string.menu_video);
			routeBar.setVisibility(View.GONE);
			break;
		case 5:
			titlebar_title.setText(R.string.menu_other);
			routeBar.setVisibility(View.GONE);
			break;
		case 6:
			titlebar_title.setText(R.string.menu_upload);
			routeBar.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 获取当前文件夹图片格式列表
	 * 
	 * @return
	 */
	protected EntImageListDTO getEntFolderImageList() {
		// Filters the adapter's files, in list order, to those FileSupport reports as type 1, the
		// type openFile sends to the image viewer.
		EntImageListDTO entImageListDTO = new EntImageListDTO();
		for (EnterpriseFileDTO entFileDTO : adapter.files) {
			if (FileSupport.getSupportFile(entFileDTO.getGuid()) == 1) {
				entImageListDTO.getEntImageList().add(entFileDTO);
			}
		}
		return entImageListDTO;
	}

	/**
	 * 获取个人图片格式列表
	 * 
	 * @return
	 */
	protected PerImageListDTO getPerFolderImageList() {
		// Always null here; openFile and downLoadFile hand it on for sources other than the
		// enterprise disk.
		return null;
	}

	@Override
	protected boolean onBackPressed() {
		// At the root, back leaves the fragment; below it, the route steps back and reloads.
		// Returning false leaves back handling to the caller when there is no route or no previous
		// entry.
		if (routeBar.getCurrentRoute() != null) {
			FolderDTO curEntFolderDTO = ((FolderDTO) routeBar.getCurrentRoute().data);
			if (curEntFolderDTO.getFolderId() == -1) {
				backFragment();
				return true;
			} else {
				RouteEntity preEntity = routeBar.previous();
				if (preEntity != null) {
					loadingCurData((FolderDTO) preEntity.data, false, false);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 取消移动之后回到搜索界面
	 */
	private void cancelMoveChangeStatue() {
		// Reruns the search saved before the move began and reopens the search box with the
		// keyboard hidden.
		if (save_input_info != null && !"".equals(save_input_info)) {
			searchFiles(save_input_info);
		}
		search_edit.setText(save_input_info);
		enabledSearch(true);
		hideSearchSoftInput();
		isSearchToMove = false;
		cancelSeleteAll();
	}

	/**
	 * 移动，复制，上传结束之后改变控件状态
	 */
	protected void afterMoveChangeStatue() {
		// Shared end state for move, copy, paste and pass-back: the search button returns, the
		// bottom bar hides and every mode flag is cleared.
		search_button.setVisibility(View.VISIBLE);
		bottomMoveLayout.setVisibility(View.GONE);
		isSearchToMove = false;
		isMoveing = false;
		isCopy = false;
		isFormUserToShare = false;
		isPassBack = false;
		add_folder_layout.setVisibility(View.GONE);
		setTitleName(selectNum);
		cancelSeleteAll();
	}

	/**
	 * 提供子类在全选模式下取消全选
	 */
	protected void cancelSeleteAll() {
		// Acts only while the toolbar is in select-all state, passing true, the same value the
		// checkbox listener passes when select-all is dropped.
		if (toolsbar.isSelete) {
			toolsbar.changeAllSeleteStatue(true);
		}
	}

	/**
	 * 将所选文件移动或复制到当前文件夹
	 */
	protected void moveFiles() {
		// The target is the folder on top of the route bar. Paste from the user's disk copies the
		// argument's fileIds from onlinedisk to sharedisk; copy sends folder and file ids within
		// sharedisk; otherwise a move is sent with the DTO lists. In pass-back mode nothing is
		// sent here.
		RouteEntity routeEntity = routeBar.getCurrentRoute();
		if (routeEntity != null) {
			EnterpriseFolderDTO entFolderDTO = (EnterpriseFolderDTO) routeEntity.data;
			if (entFolderDTO != null) {
				if (isFormUserToShare) {
					long[] fileIds = getArguments().getLongArray("fileIds");
					new WebServiceAsyncTask(this, Operation.CopyToSharedDisk).execute(ParamTool.getEntDiskCopyParam(entFolderDTO.getFolderId(),
							"onlinedisk","sharedisk",null,getLongList(fileIds)));
				} else if (!isPassBack) {
					if (isCopy) {
						new WebServiceAsyncTask(this, Operation.Copy).execute(ParamTool.getEntDiskCopyParam(entFolderDTO.getFolderId(),
								"sharedisk","sharedisk",getFolderIdList(folderList), getFileIdList(fileList)));
					} else {
						new EntDiskAsyncTask(this, Operation.Move).execute(ParamTool.getMoveEntFolderAndFileParam(entFolderDTO.getFolderId(),
								folderList, fileList));
					}
				}
			}
		}
	}

	protected List<Long> getLongList(long[] fileIdArr) {
		// Boxes each id in order; a null array gives an empty list.
		List<Long> fileIdList = new ArrayList<Long>();
		if (fileIdArr != null) {
			for (long fileId : fileIdArr) {
				fileIdList.add(fileId);
			}
		}
		return fileIdList;
	}

	private List<Long> getFolderIdList(List<EnterpriseFolderDTO> folderIds) {
		// Folder ids in selection order; a null list gives an empty list, as does getFileIdList
		// below for files.
		List<Long> folderIdList = new ArrayList<Long>();
		if (folderIds != null) {
			for (EnterpriseFolderDTO entFolderDTO : folderIds) {
				folderIdList.add(entFolderDTO.getFolderId());
			}
		}
		return folderIdList;
	}

	private List<Long> getFileIdList(List<EnterpriseFileDTO> fileIds) {
		List<Long> fileIdList = new ArrayList<Long>();
		if (fileIds != null) {
			for (EnterpriseFileDTO entFileDTO : fileIds) {
				fileIdList.add(entFileDTO.getFileId());
			}
		}
		return fileIdList;
	}

	/**
	 * 启动和关闭搜索
	 * @param con
	 */
	protected void enabledSearch(boolean con) {
		// Clears the selection first, since search results replace the list and change positions.
		// The return button's visibility is captured only when entering search from outside it, so
		// a repeated call cannot store the hidden state. Example: button visible, search on saves
		// VISIBLE and hides it, search off restores VISIBLE.
		itemMap.reset();
		notifyDataSetInvalidated();
		// Fetched on every call; hideSearchSoftInput and showSearchSoftInput rely on it being set
		// here first.
		inputManager = (InputMethodManager) search_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean wasSearching = isSearching;
		isSearching = con;
		if(con){//启动搜索
			search_edit.setVisibility(View.VISIBLE);
			operating_button.setVisibility(View.GONE);
			showSearchSoftInput();
			if (!wasSearching) {
				returnbtnstate = getReturnButtonVisibility();
			}
			return_button.setVisibility(View.GONE);
			// The route bar hides only when there is already a query to show results for.
			if(input_info != null && !"".equals(input_info)){
				routeBar.setVisibility(View.GONE);
			}
		}else{//结束搜索
			hideSearchSoftInput();
			// Clearing input_info keeps loadResumeData and getCurData from rerunning the old
			// query.
			input_info = "";
			cancel_search_button.setVisibility(View.GONE);
			// Leaving search restores the return button to the visibility saved when search
			// started.
			if (!wasSearching) {
				returnbtnstate = getReturnButtonVisibility();
			}
			return_button.setVisibility(returnbtnstate);
			routeBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 *搜索文件操作
	 * @param input
	 */
	protected void searchFiles(String input) {
		// The reply arrives in onFinsh under searchEntFile, replacing the listing with matched
		// files and no folders.
		new EntDiskAsyncTask(this, Operation.searchEntFile).execute(ParamTool.getSearchParam(input));
	}

	/**
	 *隐藏搜索软键盘
	 */
	protected void hideSearchSoftInput() {
		// Needs inputManager from enabledSearch; it is null until that has run once.
		inputManager.hideSoftInputFromWindow(cancel_search_button.getWindowToken(), 0);
	}
	
	/**
	 *显示搜索软键盘
	 */
	protected void showSearchSoftInput() {
		inputManager.showSoftInput(search_edit, 0);
	}
	
	protected void initMenuBar() {
		
	}

	/**
	 * 加载当前数据
	 * 
	 * @param folderDTO
	 * @param isPush
	 *            是否添加到路径
	 * @param isRefresh
	 *            是否中下拉刷新触发,如果是下拉刷新就不现实进度栏
	 */

	protected void loadingCurData(FolderDTO folderDTO, boolean isPush, boolean isRefresh) {
		// Shows the spinner except on pull-to-refresh, then requests the listing, tagging the task
		// with the folder id so onFinsh can drop stale replies; the root id -1 goes out as null.
		// The route push, selection reset and path save happen at once, not when the reply comes.
		if (folderDTO != null) {
			if (!isRefresh) {
				startLoading();
			}
			Long folderId = folderDTO.getFolderId();
			if(folderId ==-1) {
				folderId = null;
			}
			new EntDiskAsyncTask(this, Operation.getEntFolderAndFile, folderId).execute(ParamTool.getFolderIdParam(folderId));
			if (isPush) {
				pushFolderNameOnRouteBar(folderDTO, null);
			}
			routeBar.refresh();
			itemMap.reset();
			cancelSeleteAll();
			adapter.notifyDataSetInvalidated();
			// Restores the row saved in onDestroyView; opening a subfolder sets it to 0 right
			// after this call.
			if (FirstVisiblePosition != 0) {
				mPullRefreshListView.getRefreshableView().setSelection(FirstVisiblePosition);
			}
			// Saving after the push lets a rebuilt view replay this exact path.
			saveCurrentPath();
		}
	}

	/**
	 * 获取队列中文件元素
	 * 
	 * @param fileHolder
	 * @param convertView
	 */
	protected void findFileItemElement(FileViewHolder fileHolder, View convertView) {
		fileHolder.icon = (ViewGroup) convertView.findViewById(R.id.icon);
		fileHolder.name = (TextView) convertView.findViewById(R.id.item_name);
		fileHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
		fileHolder.date = (TextView) convertView.findViewById(R.id.item_date);
		fileHolder.size = (TextView) convertView.findViewById(R.id.item_size);
		fileHolder.dateSizeLayout = (LinearLayout) convertView.findViewById(R.id.file_item_datesize_layout);
		fileHolder.favorite = (ImageView) convertView.findViewById(R.id.favorite);
		fileHolder.right_expand = convertView.findViewById(R.id.right_expand);
	}

	/**
	 * 先一步判断文件类型， 在进行打开操作
	 * 
	 * @param targetPath
	 */
	protected void openFile(String targetPath, FileDTO dto, short from) {
		// Dispatches on FileSupport's type for the path: 1 image viewer with the folder's image
		// list, 2 and 3 PDF viewer, 6 HTML, 5 text, 4 media, anything else a toast. from 2 uses
		// the personal image list, any other value the enterprise one; no permission is passed.
		PermissionDTO permissionDTO = null;
		switch (FileSupport.getSupportFile(targetPath)) {
		case 1:
			if (from == 2) {
				PerImageListDTO perImageListDTO = getPerFolderImageList();

				OatosTools.openImage(this, targetPath, dto.getName(), from, dto, permissionDTO, routeBar.getCurrentRouteString(),
						perImageListDTO);
			} else {
				EntImageListDTO entImageListDTO = getEntFolderImageList();

				OatosTools.openImage(this, targetPath, dto.getName(), from, dto, permissionDTO, routeBar.getCurrentRouteString(),
						entImageListDTO);
			}
			break;
		case 2:
		case 3:
			OatosTools.openPdf(this, targetPath, dto.getName(), from, dto, permissionDTO, routeBar.getCurrentRouteString());
			break;
		case 6:
			OatosTools.openHtml(this, targetPath, dto.getName(), from, dto, permissionDTO, routeBar.getCurrentRouteString());
			break;
		case 5:
			OatosTools.openTxt(this, targetPath, dto.getName(), from, dto, permissionDTO, routeBar.getCurrentRouteString());
			break;
		case 4:
			OatosTools.openMedia(getContext(), from, dto, permissionDTO, targetPath);
			break;
		default:
			Tools.toast(getActivity(), R.string.non_suport_file);
			break;
		}
	}

	/**
	 * 下载
	 * 
	 * @param fileDTO
	 * @param from
	 */
	protected void downLoadFile(FileDTO fileDTO, short from) {
		// Opens DownLoadFileFragment with the DTO, source and route string; image files also carry
		// an image list, the enterprise one for from 1 and the personal one otherwise.
		Bundle args = new Bundle();
		args.putShort("key_form", from);
		args.putSerializable("filedto", fileDTO);
		args.putString("fileParentPath", routeBar.getCurrentRouteString());

		PermissionDTO permissionDTO = null;

		args.putSerializable("permissiondto", permissionDTO);
		if (FileSupport.getSupportFile(fileDTO.getGuid()) == 1) {
			if (from == 1) {
				EntImageListDTO entImageListDTO = getEntFolderImageList();
				args.putSerializable("imageList", entImageListDTO);
			} else {
				PerImageListDTO perImageListDTO = getPerFolderImageList();
				args.putSerializable("imageList", perImageListDTO);
			}
		}
		loadFragment(DownLoadFileFragment.class, args);
	}

	/**
	 * 设置适配器
	 */
	protected void setAdapter() {
		// Reuses any existing adapter, so a rebuilt view keeps the last listing. Unfocusable items
		// let row clicks reach onItemClick while the checkboxes handle selection.
		if (adapter == null) {
			adapter = new Adapter();
		}
		mPullRefreshListView.setOnRefreshListener(this);
		mPullRefreshListView.getRefreshableView().setAdapter(adapter);
		mPullRefreshListView.getRefreshableView().setOnItemClickListener(adapter);
		mPullRefreshListView.getRefreshableView().setItemsCanFocus(false);
		mPullRefreshListView.getRefreshableView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	}

	/**
	 * 移动和下载时设置移动按钮的显示状态
	 * 
	 * @param dirId
	 */
	protected void setMoveButton(Long dirId) {
		// Pass-back mode allows any folder; otherwise a null or -1 id disables the button with a
		// greyed background.
		if (isPassBack) {
			move_button.setEnabled(true);
			move_button.setBackgroundResource(R.drawable.blue_button_finish);
		} else if (dirId == null || -1 == (dirId)) {
			move_button.setEnabled(false);
			move_button.setBackgroundResource(R.drawable.determine_hover_no_click);
		} else {
			move_button.setEnabled(true);
			move_button.setBackgroundResource(R.drawable.blue_button_finish);
		}
	}

	/**
	 * 返回按钮是否可见
	 * 
	 * @return
	 */
	private int getReturnButtonVisibility() {
		return return_button.getVisibility();
	}

	@Override
	public void setNoPermissionBg(int index) {
		// PermissionCenter calls this once per missing permission: 1 favorite, 2 share, 3 remind,
		// 8 upload and 9 new folder set flags; 4 to 6 disable delete, move and rename in the more
		// dialog; other indexes are ignored.
		switch (index) {
		case 1:
			hasNotFavoritePermission = true;
			break;
		case 2:
			hasNotSharePermission = true;
			break;
		case 3:
			hasNotRemindPermission = true;
			break;
		case 4:
			moreDialog.setCanDelete(false);
			break;
		case 5:
			moreDialog.setCanMove(false);
			break;
		case 6:
			moreDialog.setCanRename(false);
			break;
		case 8:
			hasNotUploadPermission = true;
			break;
		case 9:
			hasNotNewFolderPermission = true;
			break;
		default:
			break;
		}
	}

	/**
	 * itemMap reports that the selection is no longer empty, so the toolbar's actions become
	 * enabled.
	 */
	@Override
	public void onItemSeleted() {
		toolsbar.enabledToolsBar(true);
	}

	@Override
	public void noneItemSeleted() {
		toolsbar.enabledToolsBar(false);
	}

	/**
	 * Delete entry. With exactly one item selected, the delete permission of its parent is checked
	 * first; larger selections go straight to the confirm dialog.
	 */
	@Override
	public void moreDialogTopClick() {// 删除
		seletedList = itemMap.getSeleted();
		if (seletedList.size() == 1) {
			EnterpriseFolderDTO parentFolderDTO = getParentDTO(adapter.getItem(seletedList.get(0)));
			boolean isNoDeletePermission = PermissionCenter.getInstance().makeNoDeletePermissionToast(getContext(),
					parentFolderDTO.getPermissionDTO());
			if (isNoDeletePermission) {
				moreDialog.dismiss();
				return;
			}
		}
		onDeleteFiles();
		moreDialog.dismiss();
	}
	
	@Override
	public void moreDialogUpClick() {// 重命名
		moreDialog.dismiss();
		// Uses the seletedList snapshot from onMore; two or more items cannot be renamed at once.
		if (seletedList.size() > 1) {
			Tools.toast(getContext(), R.string.cannot_rename_morefiles);
		} else if (seletedList.size() == 1) {
			EnterpriseFolderDTO parentFolderDTO = getParentDTO(adapter.getItem(seletedList.get(0)));
			boolean isNoRenamePermission = PermissionCenter.getInstance().makeNoMoveRenamePermissionToast(getContext(),
					parentFolderDTO.getPermissionDTO(), false);
			if (!isNoRenamePermission) {
				showDialog(3);
			}
		}
	}

	/**
	 * Copy relabels the move button as paste and shows the bottom bar; the user then browses to
	 * the target and presses it. Starting from search leaves search and sets isSearchToMove for
	 * cancel.
	 */
	@Override
	public void moreDialogMidClick() {// 复制
		moreDialog.dismiss();
		boolean isNoMovePermission = checkIsNoMovePermission();
		if (!isNoMovePermission) {
			move_button.setText(R.string.paste);
			bottomMoveLayout.setVisibility(View.VISIBLE);
			bottomMoveLayout.setOnClickListener(this);

			isCopy = true;

			if (isSearching) {
				isSearchToMove = true;
				enabledSearch(false);
			}
		}
	}

	@Override
	public void moreDialogDownClick() {// 移动
		// When init calls this for isFormUserToShare, the dialog is left alone and the button
		// reads paste instead of move.
		boolean isNoMovePermission = checkIsNoMovePermission();
		if (isNoMovePermission) {
			moreDialog.dismiss();
		} else {
			if (!isFormUserToShare) {
				moreDialog.dismiss();
				move_button.setText(R.string.move);
			} else {
				move_button.setText(R.string.paste);
			}
			bottomMoveLayout.setVisibility(View.VISIBLE);
			bottomMoveLayout.setOnClickListener(this);

			isMoveing = true;

			if (isSearching) {
				isSearchToMove = true;
				enabledSearch(false);
			}
		}
	}

	/**
	 * Refreshes seletedList and, for a single item, asks PermissionCenter about move permission on
	 * its parent, which also shows a toast when it is missing. Larger selections always pass.
	 */
	public boolean checkIsNoMovePermission() {
		boolean isNoMovePermission = false;
		seletedList = itemMap.getSeleted();
		if (seletedList.size() == 1) {
			EnterpriseFolderDTO parentFolderDTO = getParentDTO(adapter.getItem(seletedList.get(0)));
			isNoMovePermission = PermissionCenter.getInstance().makeNoMoveRenamePermissionToast(getContext(),
					parentFolderDTO.getPermissionDTO(), true);
		}
		return isNoMovePermission;
	}

	@Override
	public void onRenameFiles() {

	}

	@Override
	public void onDeleteFiles() {
		showDialog(2);
	}

	@Override
	public void onMore() {
		// Snapshots the selection into fileList and folderList and, for one row, into object;
		// later dialog actions read these snapshots.
		seletedList = itemMap.getSeleted();
		addFolderAndFileList(seletedList);
		if (seletedList.size() == 1) {
			object = getAdapter().getItem(seletedList.get(0));
		}
		setMoreDialogWindow();
		moreDialog.show();
	}

	/**
	 *设置更多对话框的位置
	 */
	protected void setMoreDialogWindow() {
		// Anchors the dialog bottom-right and offsets it upward by the toolbar height so it opens
		// above the toolbar.
		Window dialogWindow = moreDialog.getWindow();
		dialogWindow.getAttributes();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
		int toolsBarHeight = toolsbar.getToolsbar().getHeight();
		lp.y = toolsBarHeight;
		moreDialog.setCanceledOnTouchOutside(true);
	}

	@Override
	public void onShareFiles() {
		seletedList = itemMap.getSeleted();
		if (seletedList != null && seletedList.size() > 0) {
			if (seletedList.size() == 1) {
				EnterpriseFolderDTO parentFolderDTO = getParentDTO(adapter.getItem(seletedList.get(0)));
				boolean isNoSharePermission = PermissionCenter.getInstance().makeNoSharePermissionToast(getContext(),
						parentFolderDTO.getPermissionDTO());
				if (isNoSharePermission) {
					return;
				}
			}
			ArrayList<EnterpriseFileDTO> shareAbleFiles = new ArrayList<EnterpriseFileDTO>();
			ArrayList<EnterpriseFileDTO> cancelShareAbleFiles = new ArrayList<EnterpriseFileDTO>();
			ArrayList<EnterpriseFolderDTO> shareAbleFolders = new ArrayList<EnterpriseFolderDTO>();
			ArrayList<EnterpriseFolderDTO> cancelShareAbleFolders = new ArrayList<EnterpriseFolderDTO>();
			for (Integer position : seletedList) {
				Object object = adapter.getItem(position);
				if (object instanceof EnterpriseFolderDTO) {
					EnterpriseFolderDTO folderDTO = ((EnterpriseFolderDTO) object);
					// The isShare field is overwritten per item; only the last item's value
					// remains afterwards.
					isShare = folderDTO.getShareLinkId() != null;
					if (!isShare) {
						shareAbleFolders.add(folderDTO);
					} else {
						cancelShareAbleFolders.add(folderDTO);
					}
				} else if (object instanceof EnterpriseFileDTO) {
					EnterpriseFileDTO fileDTO = ((EnterpriseFileDTO) object);
					isShare = fileDTO.getShareLinkId() != null;
					if (!isShare) {
						shareAbleFiles.add(fileDTO);
					} else {
						cancelShareAbleFiles.add(fileDTO);
					}
				}
			}
			if (shareAbleFiles.size() + shareAbleFolders.size() > 1) {
				Tools.toast(getContext(), R.string.cannot_share_morefiles);
			} else if (shareAbleFiles.size() + shareAbleFolders.size() == 1) {
				if (!shareAbleFiles.isEmpty()) {
					new ShareLinksAsyncTask(EnterpriseDiscFragment.this, Operation.createShareLink).execute(ParamTool
							.getCreateFileLinkParam(shareAbleFiles.get(0)));
				} else if (!shareAbleFolders.isEmpty()) {
					new ShareLinksAsyncTask(EnterpriseDiscFragment.this, Operation.createShareLink).execute(ParamTool
							.getCreateFolderLinkParam(shareAbleFolders.get(0)));
				}
			} else if (shareAbleFiles.size() + shareAbleFolders.size() == 0) {
				new ShareLinksAsyncTask(EnterpriseDiscFragment.this, Operation.deleteShareLink).execute(ParamTool.getShareLinkIdsParam(
						cancelShareAbleFiles, cancelShareAbleFolders));
			}
		}
	}

	@Override
	public void onRemindFiles() {
		seletedList = itemMap.getSeleted();
		if (seletedList != null && seletedList.size() > 0) {
			if (seletedList.size() == 1) {
				EnterpriseFolderDTO parentFolderDTO = getParentDTO(adapter.getItem(seletedList.get(0)));
				boolean isNoRemindPermission = PermissionCenter.getInstance().makeNoFavoriteRemindPermissionToast(getContext(),
						parentFolderDTO.getPermissionDTO(), false);
				if (isNoRemindPermission) {
					return;
				}
			}
			ArrayList<Long> remindableFileIds = new ArrayList<Long>();
			ArrayList<Long> cancelRemindableFileIds = new ArrayList<Long>();
			ArrayList<Long> remindableFolderIds = new ArrayList<Long>();
			ArrayList<Long> cancelRemindableFolderIds = new ArrayList<Long>();
			for (Integer position : seletedList) {
				Object object = adapter.getItem(position);
				if (object instanceof EnterpriseFolderDTO) {
					EnterpriseFolderDTO folderDTO = ((EnterpriseFolderDTO) object);
					if (!folderDTO.isRemind()) {
						remindableFolderIds.add(folderDTO.getFolderId());
					} else {
						cancelRemindableFolderIds.add(folderDTO.getFolderId());
					}
				} else if (object instanceof EnterpriseFileDTO) {
					EnterpriseFileDTO fileDTO = ((EnterpriseFileDTO) object);
					if (!fileDTO.isRemind()) {
						remindableFileIds.add(fileDTO.getFileId());
					} else {
						cancelRemindableFileIds.add(fileDTO.getFileId());
					}
				}
			}
			if (remindableFileIds.size() > 0 || remindableFolderIds.size() > 0) {
				new RemideListAsyncTask(this, Operation.remindFolderAndFile).execute(ParamTool.getFolderAndFileIdParam(remindableFolderIds,
						remindableFileIds));
			} else {
				new RemideListAsyncTask(this, Operation.deleteRemindFolderAndFile).execute(ParamTool.getFolderAndFileIdParam(
						cancelRemindableFolderIds, cancelRemindableFileIds));
			}
		}
	}

	/**
	 * For a file with a folder id, the parent is the entry peeks() returns from the route bar; a
	 * folder holds its own permissions; a file without a folder id, or any other object, gives
	 * null.
	 */
	private EnterpriseFolderDTO getParentDTO(Object dto) {
		EnterpriseFolderDTO parentFolderDTO = null;
		if (dto instanceof EnterpriseFileDTO) {
			EnterpriseFileDTO entFileDTO = (EnterpriseFileDTO) dto;
			if (entFileDTO != null && entFileDTO.getFolderId() != null) {
				parentFolderDTO = (EnterpriseFolderDTO) routeBar.peeks().data;
			}
		} else if (dto instanceof EnterpriseFolderDTO) {
			EnterpriseFolderDTO entFolderDTO = (EnterpriseFolderDTO) dto;
			if (entFolderDTO != null) {
				parentFolderDTO = entFolderDTO;
			}
		}
		return parentFolderDTO;
	}

	@Override
	public void onFavoriteFiles() {
		seletedList = itemMap.getSeleted();
		if (seletedList != null && seletedList.size() > 0) {
			if (seletedList.size() == 1) {
				Object object = adapter.getItem(seletedList.get(0));
				if (object instanceof EnterpriseFileDTO) {
					EnterpriseFileDTO entFileDTO = (EnterpriseFileDTO) object;
					if (entFileDTO != null && entFileDTO.getFolderId() != null) {
						EnterpriseFolderDTO parentFolderDTO = getParentDTO(entFileDTO);
						boolean isNoFavoritePermission = PermissionCenter.getInstance().makeNoFavoriteRemindPermissionToast(
								getContext(), parentFolderDTO.getPermissionDTO(), true);
						if (isNoFavoritePermission) {
							return;
						}
					}
				}
			}
			ArrayList<EnterpriseFileDTO> favoritableFiles = new ArrayList<EnterpriseFileDTO>();
			ArrayList<EnterpriseFileDTO> cancelFavoritableFiles = new ArrayList<EnterpriseFileDTO>();
			for (Integer position : seletedList) {
				Object object = adapter.getItem(position);
				if (object instanceof EnterpriseFolderDTO) {
					Tools.toast(getContext(), R.string.favorite_alert);
					return;
				} else if (object instanceof EnterpriseFileDTO) {
					EnterpriseFileDTO fileDTO = ((EnterpriseFileDTO) object);
					if (!fileDTO.isFavorite()) {
						favoritableFiles.add(fileDTO);
					} else {
						cancelFavoritableFiles.add(fileDTO);
					}
				}
			}
			if (favoritableFiles.size() > 0) {
				new FavoritesAsyncTask(this, Operation.addFavorites).execute(ParamTool.getFileIdsParam(favoritableFiles));
			} else {
				new FavoritesAsyncTask(this, Operation.delFavorites).execute(ParamTool.getFileIdsParam(cancelFavoritableFiles));
			}
		}
	}

	/**
	 * 收藏对话框显示
	 */
	private void showWifiDialog() {
		// Runs after a favorite is added. Without a network only a toast appears. On a non-wifi
		// connection with the only-wifi preference on (default true), confirming turns the
		// preference off for good and starts the sync; on wifi or with the preference off, the
		// sync starts at once.
		ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			Tools.toast(getContext(), R.string.check_network_connect);
		} else {
			String typeName = info.getTypeName();
			if (!"wifi".equalsIgnoreCase(typeName)
					&& UserPreferences.getBoolean("key_only_wifi_upload_download", true)) {
				final AlertButtonDialog dialog = new AlertButtonDialog(getContext(), getString(R.string.favorite),
						getString(R.string.is_download_to_local));
				dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

					@Override
					public void onClick() {
						dialog.dismiss();
						UserPreferences.putBoolean("key_only_wifi_upload_download", false);
						favoriteSendBrocast();
					}
				});
				dialog.show();
			} else {
				favoriteSendBrocast();
			}
		}
	}

	/**
	 * 执行收藏操作
	 */
	private void favoriteSendBrocast() {
		// Asks LocalFavoriteService to sync local favorites; adding goes through showWifiDialog
		// first, removing calls this directly.
		LocalFavoriteService.localFavoriteChange(getContext());
	}

	@Override
	public void onSeleteAllFiles(boolean isSelete) {
		if (isSelete) {
			// Marks positions 0 through count-1, so every listed folder and file is selected.
			itemMap.seleteAll(0, getAdapter().getCount());
		} else {
			itemMap.unSeleteAll();
		}
		notifyDataSetInvalidated();
	}

	@Override
	public void onMoveFiles() {
		// Toolbar move: like moreDialogDownClick, but it also snapshots the selection and turns
		// the title into a move-destination prompt with a move action.
		boolean isNoMovePermission = checkIsNoMovePermission();
		if (isNoMovePermission) {
			moreDialog.dismiss();
		} else {
			seletedList = itemMap.getSeleted();
			addFolderAndFileList(seletedList);
			search_button.setVisibility(View.GONE);
			if (!isFormUserToShare) {
				moreDialog.dismiss();
				move_button.setText(R.string.move);
			} else {
				move_button.setText(R.string.paste);
			}
			add_folder_layout.setVisibility(View.VISIBLE);
			add_folder_button.setBackgroundResource(R.drawable.move_button);
			add_folder_text.setText(R.string.move);

			titlebar_image.setVisibility(View.GONE);
			titlebar_title.setText(R.string.select_move_where);

			isMoveing = true;

			if (isSearching) {
				isSearchToMove = true;
				enabledSearch(false);
			}
		}
	}

	private void showPassBackView() {
		// Destination-picker mode: the bottom bar reads upload and the title asks where to send.
		search_button.setVisibility(View.GONE);
		move_button.setText(R.string.upload);
		bottomMoveLayout.setVisibility(View.VISIBLE);
		bottomMoveLayout.setOnClickListener(this);
		add_folder_layout.setVisibility(View.VISIBLE);
		titlebar_image.setVisibility(View.GONE);
		titlebar_title.setText(R.string.select_passback_where);
		// Pops every entry so the route starts empty before the root listing is requested.
		while (routeBar.pop() != null) {
		}
		loadingCurData(getRootFolderDTO(), false, false);
	}

	@Override
	public void onDownloadFiles() {

	}

	@Override
	public void onRestorationFiles() {

	}

	@Override
	public void onCompletelyRemoveFiles() {

	}

	/**
	 * 返回子类的adapter
	 * 
	 * @return
	 */
	protected BaseAdapter getAdapter() {
		return adapter;
	}

	/**
	 * 重命名文件或文件夹
	 * 
	 * @param fileNameEdit
	 */
	protected void renameFileOrFolder(String fileNameEdit) {
		// Rejects a name whose part before the extension is blank, such as '  .txt', and one equal
		// to the original fileName, then dispatches on object's type to the enterprise or personal
		// rename task.
		if ("".equalsIgnoreCase(FileUtil.wipeFileTypeName(fileNameEdit).trim())) {
			Tools.toast(getContext(), R.string.name_not_null);
		} else if (fileNameEdit.equals(fileName)) {
			Tools.toast(getContext(), R.string.name_not_change);
		} else {
			if (object instanceof EnterpriseFileDTO) {
				new EntDiskAsyncTask(this, Operation.RenameFile).execute(ParamTool.getRenameEntFileParam((EnterpriseFileDTO) object, fileNameEdit));
			} else if (object instanceof EnterpriseFolderDTO) {
				new EntDiskAsyncTask(this, Operation.RenameFolder).execute(ParamTool.getRenameEntFolderParam((EnterpriseFolderDTO) object,
						fileNameEdit));
			} else if (object instanceof PersonalFileDTO) {
				new PerDiskAsyncTask(this, Operation.RenameFile).execute(ParamTool.getRenamePersonalFileParam((PersonalFileDTO) object,
						fileNameEdit));
			} else if (object instanceof PersonalFolderDTO) {
				new PerDiskAsyncTask(this, Operation.RenameFolder).execute(ParamTool.getRenamePersonalFolderParam((PersonalFolderDTO) object,
						fileNameEdit));
			}
		}
	}

	/**
	 * 刷新数据
	 */
	protected void notifyDataSetInvalidated() {
		adapter.notifyDataSetInvalidated();
	}

	public void setSlideController(SlideMenuController slideController) {
		this.slideController = slideController;
	}

	@Override
	protected View getOperatingSlidingMenuView() {
		return findViewById(R.id.operating_button);
	}

	/**
	 * 刷新数据
	 */
	protected void refreshdDisk() {
		// Reloads the current folder with isRefresh true, so no spinner covers the pulled list.
		RouteEntity curRouteEntity = routeBar.getCurrentRoute();
		if (curRouteEntity != null) {
			EnterpriseFolderDTO curEntFolderDTO = (EnterpriseFolderDTO) curRouteEntity.data;
			loadingCurData(curEntFolderDTO, false, true);
		}
	}

	/**
	 * 显示对话框
	 * 
	 * @param i
	 */
	protected void showDialog(int i) {
		// 1 opens the new-folder dialog, 2 the delete confirmation and 3 the rename dialog; other
		// codes do nothing.
		switch (i) {
		case 1:
			showNewFolderDialog();
			break;
		case 2:
			showDeleteDialog();
			break;
		case 3:
			showRenameDialog();
			break;
		}
	}

	/**
	 * 显示重命名对话框
	 */
	protected void showRenameDialog() {
		final AlertButtonDialog dialog = new AlertButtonDialog(getContext(), getContext().getResources().getString(R.string.rename), Boolean.valueOf(true));
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		final EditText editText = (EditText) dialog.findViewById(R.id.dialog_edit);
		// Files are edited without their extension; folders show their full name.
		if (object instanceof EnterpriseFileDTO) {
			fileName = ((EnterpriseFileDTO) object).getName();
			editText.setText(FileUtil.wipeFileTypeName(fileName));
		} else if (object instanceof EnterpriseFolderDTO) {
			fileName = ((EnterpriseFolderDTO) object).getName();
			// At the top level the built-in share folder shows its localized name; leaving it
			// unchanged then matches fileName and is rejected as unchanged.
			if(routeBar.getAbsRoute().size()==1 && "share".equalsIgnoreCase(fileName)){
				fileName = getString(R.string.share_folder);
			}
			editText.setText(fileName);
		} else if (object instanceof PersonalFileDTO) {
			fileName = ((PersonalFileDTO) object).getName();
			editText.setText(FileUtil.wipeFileTypeName(fileName));
		} else if (object instanceof PersonalFolderDTO) {
			fileName = ((PersonalFolderDTO) object).getName();
			editText.setText(fileName);
		}
		CharSequence text = editText.getText();
		// Places the cursor at the end of the prefilled name.
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

			@Override
			public void onClick() {
				String fileNameEdit;
				// For files the original extension is appended again. Example: report.pdf shows
				// report; typing summary sends summary.pdf.
				if (object instanceof EnterpriseFileDTO || (object instanceof FileDTO)) {
					fileNameEdit = editText.getText() + "." + Tools.findFileTypeName(fileName);
				} else {
					fileNameEdit = editText.getText().toString();
				}
				renameFileOrFolder(fileNameEdit);
				dialog.cancel();
			}
		});
	}

	/**
	 * 显示删除对话框
	 */
	protected void showDeleteDialog() {
		// Nothing is deleted until the user confirms; cancel only closes the dialog.
		final AlertButtonDialog dialog = new AlertButtonDialog(getContext(), getString(R.string.deletefile_dialogtitle),
				getString(R.string.deletefile_dialog_content));
		dialog.setCanceledOnTouchOutside(false);
		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

			@Override
			public void onClick() {
				dialog.dismiss();
				deleteAllSelected();

			}
		});
		dialog.setCancelClickListener(new AlertButtonDialog.OnCancelClickListener() {

			@Override
			public void onClick() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 显示新建文件夹对话框
	 */
	protected void showNewFolderDialog() {
		final AlertButtonDialog dialog = new AlertButtonDialog(getContext(), getResources().getString(R.string.newfloder_dialogtitle),
				Boolean.valueOf(true));
		dialog.setCanceledOnTouchOutside(false);
		dialog.onBackPressed();
		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

			@Override
			public void onClick() {
				// At the root (id -1) the new folder's parent goes out as null.
				Long curIdLong = null;
				if (routeBar.getCurrentRoute() != null) {
					FolderDTO curFolderDTO = (FolderDTO) routeBar.getCurrentRoute().data;
					if (curFolderDTO.getFolderId() != -1) {
						curIdLong = curFolderDTO.getFolderId();
					}
				}

				EditText editText = ((EditText) dialog.findViewById(R.id.dialog_edit));
				String fileNameEdit = editText.getText().toString();
				// An empty name only gives a toast; the dialog closes either way.
				if (!fileNameEdit.equals("")) {
					addFolderFn(curIdLong, fileNameEdit);
				} else {
					Tools.toast(getContext(), R.string.name_not_null);
				}
				dialog.dismiss();
			}

		});
		dialog.setCancelClickListener(new AlertButtonDialog.OnCancelClickListener() {

			@Override
			public void onClick() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 添加文件夹
	 * 
	 * @param parentId
	 * @param folderName
	 */
	protected void addFolderFn(Long parentId, String folderName) {
		// At the top level the localized share name is reserved for the built-in folder, so
		// creating another with that name is refused.
		if(getString(R.string.share_folder).equals(folderName) && getCurrentPath().size()==1){//分享文件夹是内置文件夹不允许操作
			Tools.toast(getContext(), R.string.same_folder);
		}else{
			new EntDiskAsyncTask(this, Operation.NewFolder).execute(ParamTool.getCreateFolderParam(parentId, folderName));
		}
	}

	/**
	 * 刪除所选文件和文件夹
	 */
	protected void deleteAllSelected() {
		// Takes a fresh selection snapshot and sends files and folders in one delete request.
		seletedList = itemMap.getSeleted();
		addFolderAndFileList(seletedList);
		new EntDiskAsyncTask(this, Operation.Delete).execute(ParamTool.getEntFolderAndFileParam(fileList, folderList));
	}

	/**
	 * 将所选的文件和文件夹添加到fileList和folderList中
	 * 
	 * @param list
	 */
	protected void addFolderAndFileList(List<Integer> list) {
		// Fresh lists on each call, so earlier snapshots are never mixed in.
		fileList = new ArrayList<EnterpriseFileDTO>();
		folderList = new ArrayList<EnterpriseFolderDTO>();
		for (Integer position : list) {
			Object object = adapter.getItem(position);
			if (object instanceof EnterpriseFolderDTO) {
				EnterpriseFolderDTO folderDTO = (EnterpriseFolderDTO) object;
				folderList.add(folderDTO);
			} else if (object instanceof EnterpriseFileDTO) {
				EnterpriseFileDTO fileDTO = (EnterpriseFileDTO) object;
				fileList.add(fileDTO);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * 清除所选择数据
	 */
	protected void clearSelectedData() {
		// Drops every snapshot so no later action can reuse a cancelled selection.
		seletedList = null;
		fileList = null;
		folderList = null;
		object = null;
	}

	/**
	 * 显示个人网盘已停用提示对话框
	 */
	protected void showExitDialog() {
		final AlertButtonDialog dialog = new AlertButtonDialog(getContext(), getString(R.string.personal_exit_title),
				getString(R.string.personaldiskdisabled), true);
		// Confirming marks the personal disk disabled in the stored user, broadcasts the change,
		// then clears the fragment stack, reloads this fragment and selects menu 0; the dialog
		// cannot be cancelled.
		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
			@Override
			public void onClick() {
				dialog.dismiss();
				// The receiver is unregistered around the broadcast, so it is not registered at
				// the moment the broadcast goes out.
				getRegister().unRegister();
				UserDTO userDTO = UserPreferences.getUserDTO();
				userDTO.setDiskEnabled(false);
				UserPreferences.saveUserInfo(userDTO);
				getContext().sendBroadcast(new Intent(PersonalDiskOC.BROADCAST_ACTION));
				getRegister().register();
				clearFragmentStack();
				loadFragment(EnterpriseDiscFragment.class);
				((SlideMenuController) getActivity()).setMenuSelete(0);
			}
		});
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Non-empty text that differs from the last search sends a new query; empty text shows the
		// route bar, reloads the current folder and records the empty string as the last search.
		if (search_edit.getText() != null && !search_edit.getText().toString().equals("")) {
			input_info = search_edit.getText().toString();
			android.util.Log.d("onTextChanged", input_info);
			if (!input_info.equals(save_input_info)) {
				save_input_info = input_info;
				searchFiles(input_info);
				notifyDataSetInvalidated();
			}

		} else {
			routeBar.setVisibility(View.VISIBLE);
			if (routeBar.getCurrentRoute() != null) {
				FolderDTO curFolderDTO = (FolderDTO) routeBar.getCurrentRoute().data;
				loadingCurData(curFolderDTO, false, false);
			}
			input_info = search_edit.getText().toString();
			save_input_info = input_info;
		}
		itemMap.reset();
	}

	@Override
	public void onRefresh() {
		// Outside search a pull reloads the folder; in search it only stops the spinners, since
		// results are not refreshed.
		if (!isSearching) {
			refreshdDisk();
		} else {
			stopLoading();
			mPullRefreshListView.onRefreshComplete();
		}
	}

	private final class ItemCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// While select-all is active, any toggle unchecks that row and leaves select-all;
			// otherwise the toggle is stored, and a map size equal to the adapter count switches
			// select-all on. Example: five rows, the fifth checked, size 5 equals count 5.
			int position = (Integer) buttonView.getTag();
			if (itemMap.isSeleteAll) {
				itemMap.put(position, false);
				toolsbar.changeAllSeleteStatue(true);
				itemMap.isSeleteAll = false;
			} else {
				Log.d(TAG, "onCheckedChanged buttonView:" + buttonView);
				itemMap.put(position, isChecked);
				if (itemMap.getSize() == getAdapter().getCount()) {
					toolsbar.changeAllSeleteStatue(false);
					itemMap.isSeleteAll = true;
				}
			}
			adapter.notifyDataSetChanged();
			List<Integer> seletedList = itemMap.getSeleted();
			if (seletedList.size() > 0) {
				// Every action is re-enabled before the checks; for a single item,
				// PermissionCenter may set flags and dialog entries back through
				// setNoPermissionBg.
				moreDialog.setCanAll(true, true, true);
				hasNotFavoritePermission = false;
				hasNotRemindPermission = false;
				hasNotSharePermission = false;

				Object object;

				if (seletedList.size() == 1) {
					EnterpriseFolderDTO parentFolderDTO = null;
					object = adapter.getItem(seletedList.get(0));
					if (object instanceof EnterpriseFileDTO) {
						EnterpriseFileDTO entFileDTO = (EnterpriseFileDTO) object;
						if (entFileDTO != null && entFileDTO.getFolderId() != null) {
							parentFolderDTO = getParentDTO(entFileDTO);
						}
					} else if (object instanceof EnterpriseFolderDTO) {
						EnterpriseFolderDTO entFolderDTO = (EnterpriseFolderDTO) object;
						if (entFolderDTO != null) {
							parentFolderDTO = entFolderDTO;
						}
					}
					PermissionCenter.getInstance().setBottomToolsBarNoPermissionBg(parentFolderDTO.getPermissionDTO(),
							EnterpriseDiscFragment.this);
				}

				// Any folder makes isAllFavorite false, because favorites apply to files only.
				for (Integer index : seletedList) {
					object = adapter.getItem(index);
					if (object instanceof EnterpriseFileDTO) {
						EnterpriseFileDTO sharedFileDTO = (EnterpriseFileDTO) object;
						if (sharedFileDTO.isFavorite()) {
							isAllFavorite = true;
						} else {
							isAllFavorite = false;
							break;
						}
					} else if (object instanceof EnterpriseFolderDTO) {
						isAllFavorite = false;
						break;
					}
				}
				toolsbar.changeAllFavoriteStatue(isAllFavorite, hasNotFavoritePermission);
				// Unlike favorites, folders count here, so the flag stays true only if every file
				// and folder is reminded.
				for (Integer index : seletedList) {
					object = adapter.getItem(index);
					if (object instanceof EnterpriseFileDTO) {
						EnterpriseFileDTO sharedFileDTO = (EnterpriseFileDTO) object;
						if (sharedFileDTO.isRemind()) {
							isAllRemind = true;
						} else {
							isAllRemind = false;
							break;
						}
					} else if (object instanceof EnterpriseFolderDTO) {
						EnterpriseFolderDTO sharedFolderDTO = (EnterpriseFolderDTO) object;
						if (sharedFolderDTO.isRemind()) {
							isAllRemind = true;
						} else {
							isAllRemind = false;
							break;
						}
					}
				}
				toolsbar.changeAllRemindStatue(isAllRemind, hasNotRemindPermission);
				// True only when every selected item already has a share link id.
				for (Integer index : seletedList) {
					object = adapter.getItem(index);
					if (object instanceof EnterpriseFileDTO) {
						EnterpriseFileDTO sharedFileDTO = (EnterpriseFileDTO) object;
						if (sharedFileDTO.getShareLinkId() != null) {
							isAllShare = true;
						} else {
							isAllShare = false;
							break;
						}
					} else if (object instanceof EnterpriseFolderDTO) {
						EnterpriseFolderDTO sharedFolderDTO = (EnterpriseFolderDTO) object;
						if (sharedFolderDTO.getShareLinkId() != null) {
							isAllShare = true;
						} else {
							isAllShare = false;
							break;
						}
					}
				}
				toolsbar.changeAllShareStatue(isAllShare, hasNotSharePermission);
			}
		}
	}

	/**
	 * 转换泛型后的分享网盘集合
	 * 
	 * @param listDTO
	 * @return
	 */
	private List<EnterpriseFileDTO> getEntList(List<SearchEntFileDTO> listDTO) {
		// Unwraps each search hit to its file DTO in order; a null list gives an empty list.
		List<EnterpriseFileDTO> entFiles = new ArrayList<EnterpriseFileDTO>();
		if (listDTO != null) {
			for (SearchEntFileDTO searchEntFileDTO : listDTO) {
				entFiles.add(searchEntFileDTO.getFileDTO());
			}
		}
		return entFiles;
	}

	/**
	 * 重新获取当前数据
	 */
	protected void getCurData() {
		
		// Reload after an operation: outside search the current folder is requested again without
		// the spinner; in search the query is rerun and the selection reset.
		if(!isSearching){
			RouteEntity curRouteEntity = routeBar.getCurrentRoute();
			if (curRouteEntity != null) {
				EnterpriseFolderDTO curEntFolderDTO = (EnterpriseFolderDTO) curRouteEntity.data;
				if (curEntFolderDTO != null) {
					Long folderId = curEntFolderDTO.getFolderId();
					if (-1 == curEntFolderDTO.getFolderId()) {
						folderId = null;
					}
					new EntDiskAsyncTask(this, Operation.getEntFolderAndFile, folderId).execute(ParamTool.getFolderIdParam(folderId));
				}
			}
		}else{
			if (input_info != null && !"".equals(input_info)) {
				searchFiles(input_info);
			}
			notifyDataSetInvalidated();
			itemMap.reset();
		}
	}

	protected void clearAdapterData() {
		// Empties both lists in place, guarding each against null, then refreshes the list.
		if (adapter != null) {
			if (adapter.folders != null) {
				adapter.folders.clear();
			}
			if (adapter.files != null) {
				adapter.files.clear();
			}
			adapter.notifyDataSetInvalidated();
		}
	}

	/**
	 * Row view references cached on each recycled row view, so getView looks them up only once per
	 * view.
	 */
	protected class FileViewHolder {
		protected TextView date;
		protected LinearLayout dateSizeLayout;
		protected ImageView favorite;
		protected CheckBox checkBox;
		protected ViewGroup icon;
		protected TextView name;
		protected TextView size;
		protected View right_expand;
	}

	/**
	 * Shows folders and files from the latest reply and opens or enters items on row click.
	 */
	private final class Adapter extends DiscAdapter<EnterpriseFolderDTO, EnterpriseFileDTO> implements AdapterView.OnItemClickListener {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FileViewHolder fileHolder;
			// Row views are recycled; the holder is created and bound only when a new view is
			// inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.enterprisedisc_files_item, null);
				fileHolder = new FileViewHolder();
				findFileItemElement(fileHolder, convertView);
				convertView.setTag(fileHolder);
			} else {
				fileHolder = (FileViewHolder) convertView.getTag();
			}
			Object object = getItem(position);
			if (object instanceof EnterpriseFolderDTO) {
				EnterpriseFolderDTO entFolderDTO = (EnterpriseFolderDTO) object;
				fileHolder.dateSizeLayout.setVisibility(View.GONE);
				fileHolder.icon.setBackgroundResource(R.drawable.folder_icon48);
				fileHolder.favorite.setVisibility(View.GONE);
				// 设置一级目录，如果是共享文件改成指定名称
				if (routeBar.getAbsRoute().size() == 1 && "share".equalsIgnoreCase(entFolderDTO.getName())) {
					fileHolder.name.setText(getString(R.string.share_folder));
				} else {
					fileHolder.name.setText(entFolderDTO.getName());
				}
				fileHolder.right_expand.setTag(entFolderDTO);
			} else if (object instanceof EnterpriseFileDTO) {
				EnterpriseFileDTO entFileDTO = (EnterpriseFileDTO) object;
				fileHolder.dateSizeLayout.setVisibility(View.VISIBLE);
				// The icon comes from the file type derived from the name.
				fileHolder.icon.setBackgroundDrawable(OatosTools.getFileTypeIcon(getActivity(), Tools.fileType(entFileDTO.getName())));
				if(entFileDTO.isFavorite()){
					fileHolder.favorite.setVisibility(View.VISIBLE);
				}else{
					fileHolder.favorite.setVisibility(View.GONE);
				}
				fileHolder.name.setText(entFileDTO.getName());
				// The date ends with a comma so it reads together with the size, which is shown in
				// KB units.
				fileHolder.date.setText(DateUtil.dateFormart(entFileDTO.getUpdateTime()) + ",");
				fileHolder.size.setText(FileUtil.byteToMG(entFileDTO.getSize(), FileUtil.FileUnit.KB));
				fileHolder.right_expand.setTag(entFileDTO);
			}
			// In move, copy and pass-back modes rows cannot be selected or expanded, so both
			// controls are hidden.
			if (isMoveing || isCopy || isPassBack) {
				fileHolder.checkBox.setVisibility(View.INVISIBLE);
				fileHolder.right_expand.setVisibility(View.INVISIBLE);
			} else {
				fileHolder.checkBox.setVisibility(View.VISIBLE);
				fileHolder.right_expand.setVisibility(View.VISIBLE);
				fileHolder.right_expand.setOnClickListener(EnterpriseDiscFragment.this);
				fileHolder.checkBox.setTag(position);
				// The listener is detached before setChecked so that rebinding a recycled row does
				// not report a fake toggle.
				fileHolder.checkBox.setOnCheckedChangeListener(null);
				fileHolder.checkBox.setChecked(itemMap.getSeleted(Integer.valueOf(position)));
				fileHolder.checkBox.setOnCheckedChangeListener(itemCheckedChangeListener);
			}
			// The background follows itemMap, so selected rows stay highlighted when recycled.
			if (itemMap.getSeleted(Integer.valueOf(position))) {
				convertView.setBackgroundResource(R.drawable.colleague_box_selected_click);
			} else {
				convertView.setBackgroundResource(R.drawable.colleague_box);
			}
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The click position is shifted down by one, so list position 1 maps to adapter item
			// 0.
			Object object = getItem(position-1);
			if (object instanceof EnterpriseFolderDTO) {
				EnterpriseFolderDTO dto = (EnterpriseFolderDTO) object;
				// A folder that is being moved or copied cannot be entered as the target.
				if ((isMoveing || isCopy) && folderList != null && !folderList.isEmpty()) {
					for (EnterpriseFolderDTO sharedFolderDTO : folderList) {
						if (sharedFolderDTO.getFolderId().equals(dto.getFolderId())) {
							Tools.toast(getContext(), R.string.cannot_enter_selectedfolder);
							return;
						}
					}
				}
				// Entering a folder pushes it on the route; the scroll row resets so the new
				// folder opens at the top.
				loadingCurData(dto, true, false);
				FirstVisiblePosition = 0;

			} else if (object instanceof EnterpriseFileDTO) {
				if (isMoveing || isCopy || isPassBack) {
					Tools.toast(getContext(), R.string.moving_cannot_openfile);
				} else {
					EnterpriseFileDTO entFileDTO = (EnterpriseFileDTO) object;
					boolean isNoReadPermission = false;
					// In search the read-permission check is skipped and only the keyboard is
					// hidden.
					if(isSearching){
						hideSearchSoftInput();
					}else{
						isNoReadPermission = PermissionCenter.getInstance().makeNoReadPermissionToast(
								getContext(), getParentDTO(entFileDTO).getPermissionDTO());
					}
					if (!isNoReadPermission) {
						if (FileSupport.supportFile(entFileDTO.getGuid())) {
							switch (FileSupport.getSupportFile(entFileDTO.getGuid())) {
							// Media that is not cached locally is opened from the server with the
							// current folder's permission.
							case 4:
								QYFile entFile = new QYFileStore().getEntFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(),
										entFileDTO.getGuid());
								if (entFile == null || !entFile.exists()) {
									EnterpriseFolderDTO curFolderDTO = ((EnterpriseFolderDTO) routeBar.getCurrentRoute().data);
									OatosTools.openMedia(getContext(), (short) 1, entFileDTO, curFolderDTO.getPermissionDTO(),null);
								} else {
									openFile(entFile.getPath(), entFileDTO, (short) 1);
								}

								break;
							// This type opens from a locally stored PDF version found by the
							// converted guid; without it the file is downloaded first.
							case 3:
								QYFile entPDFFile = new QYFileStore().getEntFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(),
										Tools.convertToPDF(entFileDTO.getGuid()));
								if (entPDFFile == null || !entPDFFile.exists()) {
									downLoadFile(entFileDTO, (short) 1);
								} else {
									openFile(entPDFFile.getPath(), entFileDTO, (short) 1);
								}

								break;
							default:
								QYFile file2 = new QYFileStore().getEntFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(),
										entFileDTO.getGuid());
								if (file2 == null || !file2.exists()) {
									downLoadFile(entFileDTO, (short) 1);
								} else {
									openFile(file2.getPath(), entFileDTO, (short) 1);
								}
								break;
							}
						} else {
							Tools.toast(getActivity(), R.string.non_suport_file);
						}
					}
				}
			}
		}
	}
	
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Long... longIds) {
			// Replies are applied only while the fragment is resumed, but the list refresh and
			// spinner stop at the end always run.
			if(isResumed()){
				switch (operation) {
				case getEntFolderAndFile:
					RouteEntity curRouteEntity = routeBar.getCurrentRoute();
					if (curRouteEntity != null) {
						EnterpriseFolderDTO curEntFolderDTO = (EnterpriseFolderDTO) curRouteEntity.data;
						if (curEntFolderDTO != null) {
							long folderId = curEntFolderDTO.getFolderId();
							// Stale replies are dropped. Example: the user opens folder 12 and
							// goes back to 7 quickly; the reply tagged 12 no longer matches
							// current 7 and is ignored.
							if (longIds[0] == folderId) {
								EntFolderAndFileDTO entFolderAndFileDTO = (EntFolderAndFileDTO) baseDTO;
								adapter.folders = entFolderAndFileDTO.getForderList();
								adapter.files = entFolderAndFileDTO.getFileList();
								setEmptyFolder();
								// New folders are offered where the folder allows upload or write.
								hasNotNewFolderPermission = false;
								// The flag is reset before the check, so PermissionCenter can set
								// it again through setNoPermissionBg(9) for this folder.
								PermissionCenter.getInstance().setBottomBarNoPermissionBg(curEntFolderDTO.getPermissionDTO(), this);
								if (!isMoveing && !isCopy && !isPassBack && !isFormUserToShare) {
									add_folder_layout.setVisibility(hasNotNewFolderPermission ? View.GONE : View.VISIBLE);
								}
							}
						}
					}
					break;
				case searchEntFile:
					ListDTOContainer<SearchEntFileDTO> entFileDTOs = (ListDTOContainer<SearchEntFileDTO>) baseDTO;
					List<SearchEntFileDTO> listDTO = entFileDTOs.getListDTO();
					Log.d("onFinsh", "" + listDTO.size());
					// Search results hold files only, so folders are cleared.
					adapter.folders = null;
					adapter.files = getEntList(listDTO);
					routeBar.setVisibility(View.GONE);
					break;
				case CopyToSharedDisk:
					// Pasting into the shared disk ends this screen and switches the side menu to
					// item 1.
					backFragment();
					Tools.toast(getContext(), R.string.copy_to_shared_disk_success);
					slideController.setMenuSelete(1);
					break;
				case createShareLink:
					getCurData();
					Tools.toast(getContext(), R.string.share_success);
					itemMap.reset();
					break;
				case deleteShareLink:
					getCurData();
					Tools.toast(getContext(), R.string.del_linkshare_success);
					itemMap.reset();
					break;
				case remindFolderAndFile:
					getCurData();
					Tools.toast(getContext(), R.string.remind_ok);
					itemMap.reset();
					break;
				case deleteRemindFolderAndFile:
					getCurData();
					Tools.toast(getContext(), R.string.cancel_remind_ok);
					itemMap.reset();
					break;
				case addFavorites:
					// Adding a favorite may need the wifi prompt before the local sync starts.
					showWifiDialog();
					getCurData();
					Tools.toast(getContext(), R.string.favorite_ok);
					itemMap.reset();
					break;
				case delFavorites:
					favoriteSendBrocast();
					getCurData();
					Tools.toast(getContext(), R.string.cancel_favorite_ok);
					itemMap.reset();
					break;
				case RenameFile:
				case RenameFolder:
					getCurData();
					Tools.toast(getContext(), R.string.rename_sucess);
					itemMap.reset();
					break;
				case NewFolder:
					getCurData();
					Tools.toast(getContext(), R.string.add_folder_sucess);
					itemMap.reset();
					break;
				case Delete:
					getCurData();
					Tools.toast(getContext(), R.string.delete_sucess);
					itemMap.reset();
					break;
				case Move:
					getCurData();
					Tools.toast(getContext(), R.string.move_success);
					itemMap.reset();
					break;
				case Copy:
					getCurData();
					Tools.toast(getContext(), R.string.copy_success);
					itemMap.reset();
					break;
				default:
					break;
				}
			}
			// Runs on every reply, resumed or not, so the spinner and pull state never stay stuck.
			adapter.notifyDataSetInvalidated();
			stopLoading();
			mPullRefreshListView.onRefreshComplete();
	}
	
	@Override
	public void onError(BaseDTO baseDTO, Operation operation, Long... longIds) {
		// Errors for the current folder or a search clear the listing; other operations only show
		// the server's error text. A folder error whose id does not match the current folder is
		// ignored.
		if(isResumed()){
			switch (operation) {
			case getEntFolderAndFile:
				RouteEntity curRouteEntity = routeBar.getCurrentRoute();
				if (curRouteEntity != null) {
					EnterpriseFolderDTO curEntFolderDTO = (EnterpriseFolderDTO) curRouteEntity.data;
					if (curEntFolderDTO != null) {
						long folderId = curEntFolderDTO.getFolderId();
						if (longIds[0] == folderId) {
							clearAdapterData();
							Tools.toast(getContext(),ErrorCenter.OatosError.getErrorToast(baseDTO.getError()));
						}
					}
				}
				break;
			case searchEntFile:
				clearAdapterData();
				Tools.toast(getContext(),ErrorCenter.OatosError.getErrorToast(baseDTO.getError()));
				break;
			case CopyToSharedDisk:
			case createShareLink:
			case deleteShareLink:
			case remindFolderAndFile:
			case deleteRemindFolderAndFile:
			case addFavorites:
			case delFavorites:
			case RenameFile:
			case RenameFolder:
			case NewFolder:
			case Delete:
			case Move:
			case Copy:
				Tools.toast(getContext(),ErrorCenter.OatosError.getErrorToast(baseDTO.getError()));
				break;
			default:
				break;
			}
		}
		stopLoading();
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	public void showSideBar() {}

	@Override
	public void hideSideBar() {}
}
