/*
 * Shows the personal disk as a pull-to-refresh list. View 0 browses folders page by page, views 1
 * to 5 list files of one document type, and view 6 lists the file history; the fragment also runs
 * search, share, rename, delete, move, download and pass-back on the selected rows. Every server
 * call goes out through PerDiskAsyncTask or ShareLinksAsyncTask with this fragment as listener,
 * and the answer comes back in onFinsh or onError, which switch on the Operation and fill or
 * extend the inner Adapter's folders and files lists. Paging state is shared by loadingCurData,
 * refreshdDisk, onLastItemVisible, onFinsh and pagingLoad through skipResults, maxResults and
 * isFreash. The current folder is the PersonalFolderDTO held by the route bar's current entry,
 * with folder id -1 standing for the top level, and row selection in itemMap is turned into
 * folderList and fileList before delete, move and the more-dialog actions read them.
 */
package com.galveza.android.app.fragments.disc;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.Json;
import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.client.FileDTO;
import com.selrolin.oatos.dto.client.FolderDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFileDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFilesDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFolderAndFileDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFolderDTO;
import com.selrolin.oatos.dto.client.personaldisk.SearchPersonalFileDTO;
import com.selrolin.oatos.dto.client.sharelink.LinkDTO;
import com.selrolin.oatos.dto.param.BaseParam;
import com.selrolin.oatos.dto.status.DocumentType;
import com.selrolin.oatos.dto.status.ErrorType;
import com.pulltorefresh.lib.PullToRefreshBase;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.asynctask.PerDiskAsyncTask;
import com.galveza.android.app.asynctask.ShareLinksAsyncTask;
import com.galveza.android.app.fragments.DiscAdapter;
import com.galveza.android.app.fragments.FragmentConst;
import com.galveza.android.app.fragments.OperatFileFragment;
import com.galveza.android.app.fragments.upload.UploadFragment;
import com.galveza.android.app.service.msg.process.PersonalDiskOC;
import com.galveza.android.app.tool.BackUpImageLoader;
import com.galveza.android.app.tool.DiskIconLoader;
import com.galveza.android.app.tool.OatosTools;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.tool.PersonalFileFilter;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.app.ui.dialog.MoreDialog;
import com.galveza.android.app.upload.OatosBackgroundUpoadService;
import com.galveza.android.background.download.BackgroundDownLoadService;
import com.galveza.android.business.moudle.PerImageListDTO;
import com.galveza.android.file.QYFileStore;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.receiver.NormalBroadcastReceiver;
import com.galveza.android.receiver.OnRecevieListener;
import com.galveza.android.support.FileSupport;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;
import com.galveza.android.widget.IconIndicator;
import com.galveza.android.widget.MenuBar;
import com.galveza.android.widget.RouteEntity;
import com.galveza.business.moudle.ListDTOContainer;
import com.galveza.status.constant.Operation;
import com.galveza.util.DateUtil;
import com.galveza.util.FileUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;

public class PersonalDiscFragment extends EnterpriseDiscFragment implements
		OnRecevieListener, PullToRefreshBase.OnLastItemVisibleListener
{
	/**
	 * Log tag for the lines written by onReceive, onCheckedChanged and onLastItemVisible.
	 */
	final static String TAG = "SelfDiscActivity";
	/**
	 * Created once in setAdapter and then reused. Its folders and files lists are the rows: a
	 * first page replaces them and later pages append to them.
	 */
	private PersonalDiscFragment.Adapter adapter;

	/**
	 * The selected folders and files, split by type from itemMap positions in
	 * addFolderAndFileList. Delete, moveFiles, moveClick and moreDialogDownClick read them, and
	 * clearSelectedData sets both to null.
	 */
	private List<PersonalFolderDTO> folderList;
	private List<PersonalFileDTO> fileList;

	/**
	 * One shared listener for every row checkbox; it reads the row position from the checkbox tag
	 * that getView sets.
	 */
	private PersonalDiscFragment.ItemCheckedChangeListener itemCheckedChangeListener = new PersonalDiscFragment.ItemCheckedChangeListener();

	private AlertButtonDialog shareDialog;

	private String shareFileName;

	/**
	 * Number of predefined root folder names found among the top-level folders, counted by
	 * putRootFoldersMap and set back to 0 whenever a subfolder's answer arrives.
	 */
	protected int rootFolderNum;

	/**
	 * Paging offset: 0 means the next answer replaces the rows, anything higher means it is
	 * appended. onLastItemVisible adds maxResults per page, so offsets run 0, 100, 200, and every
	 * fresh folder load or refresh sets it back to 0.
	 */
	private int skipResults = 0;
	private int maxResults = 100;

	/**
	 * True while a next-page request from onLastItemVisible is outstanding, so further scroll-end
	 * events do not ask for the same page again; only a page that brings items sets it back to
	 * false.
	 */
	private boolean isFreash = false;

	/**
	 * The single row being shared, kept from onShareFiles until showShareDialog, which may run
	 * later from onFinsh once the link arrives.
	 */
	private Object shareObject;

	/**
	 * Loads file thumbnails into row icons in the folder branch of getView.
	 */
	protected DiskIconLoader loader = new DiskIconLoader();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// The argument fields are set before super.onActivityCreated, so the base setup runs with
		// the requested view, operation and search already in place.
		if (getArguments() != null) {
			if (getArguments().containsKey("position")) {
				selectNum = getArguments().getInt("position");

			}
			if (getArguments().containsKey("operation")) {
				operation = getArguments().getInt("operation");

			}
			// A search key switches the fragment into search mode, with the key kept as the query
			// text in input_info.
			if (getArguments().containsKey("search_key")) {

				isSearching = true;
				input_info = getArguments().getString("search_key");
			}

			if (getArguments().containsKey("key_return_immediately")) {
				isReturnImmediately = getArguments().getBoolean(
						"key_return_immediately");

			}

			// The arguments are cleared once read, so re-creating the fragment does not apply the
			// same position, operation or search again; a pass-back keeps them, as init reads
			// is_pass_back and moveFiles reads fileIds after this.
			if (!getArguments().containsKey("is_pass_back")) {
				getArguments().clear();
			}
		}

		// Every creation starts at the first page, and emptyType follows the view number.
		skipResults = 0;
		emptyType = selectNum;

		super.onActivityCreated(savedInstanceState);

		// Outside a pass-back the title is set from the view number.
		if (!isPassBack) {
			setTitleName(selectNum);
		}

		// In search mode no empty-folder state is set up here; the search answer decides what is
		// shown.
		if (!isSearching) {

			setEmptyFolder();
		}

	}

	/**
	 * 设置当前底部栏菜单选中状态
	 */
	@Override
	protected void setCurMenuStatus() {
		// The bottom menu marks item 1 for the folder view (selectNum 0) and item 0 for every
		// other view; in search mode the bottom menu is left as it is.
		if (!isSearching) {

			int item;
			if (selectNum == 0) {
				item = 1;
			} else {
				item = 0;
			}
			bottomSelectMenuBar.setCurrentMenu(item);
		}
		// 加载工具栏数据
		super.setCurMenuStatus();
	}

	/**
	 * 显示topBar
	 */
	@Override
	protected void loadTopBar() {
		// Only the document view (2) and the music view (3) get a top tab strip, filled with four
		// tabs that re-filter the list; every other view hides the strip.
		switch (selectNum) {

		case 2:
			top_selectMenuBar.setVisibility(View.VISIBLE);
			loadTextTopBar();
			break;
		case 3:
			top_selectMenuBar.setVisibility(View.VISIBLE);
			loadMisicTopBar();
			break;
		default:
			top_selectMenuBar.setVisibility(View.GONE);
			break;
		}

		super.loadTopBar();

	}

	/**
	 * Tab order is fixed: index 0 is All and 1 to 3 are the music, recording and ringing filters,
	 * the same indexes the music branch of getTypeFileDTOs uses when a page loads.
	 */
	private void loadMisicTopBar() {

		top_selectMenuBar.addView(new IconIndicator(getActivity(),
				R.layout.topbar_indicator, R.drawable.topmenubar,
				R.string.menu_all).getView());
		top_selectMenuBar.addView(new IconIndicator(getActivity(),
				R.layout.topbar_indicator, R.drawable.topmenubar,
				R.string.music).getView());

		top_selectMenuBar.addView(new IconIndicator(getActivity(),
				R.layout.topbar_indicator, R.drawable.topmenubar,
				R.string.recording).getView());

		top_selectMenuBar.addView(new IconIndicator(getActivity(),
				R.layout.topbar_indicator, R.drawable.topmenubar,
				R.string.ringing).getView());

		// Restores the tab kept in topSelectNum, so a rebuilt strip shows the tab the list is
		// filtered by.
		top_selectMenuBar.setCurrentMenu(topSelectNum);

		top_selectMenuBar.setOnMenuClickListener(new MenuBar.OnMenuClickListener() {

			@Override
			public void onMenuClick(int position, View view) {
				// Clicking the tab already selected does nothing. Each filter runs on
				// personalFilesDTO's full list, not on adapter.files, so moving from one sub-tab
				// to another never filters an already filtered list; with no stored result the
				// rows stay as they were.
				if (topSelectNum != position) {
					switch (position) {
					case 0:
						if (personalFilesDTO != null) {
							adapter.files = personalFilesDTO
									.getFileList();
						}
						break;
					case 1:
						if (personalFilesDTO != null) {

							adapter.files = new PersonalFileFilter(
									FragmentConst.MUSIC_TYPE)
									.filter(personalFilesDTO
											.getFileList());
						}
						break;
					case 2:
						if (personalFilesDTO != null) {
							adapter.files = new PersonalFileFilter(
									FragmentConst.RECORD_TYPE)
									.filter(personalFilesDTO
											.getFileList());
						}
						break;
					case 3:
						if (personalFilesDTO != null) {

							adapter.files = new PersonalFileFilter(
									FragmentConst.RINGING_TYPE)
									.filter(personalFilesDTO
											.getFileList());
						}

						break;
					default:
						break;
					}
					topSelectNum = position;

					// isEmpty is tested first because getLinesOnScreen builds row 0 and needs at
					// least one row. A list shorter than one screen hides the footer; a longer one
					// shows it with the end-of-list text and no spinner. For example, 5 rows on an
					// 8-row screen hide it.
					if (adapter.isEmpty()
							|| adapter.getCount() < getLinesOnScreen()) {
						load_footview.setVisibility(View.GONE);
					} else {

						load_footview.setVisibility(View.VISIBLE);
						pull_to_refresh_text
								.setText(R.string.get_updatelist_over);
						pull_to_refresh_progress.setVisibility(View.GONE);
					}
					adapter.notifyDataSetInvalidated();

				}
			}
		});
	}

	/**
	 * Same tab strip and click handling as the music view, with the text, table and film filters
	 * on tabs 1 to 3, matching the document branch of getTypeFileDTOs.
	 */
	private void loadTextTopBar() {
		top_selectMenuBar.addView(new IconIndicator(getActivity(),
				R.layout.topbar_indicator, R.drawable.topmenubar,
				R.string.menu_all).getView());
		top_selectMenuBar.addView(new IconIndicator(getActivity(),
				R.layout.topbar_indicator, R.drawable.topmenubar, R.string.text)
				.getView());

		top_selectMenuBar.addView(new IconIndicator(getActivity(),
				R.layout.topbar_indicator, R.drawable.topmenubar,
				R.string.table).getView());

		top_selectMenuBar.addView(new IconIndicator(getActivity(),
				R.layout.topbar_indicator, R.drawable.topmenubar, R.string.film)
				.getView());

		top_selectMenuBar.setCurrentMenu(topSelectNum);

		top_selectMenuBar.setOnMenuClickListener(new MenuBar.OnMenuClickListener() {

			@Override
			public void onMenuClick(int position, View view) {
				if (topSelectNum != position) {
					switch (position) {
					case 0:
						if (personalFilesDTO != null) {
							adapter.files = personalFilesDTO.getFileList();
						}
						break;
					case 1:
						if (personalFilesDTO != null) {
							adapter.files = new PersonalFileFilter(
									FragmentConst.TEXT_TYPE)
									.filter(personalFilesDTO.getFileList());
						}
						break;
					case 2:
						if (personalFilesDTO != null) {
							adapter.files = new PersonalFileFilter(
									FragmentConst.TABLE_TYPE)
									.filter(personalFilesDTO.getFileList());
						}
						break;
					case 3:
						if (personalFilesDTO != null) {
							adapter.files = new PersonalFileFilter(
									FragmentConst.FILM_TYPE)
									.filter(personalFilesDTO.getFileList());
						}
						break;
					default:
						break;
					}
					topSelectNum = position;

					if (adapter.isEmpty()
							|| adapter.getCount() < getLinesOnScreen()) {
						load_footview.setVisibility(View.GONE);
					} else {

						load_footview.setVisibility(View.VISIBLE);
						pull_to_refresh_text
								.setText(R.string.get_updatelist_over);
						pull_to_refresh_progress.setVisibility(View.GONE);
					}
					adapter.notifyDataSetInvalidated();

				}
			}
		});
	}

	/**
	 * The receiver listens for PersonalDiskOC.BROADCAST_ACTION while the fragment is started. Each
	 * onStart makes a new one and onStop unregisters it, and a broadcast reaches onReceive.
	 */
	@Override
	public void onStart() {
		super.onStart();
		
		receiver = new NormalBroadcastReceiver(getContext(), this, PersonalDiskOC.BROADCAST_ACTION);
		receiver.register();
	}

	@Override
	public void onStop() {
		super.onStop();
		
		receiver.unRegister();
	}
	
	/**
	 * Hands the base class the receiver made in the latest onStart.
	 */
	@Override
	protected NormalBroadcastReceiver getRegister() {
		return receiver;
	}

	/**
	 * For each predefined root folder key, stores the key with its localized name in the shared
	 * SaveRouteData map. It counts the key once if any folder in the list carries exactly that
	 * name, so with three keys and top-level folders named after two of them, rootFolderNum ends
	 * at 2. A null list leaves both the map and the count untouched.
	 */
	private void putRootFoldersMap(List<PersonalFolderDTO> rootFolderList) {

		if (rootFolderList != null) {
			rootFolderNum = 0;
			for (int i = 0; i < FragmentConst.rootFolderNameStrArr.length; i++) {
				SaveRouteData.getInstance().getMap().put(
						FragmentConst.rootFolderNameStrArr[i],
						getString(FragmentConst.rootFolderNameIntArr[i]));

				for (int j = 0; j < rootFolderList.size(); j++) {

					String foldername = rootFolderList.get(j).getName();
					if (FragmentConst.rootFolderNameStrArr[i]
							.equals(foldername)) {

						rootFolderNum++;

						// Stopping at the first match keeps a name from being counted twice when
						// two folders share it.
						break;
					}
				}
			}
		}
	}

	/**
	 * The top level of the personal disk, which onMoveFiles loads to restart browsing there.
	 */
	@Override
	protected FolderDTO getRootFolderDTO() {

		return OatosTools.getPerRootFolderDTO(getContext());

	}

	@Override
	protected void loadBottomToolsBar() {

		if (toolsbar != null) {
			toolsbar.load((short) 2);
		} // (short)2 个人分享类型

	}

	/**
	 * 获得当前缓存的路径名称
	 */
	@Override
	protected String getListRouteKey() {
		return "personal_main_data_list";
	}

	/**
	 * Starts a first-page load of the given folder, and a null folder does nothing. isPush adds
	 * the folder to the route bar, and isRefresh skips startLoading, as refreshdDisk does.
	 */
	@Override
	protected void loadingCurData(FolderDTO folderDTO, boolean isPush,
			boolean isRefresh) {
		if (folderDTO != null) {

			if (!isRefresh) {
				startLoading();
			}

			Long folderId = folderDTO.getFolderId();
			// -1 marks the top level and is sent to the server as a null folder id; onFinsh and
			// moveClick test for the same -1.
			if (folderId == -1) {
				folderId = null;
			}
			skipResults = 0;

			// The folder id given to the task comes back as parms[0] in onFinsh and onError. They
			// drop the answer unless it still matches the route bar's current folder, so an answer
			// for a folder already left is not shown.
			new PerDiskAsyncTask(PersonalDiscFragment.this,
					Operation.getPagedPersonalFiles, folderId)
					.execute(ParamTool.getPageFileQueryParam(folderId,
							skipResults, maxResults));

			if (isPush) {
				pushFolderNameOnRouteBar(folderDTO, null);
			}
			
			routeBar.refresh();
			
			setMoveButton(folderId);
			// Selection is cleared because itemMap holds row positions that will not fit the new
			// list.
			itemMap.reset();
			cancelSeleteAll();
			
			// Scrolls to the saved FirstVisiblePosition, which onItemClick sets to 0 when a folder
			// is entered.
			mPullRefreshListView.getRefreshableView().setSelection(FirstVisiblePosition);
			saveCurrentPath();

		}

	}

	/**
	 * The folder view uses the base route bar. Views 1 to 5 push their route entry and request
	 * files of one DocumentType, and view 6 requests the history, all with 0 and 0 as offset and
	 * count; any other view number does nothing.
	 */
	@Override
	protected void loadRouteBar() {
		switch (selectNum) {

		case 0:
			super.loadRouteBar();
			break;
		case 1:
			pushRouteBar();
			new PerDiskAsyncTask(PersonalDiscFragment.this,
					Operation.getPersonalFilesByType)
					.execute(ParamTool.getFileTypeParam(DocumentType.picture, 0, 0));
			break;
		case 2:
			pushRouteBar();
			new PerDiskAsyncTask(PersonalDiscFragment.this,
					Operation.getPersonalFilesByType)
					.execute(ParamTool.getFileTypeParam(DocumentType.document, 0, 0));

			break;
		case 3:
			pushRouteBar();
			new PerDiskAsyncTask(PersonalDiscFragment.this,
					Operation.getPersonalFilesByType)
					.execute(ParamTool.getFileTypeParam(DocumentType.music, 0, 0));

			break;
		case 4:
			pushRouteBar();
			new PerDiskAsyncTask(PersonalDiscFragment.this,
					Operation.getPersonalFilesByType)
					.execute(ParamTool.getFileTypeParam(DocumentType.video, 0, 0));
			break;
		case 5:
			pushRouteBar();
			new PerDiskAsyncTask(PersonalDiscFragment.this,
					Operation.getPersonalFilesByType)
					.execute(ParamTool.getFileTypeParam(DocumentType.other, 0, 0));
			break;
		case 6:
			pushRouteBar();
			new PerDiskAsyncTask(PersonalDiscFragment.this,
					Operation.getPersonalFileHistory)
					.execute(ParamTool.getPageQueryParamForPrivate(0, 0));
			break;
		default:
			break;
		}
	}

	/**
	 * 设置adapter
	 */
	@Override
	protected void setAdapter() {
		// The adapter outlives a re-created view; only the list bindings are redone here.
		if (adapter == null) {
			adapter = new PersonalDiscFragment.Adapter();
		}

		// load_footview is added only outside search, so a folder or type list holds exactly one
		// footer until empty_view joins it. onFinsh and pagingLoad read a footer count of 1, and
		// of more than 1, on that basis.
		if (!isSearching) {
			mPullRefreshListView.getRefreshableView().addFooterView(load_footview, null, false);
		}
		mPullRefreshListView.setOnRefreshListener(this);
		mPullRefreshListView.setOnLastItemVisibleListener(this);

		mPullRefreshListView.getRefreshableView().setAdapter(adapter);// 为ListView绑定适配器
		mPullRefreshListView.getRefreshableView().setOnItemClickListener(adapter);// 为ListView绑定子项点击监听器

	}

	/**
	 * A folder whose name is a key of the SaveRouteData map shows the mapped display name when it
	 * is pushed with parent -1 or when the route holds only the top level. Everywhere else the raw
	 * folder name is shown, so a same-named user folder deeper down keeps its own name.
	 */
	@Override
	protected void pushFolderNameOnRouteBar(
			FolderDTO folderDTO, Long parendId) {
		String userFolderName = folderDTO.getName();

		

		if (parendId != null && -1 == parendId
				&& SaveRouteData.getInstance().getMap().containsKey(userFolderName)) {
				routeBar.push(new RouteEntity(String.valueOf(SaveRouteData.getInstance()
							.getMap().get(userFolderName)),folderDTO));
		} else if (SaveRouteData.getInstance().getMap().containsKey(
				userFolderName)
				&& getCurrentPath().size()==1) {
			routeBar.push(new RouteEntity(String.valueOf(SaveRouteData.getInstance()
						.getMap().get(userFolderName)),folderDTO));
		} else {
			routeBar.push(new RouteEntity(userFolderName,folderDTO));
		}
	}

	@Override
	protected void deleteAllSelected() {
		// Positions from itemMap are turned into DTO lists first, and all selected folders and
		// files go out in one Delete request; onFinsh then reloads and clears the selection.
		seletedList = itemMap.getSeleted();
		addFolderAndFileList(seletedList);
		
		new PerDiskAsyncTask(PersonalDiscFragment.this, Operation.Delete)
				.execute(ParamTool.getPerFolderAndFileParam(fileList,folderList));
	}

	/**
	 * Both lists are rebuilt from scratch on every call. Each position is looked up in the
	 * adapter, and rows that are neither personal folders nor personal files are skipped.
	 */
	@Override
	protected void addFolderAndFileList(List<Integer> seletedList) {
		fileList = new ArrayList<PersonalFileDTO>();
		folderList = new ArrayList<PersonalFolderDTO>();
		for (Integer position : seletedList) {
			Object obj = adapter.getItem(position);
			if (obj instanceof PersonalFolderDTO) {
				PersonalFolderDTO folderDTO = (PersonalFolderDTO) obj;
				folderList.add(folderDTO);
			} else if (obj instanceof PersonalFileDTO) {
				PersonalFileDTO fileDTO = (PersonalFileDTO) obj;
				fileList.add(fileDTO);
			}
		}
	}

	/**
	 * Leaves search mode and opens the upload page, with the current view number as
	 * key_upload_from and 1 as key_upload_to.
	 */
	protected void goToUploadFragment() {
		isSearching = false;
		Bundle bundle = new Bundle();
		bundle.putInt("key_upload_from", selectNum);
		bundle.putInt("key_upload_to", 1);
		
		loadFragment(UploadFragment.class, bundle);
	}
		

	/**
	 * At the top level (a path of one entry), a name equal to any localized root folder name is
	 * refused with a toast and no request is sent; below the top level any name goes to the
	 * server.
	 */
	@Override
	protected void addFolderFn(Long parentDirId, String folderName) {

		for (int folderNameId : FragmentConst.rootFolderNameIntArr) {
			if (getString(folderNameId).equals(folderName)
					&& getCurrentPath().size() == 1) {
				Tools.toast(getContext(), R.string.same_folder);
				return;
			}
		}

		new PerDiskAsyncTask(PersonalDiscFragment.this, Operation.NewFolder)
				.execute(ParamTool.getCreateFolderParam(parentDirId, folderName));
	}

	@Override
	protected void notifyDataSetInvalidated() {
		adapter.notifyDataSetInvalidated();
	}

	@Override
	protected BaseAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Collects the files, among the rows now shown, for which FileSupport.getSupportFile returns
	 * 1. It walks adapter.files, so an active tab filter or a search narrows the result.
	 */
	@Override
	protected PerImageListDTO getPerFolderImageList() {
		PerImageListDTO perImageListDTO = new PerImageListDTO();
		for (PersonalFileDTO perFileDTO : adapter.files) {
			if (FileSupport.getSupportFile(perFileDTO.getGuid()) == 1) {
				perImageListDTO.getPerImageList().add(perFileDTO);
			}
		}

		return perImageListDTO;
	}

	/*
	 * 需要重新加载不一样 分开加载
	 */
	@Override
	protected void refreshdDisk() {
		switch (selectNum) {

		case 0:
			RouteEntity curRouteEntity = routeBar.getCurrentRoute();

			if (curRouteEntity != null) {
				// Route entries in this fragment carry PersonalFolderDTO data; any other type here
				// would fail the cast.
				PersonalFolderDTO curPerFolderDTO = (PersonalFolderDTO) curRouteEntity.data;

				loadingCurData(curPerFolderDTO, false, true);

			}

			break;
		case 1:
			skipResults = 0;
			new PerDiskAsyncTask(PersonalDiscFragment.this,
					Operation.getPersonalFilesByType)
					.execute(ParamTool.getFileTypeParam(DocumentType.picture, 0, 0));
			break;
		case 2:
			skipResults = 0;
			new PerDiskAsyncTask(PersonalDiscFragment.this,
					Operation.getPersonalFilesByType)
					.execute(ParamTool.getFileTypeParam(DocumentType.document, 0, 0));

			break;
		case 3:
			skipResults = 0;
			new PerDiskAsyncTask(PersonalDiscFragment.this,
					Operation.getPersonalFilesByType)
					.execute(ParamTool.getFileTypeParam(DocumentType.music, 0, 0));
			break;
		case 4:
			skipResults = 0;
			new PerDiskAsyncTask(PersonalDiscFragment.this,
					Operation.getPersonalFilesByType)
					.execute(ParamTool.getFileTypeParam(DocumentType.video, 0, 0));
			break;
		case 5:
			skipResults = 0;
			new PerDiskAsyncTask(PersonalDiscFragment.this,
					Operation.getPersonalFilesByType)
					.execute(ParamTool.getFileTypeParam(DocumentType.other, 0, 0));
			break;
		case 6:
			skipResults = 0;
			new PerDiskAsyncTask(PersonalDiscFragment.this,
					Operation.getPersonalFileHistory)
					.execute(ParamTool.getPageQueryParamForPrivate(skipResults,
							maxResults));
			break;

		default:
			break;
		}
	}

	/**
	 * The destination is always the folder of the route bar's current entry; without a current
	 * entry or folder nothing happens.
	 */
	@Override
	protected void moveFiles() {

		RouteEntity routeEntity = routeBar.getCurrentRoute();
		if (routeEntity != null) {
			PersonalFolderDTO perFolderDTO = (PersonalFolderDTO) routeEntity.data;// 获取当前文件夹对象
			if (perFolderDTO != null) {

				// A pass-back moves nothing on the server. The file ids handed in through the
				// fragment arguments are queued as background work into this folder, the upload
				// service is told of the change, and the fragment closes. This relies on
				// onActivityCreated keeping the arguments when is_pass_back is present.
				if (isPassBack) {
					long[] fileIds = getArguments().getLongArray("fileIds");

					OatosTools
							.addBackgroundHuiChuan(getContext(), perFolderDTO.getFolderId()
									, (getLongList(fileIds)));
					OatosBackgroundUpoadService.backgroundUploadTaskChange(getContext());
					Tools.toast(getContext(), R.string.passbacking_file);
					backFragment();
				} else {

					// The folders and files picked earlier by addFolderAndFileList go out in one
					// Move request, and onFinsh reloads the list and resets the move state.
					new PerDiskAsyncTask(PersonalDiscFragment.this,
							Operation.Move).execute(ParamTool
							.getMovePersonalFolderAndFileParam(perFolderDTO.getFolderId(),folderList,fileList));
					//执行粘贴操作

				}

			}
		}
	}

	/**
	 * Drops the selection lists and the single selected object, so the next dialog action starts
	 * with nothing picked; seletedList and object are inherited fields.
	 */
	@Override
	protected void clearSelectedData() {

		seletedList = null;
		fileList = null;
		folderList = null;
		object = null;
	}

	/*
	 * 搜索
	 */
	@Override
	protected void searchFiles(String input) {

		DocumentType documentType = null;
		switch (selectNum) {
		case 1:
			documentType = DocumentType.picture;
			break;
		case 2:
			documentType = DocumentType.document;
			break;
		case 3:
			documentType = DocumentType.music;
			break;
		case 4:
			documentType = DocumentType.video;
			break;
		case 5:
			documentType = DocumentType.other;
			break;
		case 0:
			break;
		case 6:
			break;
		default:
			break;
		}

		// isSearching is set after the request is sent. The answer in onFinsh replaces the rows
		// and hides the tab strip and route bar.
		startLoading();

		new PerDiskAsyncTask(PersonalDiscFragment.this,
				Operation.searchPersonalFile).execute(ParamTool.getSearchParam(
				input, documentType));
		
		isSearching = true;
	}

	@Override
	public void onFavoriteFiles() {
	}

	/**
	 * Works on exactly one selected row: none does nothing and more than one gives a toast.
	 */
	@Override
	public void onShareFiles() {

		seletedList = itemMap.getSeleted();

		if (seletedList != null && seletedList.size() > 0) {
			if (seletedList.size() == 1) {

				shareObject = adapter.getItem(seletedList.get(0));
				Long shareLinkId = null;
				if (shareObject instanceof PersonalFolderDTO) {
					PersonalFolderDTO perFolderDTO = (PersonalFolderDTO) shareObject;

					shareLinkId = perFolderDTO.getShareLinkId();

					shareFileName = perFolderDTO.getName();

					// A folder or file without a share link gets one created. The share page then
					// opens at once with no link, and onFinsh reloads the list when the link is
					// made.
					if (shareLinkId == null) {
						new ShareLinksAsyncTask(PersonalDiscFragment.this,
								Operation.createPersonalLink).execute(ParamTool
								.getCreateFolderLinkParam(perFolderDTO));
					}

				} else if (shareObject instanceof PersonalFileDTO) {
					PersonalFileDTO perFileDTO = (PersonalFileDTO) shareObject;// 文件
					shareLinkId = perFileDTO.getShareLinkId();

					shareFileName = perFileDTO.getName();

					if (shareLinkId == null) {
						new ShareLinksAsyncTask(PersonalDiscFragment.this,
								Operation.createPersonalLink).execute(ParamTool
								.getCreateFileLinkParam(perFileDTO));
					}
				}

				// With an existing link id, for example 42, the link is fetched by that id first,
				// and the share page opens from onFinsh's getPersonalLinkByLinkId branch. An item
				// of any other type has no id and opens the page directly.
				isShare = shareLinkId != null;

				if (!isShare) {
					showShareDialog(null);
				} else {
					new ShareLinksAsyncTask(PersonalDiscFragment.this,
							Operation.getPersonalLinkByLinkId).execute(ParamTool
							.getShareLinkParam(shareLinkId));
				}

			} else {
				Tools.toast(getContext(), R.string.cannot_share_morefiles);// 提示只支持1个文件连接
			}
		}
	}

	/**
	 * Opens OperatFileFragment in share mode for shareObject. The bundle carries the source disk,
	 * the share flag, the current route path, the item and the view number. For a file whose
	 * FileSupport.getSupportFile value is 1, it also carries the list of every such file among the
	 * rows shown.
	 */
	private void showShareDialog(LinkDTO linkDTO) {

		
		// The search box's soft keyboard is closed before the page changes.
		if (isSearching) {
			hideSearchSoftInput();
		}
		
		Bundle bundle = new Bundle();
		bundle.putShort("key_form", FragmentConst.FORM_USERDISK);
		bundle.putBoolean("isFormShareOperate", true);
		bundle.putString("fileParentPath", routeBar.getCurrentRouteString());
		
		if (shareObject instanceof PersonalFolderDTO) {
			
			
			
			PersonalFolderDTO folderDTO = (PersonalFolderDTO) shareObject;
			bundle.putSerializable("filedto", folderDTO);
			
		} else if (shareObject instanceof PersonalFileDTO) {
			
			PersonalFileDTO dto = (PersonalFileDTO) shareObject;
			bundle.putSerializable("filedto", dto);

			if (FileSupport.getSupportFile(dto.getGuid()) == 1) {
				PerImageListDTO imageListDTO = new PerImageListDTO();
				for (PersonalFileDTO entFileDTO : adapter.files) {
					if (FileSupport.getSupportFile(entFileDTO.getGuid()) == 1) {
						imageListDTO.getPerImageList().add(entFileDTO);
					}
				}
				bundle.putSerializable("imageList",imageListDTO);

			}
			
		}

		bundle.putInt("selectNum", selectNum);

		loadFragment(OperatFileFragment.class, bundle);
	}
	
	
	
	
	/**
	 * Removes from the list the first entry whose package name equals the system property app. The
	 * loop stops right after the removal, because going on through a for-each after removing from
	 * the list can throw ConcurrentModificationException.
	 */
	private void removeOatos(
			List<ResolveInfo> resovleInfoList) {
		
		for (ResolveInfo resolveInfo : resovleInfoList) {
			if(System.getProperty("app").equals(resolveInfo.activityInfo.packageName)){
				resovleInfoList.remove(resolveInfo);
				break;
			}
		}
	}

	/**
	 * Renaming needs exactly one selected row. More than one gives a toast, one keeps the row in
	 * object and opens dialog 3, and none does nothing.
	 */
	@Override
	public void onRenameFiles() {
		seletedList = itemMap.getSeleted();
		if (seletedList.size() > 1) {
			Tools.toast(getContext(), R.string.cannot_rename_morefiles);
		} else if (seletedList.size() == 1) {

			object = getAdapter().getItem(seletedList.get(0));

			showDialog(3);
		}

	}

	/**
	 * Select all marks every adapter position from 0 up to the row count. Either way the rows are
	 * redrawn, so checkboxes and backgrounds follow itemMap.
	 */
	@Override
	public void onSeleteAllFiles(boolean isSelete) {
		if (isSelete) {
			itemMap.seleteAll(0, getAdapter().getCount());
		} else {
			itemMap.unSeleteAll();
		}
		notifyDataSetInvalidated();
	}

	/**
	 * Prepares what the more dialog's three buttons read: folderList and fileList for delete, move
	 * and the down button, and object when exactly one row is selected.
	 */
	@Override
	public void onMore() {
		seletedList = itemMap.getSeleted();

		addFolderAndFileList(seletedList);// 得到选中的文件夹或文件的List

		if (seletedList.size() == 1) {
			object = getAdapter().getItem(seletedList.get(0));
		}
		
		moreDialog = new MoreDialog(getContext(),(short) 2,"disc",this);
		
		setMoreDialogWindow();

		moreDialog.show();
	}
	
	/**
	 * After the base class starts move mode, route entries are popped until pop returns null. The
	 * top-level folder is then loaded without a push, so the destination is chosen starting from
	 * the top.
	 */
	@Override
	public void onMoveFiles() {
		super.onMoveFiles();
		while (routeBar.pop()!= null) {}
		loadingCurData(getRootFolderDTO(), false,false);
	}

	/**
	 * Queues background downloads for the selected files. A single folder in the selection stops
	 * the whole action with a toast before anything is queued.
	 */
	@Override
	public void onDownloadFiles() {

		seletedList = itemMap.getSeleted();
		if (seletedList != null && seletedList.size() > 0) {
			ArrayList<PersonalFileDTO> downloadFiles = new ArrayList<PersonalFileDTO>();
			ArrayList<PersonalFileDTO> existFiles = new ArrayList<PersonalFileDTO>();
			for (Integer position : seletedList) {
				Object obj = adapter.getItem(position);
				if (obj instanceof PersonalFolderDTO) {
					Tools.toast(getContext(), R.string.folder_cannot_down);
					return;
				} else if (obj instanceof PersonalFileDTO) {
					PersonalFileDTO fileDTO = (PersonalFileDTO) obj;
					// A file counts as present when a file already exists at the path
					// FileUtil.getRawFilePath builds from the download directory, the name and the
					// file id. Present files go to existFiles and the rest to downloadFiles.
					String root = SysPreferences.getDownDirectory();
					java.io.File tempFile = new java.io.File(FileUtil.getRawFilePath(root,
							fileDTO.getName(), fileDTO.getFileId()));
					if (tempFile == null || !tempFile.exists()) {
						downloadFiles.add(fileDTO);
					}else{
						existFiles.add(fileDTO);
					}
				}
			}

			if (downloadFiles.size() > 0) {

				Iterator<PersonalFileDTO> iterator = downloadFiles.iterator();// 迭代器
				while (iterator.hasNext()) {
					PersonalFileDTO item = iterator.next();
					// Files already being downloaded are dropped from the list, so they are not
					// queued twice. An exception on one file is printed, and the loop goes on with
					// the next.
					try {
						if (!OatosTools.isExistDownLoading(getContext(),
								UserPreferences.getEnterpriseId(),
								UserPreferences.getUserId(),
								item.getGuid())) {
							OatosTools.addBackgroundDownload(getContext(),
									UserPreferences.getEnterpriseId(),
									UserPreferences.getUserId(),
									item.getFileId(), item.getGuid(),
									item.getName(), Json.toJson(item));
						} else {
							iterator.remove();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// The download service is told of a change only when at least one file was
				// actually queued.
				if (!downloadFiles.isEmpty()) {

					BackgroundDownLoadService
					.backgroundDownloadTaskChange(getContext());

				}

				// The toast says downloading whenever any file had no local copy, even if all of
				// them were already queued. It says the files exist only when every file had one.
				Tools.toast(getContext(), R.string.file_isDowning);

			} else {
				Tools.toast(getContext(), R.string.files_exists);
			}

			// The selection is cleared and the rows redrawn before the present files are handled.
			itemMap.reset();// 初始化选择集合
			cancelSeleteAll();// 取消工具栏全部选中状态
			adapter.notifyDataSetChanged();
			
			
			// A present file is queued again unless it is already recorded as downloaded, and the
			// service is told only if something was queued.
			if (existFiles.size() > 0) {

				Iterator<PersonalFileDTO> iterator = existFiles.iterator();// 迭代器
				while (iterator.hasNext()) {
					FileDTO item = iterator.next();
					try {
						if (!OatosTools.isExistDownLoaded(getContext(),
								UserPreferences.getEnterpriseId(),
								UserPreferences.getUserId(),
								item.getGuid())) {
							OatosTools.addBackgroundDownload(getContext(),
									UserPreferences.getEnterpriseId(),
									UserPreferences.getUserId(),
									item.getFileId(), item.getGuid(),
									item.getName(), Json.toJson(item));
						} else {
							iterator.remove();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (!existFiles.isEmpty()) {
					BackgroundDownLoadService
							.backgroundDownloadTaskChange(getContext());
				}

			}
		}

	}

	/**
	 * Answers false on every call, whatever is selected.
	 */
	@Override
	public boolean checkIsNoMovePermission() {
		return false;
	}

	/**
	 * Middle button: starts moving the selection, then dismisses the dialog.
	 */
	@Override
	public void moreDialogMidClick() {
		onMoveFiles();
		moreDialog.dismiss();
	}

		/**
		 * Top button: deletes the selection, then dismisses the dialog.
		 */
		@Override
		public void moreDialogTopClick() {
			onDeleteFiles();
			moreDialog.dismiss();
		}
	
		/**
		 * Down button: hands the selected files to EnterpriseDiscFragment with isFormUserToShare
		 * set and their ids in fileIds, after switching the side menu to item 0. Any folder in the
		 * selection, whether in folderList or as the single object, stops it with a toast and
		 * drops the selection. The dialog is dismissed on both paths.
		 */
		@Override
		public void moreDialogDownClick() {

			if ((folderList != null && !folderList.isEmpty())
					|| object instanceof PersonalFolderDTO) {
				Tools.toast(getContext(), R.string.cannot_move_folder_to_share);
				
				clearSelectedData();
							
			} else {

				long[] fileIds = getFileIds(fileList);

				Bundle bundle = new Bundle();
				bundle.putBoolean("isFormUserToShare", true);
				bundle.putLongArray("fileIds", fileIds);

				slideController.setMenuSelete(0);
				loadFragment(EnterpriseDiscFragment.class, bundle);

			}
			moreDialog.dismiss();

		}

		/**
		 * Copies each file id into an array of the same size and order; files with ids 7 and 9
		 * give [7, 9].
		 */
		private long[] getFileIds(List<PersonalFileDTO> fileList) {
			
			long[] fileIds = new long[fileList.size()];
			if (fileList != null) {

				for (int i = 0; i < fileList.size(); i++) {
					fileIds[i] = fileList.get(i).getFileId();
				}

			}
			return fileIds;
		}

	/**
	 * When isReturnImmediately is set, false is returned without handling the key. Otherwise the
	 * picture view (1) closes its page, views 2 to 6 switch the side menu back to item 0 and clear
	 * the fragment stack, and the folder view leaves the key to the base class. True means the key
	 * was handled here.
	 */
	@Override
	protected boolean onBackPressed() {
		boolean isBack = false;
		
		if(!isReturnImmediately) {
			if (selectNum != 0) {
				if (selectNum == 1) {
					backFragment();
				} else {
					setCunItem(0);
					clearFragmentStack();
				}
				isBack = true;
			}
			else
				isBack = super.onBackPressed();
		}
		return isBack;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_expand:

			
			if (isSearching) {
				hideSearchSoftInput();
			}
			
			// The tag is the file DTO that getView put on the row's expand button. It opens the
			// same file page as sharing, without the share flag.
			if (v.getTag() != null) {
				PersonalFileDTO dto = (PersonalFileDTO) v.getTag();
				
				Bundle bundle = new Bundle();
				bundle.putShort("key_form", FragmentConst.FORM_USERDISK);
				bundle.putString("fileParentPath", routeBar.getCurrentRouteString());
				bundle.putSerializable("filedto", dto);
				
				if (FileSupport.getSupportFile(dto.getGuid()) == 1) {
					PerImageListDTO imageListDTO = new PerImageListDTO();
					for(PersonalFileDTO entFileDTO : adapter.files) {
						if (FileSupport.getSupportFile(entFileDTO.getGuid()) == 1) {
							imageListDTO.getPerImageList().add(entFileDTO);
						}
					}
					bundle.putSerializable("imageList",imageListDTO);
				}
					
				bundle.putInt("selectNum", selectNum);
				loadFragment(OperatFileFragment.class, bundle);
			}
			break;

		case R.id.add_folder_layout:
			// The add-folder area acts only in the folder view, and operation decides its meaning:
			// 1 opens new-folder dialog 1, 4 opens the upload page, and any other value confirms a
			// move into the current folder.
			if (selectNum == 0) {
				switch (operation) {
				case 1:// 个人创建文件夹

					showDialog(1);

					break;
				case 4:// 上传

					goToUploadFragment();

					break;
				default:
					moveClick();
					break;
				}
			} else {
				Tools.toast(getContext(), R.string.enter_disc_newfolder);
			}
			break;
		case R.id.move_button:

			moveClick();

			break;

		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * Confirms a move into the current folder, and a pass-back goes straight to moveFiles.
	 * Otherwise the selection is checked on copies of fileList and folderList, from which every
	 * item already in the current folder is removed. The copies only decide whether to go on;
	 * moveFiles still sends the full lists.
	 */
	private void moveClick() {
				// 排除parent为当前文件夹的多余移动请求
				if (isPassBack) {

					moveFiles();

				} else {

					List<PersonalFileDTO> tempFileList = null;
					List<PersonalFolderDTO> tempFolderList = null;

					if (fileList != null && !fileList.isEmpty()) {

						tempFileList = new ArrayList<PersonalFileDTO>(fileList);
						Iterator<PersonalFileDTO> iterFor = tempFileList
								.iterator();

						while (iterFor.hasNext()) {
							PersonalFileDTO fileDTO = iterFor.next();

							PersonalFolderDTO parentFolderDTO = (PersonalFolderDTO) routeBar
									.getCurrentRoute().data;
							// A file is already here when its folder id equals the current
							// folder's id, or when the current folder is the top level (-1) and
							// the file has no folder id. With the route at folder 12, a file whose
							// folder id is 12 is removed from the copy.
							if ((fileDTO.getFolderId() != null
									&& fileDTO.getFolderId().equals(
											parentFolderDTO.getFolderId()))
									|| (parentFolderDTO.getFolderId() == -1 && fileDTO
											.getFolderId() == null)) {
								iterFor.remove();
							}

						}

					}

					if (folderList != null && !folderList.isEmpty()) {

						tempFolderList = new ArrayList<PersonalFolderDTO>(
								folderList);
						Iterator<PersonalFolderDTO> iterFor = tempFolderList
								.iterator();

						while (iterFor.hasNext()) {
							PersonalFolderDTO folderDTO = iterFor.next();

							PersonalFolderDTO parentFolderDTO = (PersonalFolderDTO) routeBar
									.getCurrentRoute().data;
							// Folders follow the same rule through their parent id.
							if ((folderDTO.getParentId() != null
									&& folderDTO
											.getParentId()
											.equals(parentFolderDTO
													.getFolderId()))
									|| (parentFolderDTO.getFolderId() == -1 && folderDTO
											.getParentId() == null)) {
								iterFor.remove();
							}

						}
					}

					// If something would change place, a move while the route holds only the top
					// level is refused and any other move goes ahead. If nothing would change
					// place, a toast says the folder is unchanged.
					if ((tempFileList != null && !tempFileList.isEmpty())
							|| (tempFolderList != null && !tempFolderList
									.isEmpty())) {
						if (getCurrentPath().size() == 1) {
							Tools.toast(getContext(), R.string.cannot_move_to_root);
						} else {
							moveFiles();
						}
					} else {
						Tools.toast(getContext(), R.string.folder_not_change);
					}

				}
	}

	/* 消息监听 */
	@Override
	public void update(Observable observable, Object data) {
		super.update(observable, data);
	}

	/**
	 * A personal-disk broadcast shows the exit dialog, the same answer onError gives to a disabled
	 * personal disk.
	 */
	@Override
	public void onReceive(Intent intent) {
		Log.d(TAG,"onReceive:" + PersonalDiskOC.BROADCAST_ACTION);
		showExitDialog();

	}

	/**
	 * Unwraps each search hit to its file DTO. A null list gives an empty list, so adapter.files
	 * is not null after a search.
	 */
	private List<PersonalFileDTO> getPerList(
			List<SearchPersonalFileDTO> searchPersonalFileDTOs) {

		List<PersonalFileDTO> perFiles = new ArrayList<PersonalFileDTO>();
		if (searchPersonalFileDTOs != null) {

			for (SearchPersonalFileDTO searchPerFileDTO : searchPersonalFileDTOs) {
				perFiles.add(searchPerFileDTO.getFileDTO());
			}
		}
		return perFiles;
	}

	/**
	 * Both lists are cleared in place, so any other holder of the same list object sees it emptied
	 * too. An example is personalFilesDTO's list after the All tab has handed it to the adapter.
	 */
	@Override
	protected void clearAdapterData() {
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
	 * An answer that arrives while the fragment is not resumed is dropped. The rows are still
	 * redrawn, the loading spinner stopped and pull-to-refresh completed, so no progress indicator
	 * is left running.
	 */
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Long... parms) {

		if (isResumed()) {

			switch (operation) {
			case getPagedPersonalFiles:
				// Paged folder answers are used only in the folder view.
				if (selectNum == 0) {

					RouteEntity curRouteEntity = routeBar.getCurrentRoute();

					if (curRouteEntity != null) {
						PersonalFolderDTO curPerFolderDTO = (PersonalFolderDTO) curRouteEntity.data;

						if (curPerFolderDTO != null) {

							long folderId = curPerFolderDTO.getFolderId();

							// parms[0] is the folder id the request was made for; an answer for
							// any other folder is ignored.
							if (folderId == parms[0]) {
								PersonalFolderAndFileDTO perFolderAndFileDTO = (PersonalFolderAndFileDTO) baseDTO;

								// On the first page, an empty answer adds empty_view once, when
								// load_footview is the only footer, and clears the rows. A
								// non-empty answer removes empty_view if present and replaces both
								// lists.
								if (skipResults == 0) {

									load_footview.setVisibility(View.GONE);
									
									if (perFolderAndFileDTO.getForderList()
											.size() > 0
											|| perFolderAndFileDTO.getFileList()
													.size() > 0) {
										
										if (mPullRefreshListView.getRefreshableView()
												.getFooterViewsCount() > 1) {
											mPullRefreshListView.getRefreshableView()
														.removeFooterView(empty_view);
										}
										adapter.folders = perFolderAndFileDTO
												.getForderList();
										adapter.files = perFolderAndFileDTO
												.getFileList();
										isFreash = false;
									} else {
										if (mPullRefreshListView.getRefreshableView()
												.getFooterViewsCount() == 1) {
											mPullRefreshListView.getRefreshableView().addFooterView(
													empty_view, null, false);
											clearAdapterData();
										}
									}

								} else {
									// Later pages append their folders and files and keep the
									// footer spinner. An empty page shows the end-of-list text,
									// hides the spinner, and hides the footer when the rows fit on
									// one screen; isFreash stays true after it.
									load_footview.setVisibility(View.VISIBLE);
									if (perFolderAndFileDTO != null
											&& (!(perFolderAndFileDTO
													.getForderList().size() == 0 && perFolderAndFileDTO
													.getFileList().size() == 0))) {
										load_footview.setVisibility(View.VISIBLE);
										pull_to_refresh_text
												.setText(R.string.pull_to_refresh_pull_label);
										pull_to_refresh_progress
												.setVisibility(View.VISIBLE);

										adapter.folders
												.addAll(perFolderAndFileDTO
														.getForderList());

										adapter.files.addAll(perFolderAndFileDTO
												.getFileList());

										isFreash = false;
									} else {

										pull_to_refresh_text
												.setText(R.string.get_updatelist_over);
										pull_to_refresh_progress
												.setVisibility(View.GONE);

										if (adapter.isEmpty()
												|| adapter.getCount() < getLinesOnScreen()) {
											load_footview.setVisibility(View.GONE);
										}
									}

								}
							}
							
							// Runs whether or not the answer matched: at the top level the
							// root-folder names are mapped from the rows now shown, and in a
							// subfolder the count is reset.
							if (folderId == -1) {
								putRootFoldersMap(adapter.folders);
							} else {
								rootFolderNum = 0;
							}
							
							setEmptyView(selectNum);
							
							setEmptyFolder();
						}

					}
				}
				break;
			// Search results are files only, so folders are set to null, and the tab strip and
			// route bar are hidden while the results show.
			case searchPersonalFile:
				ListDTOContainer<SearchPersonalFileDTO> perFileDTOs = (ListDTOContainer<SearchPersonalFileDTO>) baseDTO;
				adapter.folders = null;
				adapter.files = getPerList(perFileDTOs.getListDTO());

				if (adapter.isEmpty()
						|| adapter.getCount() < getLinesOnScreen()) {
					load_footview.setVisibility(View.GONE);
				}

				top_selectMenuBar.setVisibility(View.GONE);
				routeBar.setVisibility(View.GONE);
				break;

			// New folder, rename and delete all reload the active view's first page and clear the
			// selection; RenameFile falls through to RenameFolder.
			case
					NewFolder:

				refreshdDisk();
				Tools.toast(getContext(), R.string.add_folder_sucess);
				itemMap.reset();
				break;
			case
					RenameFile:// 重命名成功

			case
					RenameFolder:
				refreshdDisk();
				Tools.toast(getContext(), R.string.rename_sucess);
				itemMap.reset();
				break;
			case
					Delete:
				refreshdDisk();
				Tools.toast(getContext(), R.string.delete_sucess);
				itemMap.reset();
				break;
			// A move also calls afterMoveChangeStatue once the reload has been started.
			case Move:
				refreshdDisk();
				afterMoveChangeStatue();
				Tools.toast(getContext(), R.string.move_success);
				itemMap.reset();
				break;
			case
					createPersonalLink:// 创建外链成功

				refreshdDisk();// 刷新类型文件
				// the share page (OperatFileFragment) shows the link; no share dialog is made here
				if (shareDialog != null) {
					shareDialog.setLinkDTO((LinkDTO) baseDTO);
				}

				break;
			case
					deletePersonalLink:// 删除外链成功

				refreshdDisk();// 刷新类型文件
				Tools.toast(getContext(), R.string.del_linkshare_success);
				itemMap.reset();
				break;
			// Only a first page received on the All tab is kept in personalFilesDTO, the
			// unfiltered list that tab clicks filter. Later pages and answers on other tabs just
			// go through pagingLoad.
			case
					getPersonalFilesByType:
				if (topSelectNum == 0 && skipResults == 0) {

					personalFilesDTO = (PersonalFilesDTO) baseDTO;
					pagingLoad(personalFilesDTO);

				} else {
					pagingLoad((PersonalFilesDTO) baseDTO);
				}
				
				
				break;
			// History answers are always kept in personalFilesDTO.
			case
					getPersonalFileHistory:
				personalFilesDTO = (PersonalFilesDTO) baseDTO;
				pagingLoad(personalFilesDTO);
				break;
			// The fetched link completes the share flow started in onShareFiles.
			case
					getPersonalLinkByLinkId:
				LinkDTO linkDTO = (LinkDTO) baseDTO;
				showShareDialog(linkDTO);
				break;

			default:
				break;
			}
		}
		adapter.notifyDataSetChanged();// 更新列表数据

		stopLoading();
		mPullRefreshListView.onRefreshComplete();// 下拉刷新完毕，将顶部的弹出动画省略
	}

	/**
	 * Errors that arrive while not resumed are dropped, but loading and pull-to-refresh are
	 * stopped in every case.
	 */
	@Override
	public void onError(BaseDTO baseDTO, Operation operation, Long... parms) {

		if (isResumed()) {

			switch (operation) {

			// These action errors only show the toast that ErrorCenter maps the error code to; the
			// rows are left alone.
			case NewFolder:
			case
					RenameFile:
			case
					RenameFolder:
			case
					Delete:
			case
					Move:
			case
					createPersonalLink:
			case
					getPersonalFileHistory:
			case
					createShareLink:
			case
					deleteShareLink:
			case
					remindFolderAndFile:
			case
					deleteRemindFolderAndFile:
			case
					addFavorites:
			case delFavorites:
			
					
			case getShareLink:

				Tools.toast(getContext(), ErrorCenter.OatosError.getErrorToast(baseDTO
								.getError()));
				break;

			// A failed type list or search clears the rows before the toast.
			case
					getPersonalFilesByType:
			case
					searchEntFile:

				clearAdapterData();// 清空数据
				Tools.toast(getContext(), ErrorCenter.OatosError.getErrorToast(baseDTO
								.getError()));
				break;
			// A failed folder load matters only if it was for the current folder. A disabled
			// personal disk shows the exit dialog; any other error shows a toast and clears the
			// rows.
			case
					getPagedPersonalFiles:
			case
					getPerFolderAndFile:
				RouteEntity curRouteEntity = routeBar.getCurrentRoute();

				if (curRouteEntity != null) {
					PersonalFolderDTO curPerFolderDTO = (PersonalFolderDTO) curRouteEntity.data;

					if (curPerFolderDTO != null) {

						long folderId = curPerFolderDTO.getFolderId();

						if (parms[0] == folderId) {

							if (ErrorType.errorPersonalDiskDisabled.name()
									.equals(baseDTO.getError())) {

								showExitDialog();

							} else {

								Tools.toast(getContext(), ErrorCenter.OatosError.getErrorToast(baseDTO
												.getError()));

								clearAdapterData();// 清空数据
							}
						}
					}

				}

				break;
			default:
				break;
			}
		}

		stopLoading();
		mPullRefreshListView.onRefreshComplete();// 下拉刷新完毕，将顶部的弹出动画省略
	}

	/**
	 * Shared answer handling for the type and history views, keyed on skipResults: 0 replaces the
	 * rows and anything else appends.
	 */
	private void pagingLoad(PersonalFilesDTO personalFilesDTO) {
		if (skipResults == 0) {
			// The footer state here is decided from the rows present before this page's files are
			// set.
			if (adapter.isEmpty() || adapter.getCount() < getLinesOnScreen()) {
				load_footview.setVisibility(View.GONE);
			} else {

				load_footview.setVisibility(View.VISIBLE);
				pull_to_refresh_text.setText(R.string.get_updatelist_over);
				pull_to_refresh_progress.setVisibility(View.GONE);
			}
			if (personalFilesDTO.getFileList().size() > 0) {
				
				if (mPullRefreshListView.getRefreshableView()
						.getFooterViewsCount() > 1) {
					mPullRefreshListView.getRefreshableView()
								.removeFooterView(empty_view);					
				}
				// Type and history views show files only, so folders left over from the folder
				// view are cleared. The files pass through getTypeFileDTOs, so the active tab's
				// filter applies.
				if (adapter.folders != null) {
					adapter.folders.clear();
				}
				adapter.files = getTypeFileDTOs(personalFilesDTO.getFileList());
				isFreash = false;
			} else {
				// An empty first page adds empty_view once, when load_footview is the only footer,
				// and clears the rows.
				if (mPullRefreshListView.getRefreshableView()
						.getFooterViewsCount() == 1) {
					mPullRefreshListView.getRefreshableView().addFooterView(empty_view,
							null, false);
					clearAdapterData();
				}
			}

		} else {
			// A later page that is null or empty shows the end-of-list text, and hides the footer
			// when the rows fit on one screen. A page with files is filtered by the active tab and
			// appended, and clears isFreash so the next page can be asked for.
			load_footview.setVisibility(View.VISIBLE);
			if (personalFilesDTO == null
					|| personalFilesDTO.getFileList().size() == 0) {
				pull_to_refresh_text.setText(R.string.get_updatelist_over);

				pull_to_refresh_progress.setVisibility(View.GONE);

				if (adapter.isEmpty()
						|| adapter.getCount() < getLinesOnScreen()) {
					load_footview.setVisibility(View.GONE);
				}

			} else {
				pull_to_refresh_text.setText(R.string.pull_to_refresh_pull_label);
				pull_to_refresh_progress.setVisibility(View.VISIBLE);
				if (adapter.folders != null) {
					adapter.folders.clear();
				}

				List<PersonalFileDTO> perFileDTOs = personalFilesDTO
						.getFileList();

				adapter.files.addAll(getTypeFileDTOs(perFileDTOs));

				isFreash = false;
			}
		}
		
		// Every answer ends with the empty-state refresh and a cleared selection, since row
		// positions may have changed.
		setEmptyView(selectNum);
		
		setEmptyFolder();
		
		itemMap.reset();//设置选中状态
		cancelSeleteAll();//取消全选
	}

	/**
	 * Applies the active tab's filter only in the document view (2) and the music view (3). Tab 0
	 * and every other view return the given list object unchanged. For example, the music view on
	 * tab 2 keeps only the files that pass the RECORD_TYPE filter.
	 */
	private List<PersonalFileDTO> getTypeFileDTOs(
			List<PersonalFileDTO> perFileDTOs) {
		
		switch (selectNum) {
		case 2:
			switch (topSelectNum) {
			case 1:
				perFileDTOs = new PersonalFileFilter(
						FragmentConst.TEXT_TYPE).filter(perFileDTOs);
				break;
			case 2:
				perFileDTOs = new PersonalFileFilter(
						FragmentConst.TABLE_TYPE).filter(perFileDTOs);
				break;

			case 3:
				perFileDTOs = new PersonalFileFilter(
						FragmentConst.FILM_TYPE).filter(perFileDTOs);
				break;
			default:
				break;
			}
			break;
		case 3:
			switch (topSelectNum) {
			case 1:
				perFileDTOs = new PersonalFileFilter(
						FragmentConst.MUSIC_TYPE).filter(perFileDTOs);

				break;

			case 2:
				perFileDTOs = new PersonalFileFilter(
						FragmentConst.RECORD_TYPE).filter(perFileDTOs);

				break;

			case 3:
				perFileDTOs = new PersonalFileFilter(
						FragmentConst.RINGING_TYPE).filter(perFileDTOs);

				break;
			default:
				break;
			}
			break;
		}
		return perFileDTOs;
	}

	/**
	 * Asks for the next page when the user reaches the end of a non-empty list outside search,
	 * unless a page request is already out.
	 */
	@Override
	public void onLastItemVisible() {
		
		if (!isFreash && adapter != null && !adapter.isEmpty()) {
			
			if (!isSearching) {

				Log.e(TAG, "onLastItemVisible" + " VISIBLE");
				
				load_footview.setVisibility(View.VISIBLE);
				pull_to_refresh_text.setText(R.string.pull_to_refresh_pull_label);
				pull_to_refresh_progress.setVisibility(View.VISIBLE);

				// isFreash is set before the screen-fill test. A list shorter than one screen
				// therefore only hides the footer and asks for nothing more until a later answer
				// with files clears the flag.
				isFreash = true;
				if (!adapter.isEmpty()
						&& adapter.getCount() >= getLinesOnScreen()) {

					// Without a current route entry the folder id stays -1; the type and history
					// views do not use it.
					Long folderId = -1L;
					RouteEntity curRouteEntity = routeBar.getCurrentRoute();
					if (curRouteEntity != null) {
						PersonalFolderDTO curPerFolderDTO = (PersonalFolderDTO) curRouteEntity.data;

						folderId = curPerFolderDTO.getFolderId();
					}

					// The offset moves by one page before the request, for example from 0 to 100,
					// so the request asks for items from offset 100 on. onFinsh or pagingLoad then
					// see a non-zero offset and append.
					skipResults = skipResults + maxResults;
					switch (selectNum) {
					case 0:
						new PerDiskAsyncTask(PersonalDiscFragment.this,
								Operation.getPagedPersonalFiles, folderId)
								.execute(ParamTool.getPageFileQueryParam(folderId,
										skipResults, maxResults));
						break;
					case 1:
						new PerDiskAsyncTask(PersonalDiscFragment.this,
								Operation.getPersonalFilesByType)
								.execute(ParamTool.getFileTypeParam(DocumentType.picture,
										skipResults, maxResults));
						break;
					case 2:
						new PerDiskAsyncTask(PersonalDiscFragment.this,
								Operation.getPersonalFilesByType)
								.execute(ParamTool.getFileTypeParam(DocumentType.document,
										skipResults, maxResults));
						break;
					case 3:

						new PerDiskAsyncTask(PersonalDiscFragment.this,
								Operation.getPersonalFilesByType)
								.execute(ParamTool.getFileTypeParam(DocumentType.music,
										skipResults, maxResults));
						break;
					case 4:
						new PerDiskAsyncTask(PersonalDiscFragment.this,
								Operation.getPersonalFilesByType)
								.execute(ParamTool.getFileTypeParam(DocumentType.video,
										skipResults, maxResults));
						break;
					case 5:
						new PerDiskAsyncTask(PersonalDiscFragment.this,
								Operation.getPersonalFilesByType)
								.execute(ParamTool.getFileTypeParam(DocumentType.other,
										skipResults, maxResults));
						break;
					case 6:
						new PerDiskAsyncTask(PersonalDiscFragment.this,
								Operation.getPersonalFileHistory)
								.execute(ParamTool.getPageQueryParamForPrivate(
										skipResults, maxResults));
						break;

					default:
						break;
					}

				} else {// 1行全部显示 不需要

					load_footview.setVisibility(View.GONE);
				}
			}
		}

	}

	/**
	 * Estimates how many rows fit in the list. Row 0 is built through getView, measured with both
	 * measure specs 0 (MeasureSpec.UNSPECIFIED), and given the divider height; the list height is
	 * then divided by that in integer division, so an 800-pixel list with 90-pixel rows and
	 * 10-pixel dividers gives 8. Callers test isEmpty first because row 0 must exist, and the call
	 * leaves adapter.fileHolder on this throwaway row.
	 */
	private int getLinesOnScreen() {

		int listviewHeight = mPullRefreshListView.getRefreshableView().getHeight();

		View listItem = adapter.getView(0, null, mPullRefreshListView.getRefreshableView());

		listItem.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		listItem.measure(0, 0);

		int listItemHeight = listItem.getMeasuredHeight()
				+ mPullRefreshListView.getRefreshableView().getDividerHeight();

		int linesOnScreen = listviewHeight / listItemHeight;

		return linesOnScreen;
	}

	/**
	 * CheckBox选中状态发生变化时调用
	 */
	private final class ItemCheckedChangeListener implements
			CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// The position comes from the tag that getView set before attaching this listener.
			int position = (Integer) buttonView.getTag();

			// When every row is selected, any toggle unchecks that row in itemMap and leaves
			// select-all, and the toolbar is told true. Otherwise the row takes isChecked, and
			// selecting the last unselected row tells the toolbar false.
			if (itemMap.getSize() == getAdapter().getCount()) {
				itemMap.put(position, false);

				toolsbar.changeAllSeleteStatue(true);

				itemMap.isSeleteAll = false;
			} else {

				Log.d(TAG, "onCheckedChanged buttonView:" + buttonView);
				itemMap.put(position, isChecked);

				if (itemMap.getSize() == getAdapter().getCount()) {

					toolsbar.changeAllSeleteStatue(false);
				}
			}

			adapter.notifyDataSetChanged();

			// The toolbar's first part is VISIBLE only in the folder view outside search, and GONE
			// in search and in the type and history views; the second part is INVISIBLE in all of
			// them.
			switch (selectNum) {
			case 0:
				if (!isSearching) {

					toolsbar.setChildVisible(View.VISIBLE,
							View.INVISIBLE);
				} else {
					toolsbar.setChildVisible(View.GONE,
							View.INVISIBLE);
				}
				break;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				toolsbar.setChildVisible(View.GONE,
						View.INVISIBLE);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Builds the folder and file rows on top of DiscAdapter, and doubles as the list's item click
	 * listener, which opens folders and files.
	 */
	private final class Adapter extends
			DiscAdapter<PersonalFolderDTO, PersonalFileDTO> {
		private int type;
		/**
		 * Holder of the row being built. getView sets it before any of the show and hide helpers
		 * run, and those helpers act on it.
		 */
		FileViewHolder fileHolder;

		public Adapter() {
			super();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new row stores its holder as the view tag, and a reused row
			// reads it back.
			if (null == convertView) {
				convertView = inflater.inflate(R.layout.enterprisedisc_files_item,
						null);

				fileHolder = new FileViewHolder();

				findFileItemElement(fileHolder, convertView);

				convertView.setTag(fileHolder);
			} else {
				fileHolder = (FileViewHolder) convertView.getTag();
			}

			Object object = getItem(position);

			switch (type) {
			case 0:

				hideRightexpand();

				// In the folder branch, checkboxes show only when operation is 0; new-folder (1)
				// and upload (4) modes hide them.
				if (operation == 0) {
					showCheckbox();
				} else {
					hideCheckbox();
				}

				if (object instanceof PersonalFolderDTO) {
					PersonalFolderDTO folderDTO = (PersonalFolderDTO) object;
					fileHolder.dateSizeLayout.setVisibility(View.GONE);
					// The icon tag is cleared for folders, so a recycled file row does not keep
					// its thumbnail key.
					fileHolder.icon.setTag("");
					fileHolder.icon.setBackgroundResource(R.drawable.folder_icon48);

					// At the top level, a folder named after a root folder key shows the localized
					// name from SaveRouteData, as the route bar does.
					if (routeBar.getAbsRoute().size() == 1
							&& SaveRouteData.getInstance().getMap().containsKey(
									folderDTO.getName())) {
						if (SaveRouteData.getInstance().getMap().containsKey(
								folderDTO.getName())) {

							fileHolder.name.setText(String
									.valueOf(SaveRouteData.getInstance().getMap().get(
											folderDTO.getName())));
						} else {
							fileHolder.name.setText(folderDTO.getName());
						}

					} else {
						fileHolder.name.setText(folderDTO.getName());
					}

				} else if (object instanceof PersonalFileDTO) {
					PersonalFileDTO fileDTO = (PersonalFileDTO) object;

					fileHolder.dateSizeLayout.setVisibility(View.VISIBLE);
					// The thumbnail key goes into the icon tag before the asynchronous load, which
					// is given the file-type icon id and a 40 by 40 size.
					fileHolder.icon.setTag(fileDTO.getThumb());

					loader.asynShowImage(
									fileHolder.icon,
									fileDTO.getThumb(),
									OatosTools.getFileTypeIconId(getContext(),
											Tools.fileType(fileDTO.getName())), 40, 40,
									BackUpImageLoader.IMAGE_THUMBNAIL);

					fileHolder.name.setText(fileDTO.getName());

					fileHolder.date.setText(DateUtil.dateFormart(fileDTO
							.getUpdateTime())
							+ ",");
					fileHolder.size.setText(FileUtil.byteToMG(fileDTO.getSize(),
							FileUtil.FileUnit.KB));
					fileHolder.right_expand.setOnClickListener(PersonalDiscFragment.this);
					fileHolder.right_expand.setTag(fileDTO);
					// File rows get the expand button and the checkbox only when operation is 0.
					if (operation == 0) {
						showRightexpand();
						showCheckbox();
					}
								
				}
				break;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				// Type and history views show files with a plain file-type icon and always show
				// the expand button and checkbox. Any other row type keeps what the recycled view
				// already showed.
				if (object instanceof PersonalFileDTO) {
					PersonalFileDTO fileDTO = (PersonalFileDTO) object;
					fileHolder.dateSizeLayout.setVisibility(View.VISIBLE);
					fileHolder.icon.setBackgroundDrawable(OatosTools.getFileTypeIcon(
											getActivity(),
											Tools.fileType(fileDTO.getName())));

					fileHolder.name.setText(fileDTO.getName());

					fileHolder.date.setText(DateUtil.dateFormart(fileDTO
							.getUpdateTime())
							+ ",");
					fileHolder.size.setText(FileUtil.byteToMG(fileDTO.getSize(),
							FileUtil.FileUnit.KB));

					showRightexpand();
					fileHolder.right_expand.setOnClickListener(PersonalDiscFragment.this);
					fileHolder.right_expand.setTag(fileDTO);
					showCheckbox();
				}
				break;

			default:
				break;
			}

			// Moving and pass-back hide both selection controls on every row.
			if (isMoveing || isPassBack) {
				hideCheckbox();
				hideRightexpand();
			} else {
				fileHolder.checkBox.setTag(position);
				// The listener is detached before setChecked, so restoring a recycled row's state
				// does not fire onCheckedChanged and change itemMap.
				fileHolder.checkBox.setOnCheckedChangeListener(null);
				fileHolder.checkBox.setChecked(itemMap.getSeleted(position));
				fileHolder.checkBox.setOnCheckedChangeListener(itemCheckedChangeListener);
			}

			if (itemMap.getSeleted(position)) {
				convertView.setBackgroundResource(R.drawable.colleague_box_selected_click);
			} else {
				convertView.setBackgroundResource(R.drawable.colleague_box);
			}

			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The adapter index is the list position minus one, so list position 1 maps to item 0.
			Object object = getItem(position - 1);

			if (object instanceof PersonalFolderDTO) {

				PersonalFolderDTO dto = (PersonalFolderDTO) object;

				// While moving, a folder that is itself part of the move cannot be entered.
				if (isMoveing) {

					if (folderList != null && !folderList.isEmpty()) {

						for (PersonalFolderDTO folderDTO : folderList) {
							if (folderDTO.getFolderId() != null
									&& folderDTO.getFolderId().equals(dto.getFolderId())) {

								Tools.toast(getContext(),
										R.string.cannot_enter_selectedfolder);
								return;
							}
						}
					}
				}

				// Entering a folder pushes it on the route bar and loads its first page, and
				// FirstVisiblePosition goes back to 0.
				loadingCurData(dto, true, false);

				FirstVisiblePosition = 0;

			} else if (object instanceof PersonalFileDTO) {

				// Files cannot be opened while moving or passing back, or in upload (operation 4)
				// or new-folder (operation 1) mode.
				if (isMoveing || isPassBack) {

					Tools.toast(getContext(), R.string.moving_cannot_openfile);

				} else {

					if (operation == 4) {

						Tools.toast(getContext(), R.string.uploading_cannot_openfile);

					} else if (operation == 1) {

						Tools.toast(getContext(), R.string.newfolder_cannot_openfile);

					} else {

						if (isSearching) {
							hideSearchSoftInput();
						}

						PersonalFileDTO perFileDTO = (PersonalFileDTO) object;
						// Unsupported files only get a toast. For support value 3, the local copy
						// is looked up under the guid converted by Tools.convertToPDF; value 4
						// opens the local copy or hands the file to openMedia; every other value
						// opens the local copy or starts downLoadFile.
						if (FileSupport.supportFile(perFileDTO.getGuid())) {
							switch (FileSupport.getSupportFile(perFileDTO
									.getGuid())) {
							case 3:

								QYFile perFile = new QYFileStore().getPersonalFile(
										UserPreferences.getEnterpriseId(),
										UserPreferences.getUserId(),
										Tools.convertToPDF(perFileDTO.getGuid()));

								if (perFile != null && perFile.exists()) {

									openFile(perFile.getPath(), perFileDTO,
											(short) 2);
								} else {

									downLoadFile(perFileDTO, (short) 2);

								}
								break;

							case 4:

								QYFile perFile1 = new QYFileStore()
										.getPersonalFile(UserPreferences.getEnterpriseId(),
												UserPreferences.getUserId(),
												perFileDTO.getGuid());

								if (perFile1 != null && perFile1.exists()) {
									openFile(perFile1.getPath(), perFileDTO,
											(short) 2);
								} else {
									OatosTools.openMedia(getContext(), (short) 2,
											perFileDTO, null, null);
								}

								break;

							default:
								QYFile perFile2 = new QYFileStore()
										.getPersonalFile(UserPreferences.getEnterpriseId(),
												UserPreferences.getUserId(),
												perFileDTO.getGuid());

								if (perFile2 != null && perFile2.exists()) {
									openFile(perFile2.getPath(), perFileDTO,
											(short) 2);
								} else {
									downLoadFile(perFileDTO, (short) 2);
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

		/**
		 * Each helper changes visibility only from the opposite state, so a control that is GONE
		 * stays GONE.
		 */
		private void showCheckbox() {
			if (fileHolder.checkBox.getVisibility() == View.INVISIBLE) {
				fileHolder.checkBox.setVisibility(View.VISIBLE);
			}
		}

		private void hideCheckbox() {
			if (fileHolder.checkBox.getVisibility() == View.VISIBLE) {
				fileHolder.checkBox.setVisibility(View.INVISIBLE);
			}
		}

		private void showRightexpand() {
			if (fileHolder.right_expand.getVisibility() == View.INVISIBLE) {
				fileHolder.right_expand.setVisibility(View.VISIBLE);
			}
		}

		private void hideRightexpand() {
			if (fileHolder.right_expand.getVisibility() == View.VISIBLE) {
				fileHolder.right_expand.setVisibility(View.INVISIBLE);
			}
		}

	}

}
