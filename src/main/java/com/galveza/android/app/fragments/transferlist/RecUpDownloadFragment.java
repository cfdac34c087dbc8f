/*
 * Shows a two-tab screen of recent transfers. Tab 0 lists the user's upload history, fetched from
 * the server by PerDiskAsyncTask. Tab 1 lists recent downloads, read locally from
 * TransportProvider. selectId records the active tab and decides which adapter and which
 * item-click listener the single pull-to-refresh list gets, and what onRefresh reloads. Upload
 * results come back through the AsyncTaskListener callbacks onFinsh and onError, while downloads
 * load synchronously. Tapping a row opens the local copy if one exists, otherwise it goes to
 * DownLoadFileFragment or to media streaming. The title bar toggles a category grid whose entries,
 * like the bottom menu, empty the back stack and then load another fragment.
 */
package com.galveza.android.app.fragments.transferlist;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.client.FileDTO;
import com.selrolin.oatos.dto.client.permission.PermissionDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFileDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFilesDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFolderDTO;
import com.selrolin.oatos.dto.param.BaseParam;
import com.pulltorefresh.lib.PullToRefreshBase;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctask.PerDiskAsyncTask;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.DiscAdapter;
import com.galveza.android.app.fragments.DownLoadFileFragment;
import com.galveza.android.app.fragments.OperatFileFragment;
import com.galveza.android.app.fragments.backup.BackUpAddressBookFragment;
import com.galveza.android.app.fragments.backup.BackUpFragment;
import com.galveza.android.app.fragments.disc.GridAdapter;
import com.galveza.android.app.fragments.disc.GridInfo;
import com.galveza.android.app.fragments.disc.PersonalDiscFragment;
import com.galveza.android.app.fragments.index.IndexFragment;
import com.galveza.android.app.fragments.recycle.RecycleFragment;
import com.galveza.android.app.fragments.setting.DiscSizeFragment;
import com.galveza.android.app.fragments.setting.SettingFragmemt;
import com.galveza.android.app.fragments.toolbox.ToolBoxFragment;
import com.galveza.android.app.fragments.upload.UploadFragment;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.BackUpImageLoader;
import com.galveza.android.app.tool.DiskIconLoader;
import com.galveza.android.app.tool.OatosTools;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.business.moudle.PerImageListDTO;
import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.android.business.provider.TransportProvider;
import com.galveza.android.file.QYFileStore;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.support.FileSupport;
import com.galveza.android.tools.Tools;
import com.galveza.android.widget.IconIndicator;
import com.galveza.android.widget.MenuBar;
import com.galveza.android.widget.SelectMenuBar;
import com.galveza.status.constant.Operation;
import com.galveza.util.DateUtil;
import com.galveza.util.FileUtil;
import com.galveza.util.JSON;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import com.galveza.android.app.fragments.FragmentConst;

public class RecUpDownloadFragment extends BaseFragment implements View.OnClickListener, MenuBar.OnMenuClickListener, PullToRefreshBase.OnRefreshListener, AdapterView.OnItemClickListener, AsyncTaskListener {

	// 菜单栏选择背景
	private SelectMenuBar bottomSelectMenuBar, topSelectMenuBar;
	/**
	 * Shown by startLoading and hidden by stopLoading around each reload of either tab.
	 */
	private View loading_view;
	private Button return_button;
	private LayoutInflater inflater;
	// 上传和下载项
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Replaced with a new TransportProvider each time the download tab is set up, and read by
	 * loadDownData, so it stays null until the download tab has been chosen once.
	 */
	private TransportProvider downloadProvider;
	// 分类项
	protected GridView gridView;
	protected GridAdapter gridAdapter;
	private RelativeLayout backLayout;
	protected ArrayList<GridInfo> gridList;
	private ImageView titlebar_image;

	private UploadAdapter uploadAdapter;
	private DownloadAdapter downloadAdapter;
	/**
	 * Active tab index, 0 for uploads and 1 for downloads. It lives on the fragment, so
	 * onActivityCreated and loadTopBar restore the same tab when this instance's view is rebuilt.
	 */
	private int selectId = 0;
	/**
	 * One shared loader draws the thumbnails of every upload row asynchronously.
	 */
	private DiskIconLoader loader = new DiskIconLoader();
	/**
	 * Grid index handed to GridAdapter when it is constructed. 6 is the position of the
	 * menu_updownload entry added in setGridAdapter. Grid clicks overwrite it.
	 */
	private int selectNum = 6;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept because both inner adapters inflate their rows with it in getView.
		this.inflater = inflater;
		return inflater.inflate(R.layout.recupdown_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Order matters here: initUI binds every view field that the bars and adapters use, so it
		// must run first. Choosing the adapter from selectId also starts the first data load.
		initUI();
		loadBottomBar();
		loadTopBar();
		
		if (selectId == 0) {
			setUploadAdapter();
		} else {
			setDownloadAdapter();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Binds views and wires the click and refresh listeners. The grid adapter is built here
	 * because setGridAdapter needs gridView to be bound already.
	 */
	private void initUI() {
		bottomSelectMenuBar = (SelectMenuBar) findViewById(R.id.bottom_selectMenuBar);
		topSelectMenuBar = (SelectMenuBar) findViewById(R.id.top_selectMenuBar);
		loading_view = findViewById(R.id.loading_view);
		return_button = (Button) findViewById(R.id.return_button);
		return_button.setOnClickListener(this);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistview);
		mPullRefreshListView.setOnRefreshListener(this);
		gridView = (GridView) findViewById(R.id.gridView);

		backLayout = (RelativeLayout) findViewById(R.id.backLayout);
		titlebar_image = (ImageView) findViewById(R.id.titlebar_image);
		setGridAdapter();
		findViewById(R.id.titlebar_clickLayout).setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}

	/**
	 * Entries are added in the order that gives the indexes 0 to 3 handled in onMenuClick.
	 */
	private void loadBottomBar() {
		bottomSelectMenuBar.addView(new IconIndicator(getActivity(), R.layout.endis_indicator, R.drawable.home_icon48_hover, R.string.allfile).getView());
		bottomSelectMenuBar.addView(new IconIndicator(getActivity(), R.layout.endis_indicator, R.drawable.files_icon48, R.string.files).getView());
		bottomSelectMenuBar.addView(new IconIndicator(getActivity(), R.layout.endis_indicator, R.drawable.upload_icon48_hover, R.string.upload)
				.getView());
		bottomSelectMenuBar.addView(new IconIndicator(getActivity(), R.layout.endis_indicator, R.drawable.tool_box_icon48, R.string.tool_box).getView());
		bottomSelectMenuBar.setOnMenuClickListener(this);
	}

	/**
	 * The two tabs take indexes 0 and 1, the same values as selectId. setCurrentMenu marks the
	 * restored tab before the change listener is attached.
	 */
	private void loadTopBar() {
		topSelectMenuBar.addView(new IconIndicator(getActivity(), R.layout.top_tab_item, R.drawable.top_tab, R.string.menu_upload).getView());
		topSelectMenuBar.addView(new IconIndicator(getActivity(), R.layout.top_tab_item, R.drawable.top_tab, R.string.menu_download).getView());
		topSelectMenuBar.setCurrentMenu(selectId);
		topSelectMenuBar.setOnMenuSelected(new SelectMenuBar.OnMenuSelectedChange() {

			@Override
			public void onMenuSelectedChange(int index, View view) {
				// Selecting the tab that is already active does nothing, so re-tapping does not
				// reload; pull-to-refresh does that.
				if (selectId != index) {
					switch (index) {
					case 0:
						selectId = 0;
						clearAdapterData();
						setUploadAdapter();
						break;
					case 1:
						selectId = 1;
						clearAdapterData();
						setDownloadAdapter();
						break;
					default:
						break;
					}
				}
			}
		});
	}

	// 设置上传列表
	private void setUploadAdapter() {
		// Created once and reused across tab switches, so its old rows stay until the new load
		// replaces them.
		if (uploadAdapter == null) {
			uploadAdapter = new UploadAdapter();
		}
		mPullRefreshListView.getRefreshableView().setAdapter(uploadAdapter);
		// The listener must match the adapter, because UploadAdapter.onItemClick casts the items
		// of its own list.
		mPullRefreshListView.getRefreshableView().setOnItemClickListener(uploadAdapter);
		loadUpData();
	}

	// 设置下载列表
	private void setDownloadAdapter() {
		downloadProvider = new TransportProvider(getContext());
		if (downloadAdapter == null) {
			downloadAdapter = new DownloadAdapter();
		}
		mPullRefreshListView.getRefreshableView().setAdapter(downloadAdapter);
		loadDownData();
	}

	// 下载列表数据加载
	private void loadDownData() {
		startLoading();
		// Synchronous read of the recent downloads for the current enterprise and user, assigned
		// straight into the adapter's list.
		downloadAdapter.downloadFiles = downloadProvider.getDownloadRecent(UserPreferences.getEnterpriseId(), UserPreferences.getUserId());
		mPullRefreshListView.onRefreshComplete();
		// Forces the list to rebuild every row from the newly assigned list.
		downloadAdapter.notifyDataSetInvalidated();
		// Replaces the upload adapter's listener, so taps reach this fragment's onItemClick, which
		// reads TransportDTO rows.
		mPullRefreshListView.getRefreshableView().setOnItemClickListener(this);
		// Start and stop happen in the same call, so the loading view is visible only across the
		// provider query.
		stopLoading();
	}

	// 上传列表数据加载
	private void loadUpData() {
		startLoading();
		// Stops at onFinsh or onError; onError also shows a toast.
		new PerDiskAsyncTask(this, Operation.getPersonalFileHistory).execute(new BaseParam[] { ParamTool.getPageQueryParamForPrivate(0, 0) });

	}

	private void startLoading() {
		loading_view.setVisibility(View.VISIBLE);
	}

	private void stopLoading() {
		loading_view.setVisibility(View.GONE);
	}

	/**
	 * 用户首页菜单初始化项
	 */
	private void setGridAdapter() {
		// The order of the entries fixes the grid positions switched on below: 0 to 5 categories,
		// 6 this screen, 7 new folder, 8 to 12 backups, recycle bin, disc size and settings.
		gridList = new ArrayList<GridInfo>();
		gridList.add(new GridInfo(R.string.menu_all, R.drawable.menu_all));// 所有
		gridList.add(new GridInfo(R.string.menu_image, R.drawable.menu_image));// 个人照片
		gridList.add(new GridInfo(R.string.menu_doc, R.drawable.menu_doc));// 文档
		gridList.add(new GridInfo(R.string.menu_music, R.drawable.menu_music));// 音乐
		gridList.add(new GridInfo(R.string.menu_video, R.drawable.menu_video));// 视频
		gridList.add(new GridInfo(R.string.menu_other, R.drawable.menu_other));// 其它
		gridList.add(new GridInfo(R.string.menu_updownload, R.drawable.menu_updownload));// 最近上传下载
		gridList.add(new GridInfo(R.string.newfloder, R.drawable.menu_newfloder));// 新建文件夹
		gridList.add(new GridInfo(R.string.menu_backup_contacts, R.drawable.menu_backup_contacts));// 备份联系人
		gridList.add(new GridInfo(R.string.menu_backup_images, R.drawable.menu_backup_images));// 备份照片
		gridList.add(new GridInfo(R.string.menu_recycle, R.drawable.menu_recycle));// 回收站
		gridList.add(new GridInfo(R.string.menu_discsize, R.drawable.menu_discsize));// 网盘大小
		gridList.add(new GridInfo(R.string.menu_set, R.drawable.menu_set));// 设置
		gridAdapter = new GridAdapter(getContext(), selectNum);
		gridAdapter.setList(gridList);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions 0 to 5 all open PersonalDiscFragment with the grid index under
				// "position". Position 6, this screen's own entry, matches no case, so it only
				// updates selectNum and hides the grid.
				switch (position) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
					Bundle bundle = new Bundle();
					bundle.putInt("position", position);
					clearFragmentStack();
					loadFragment(PersonalDiscFragment.class, bundle);
					break;
				// No folder can be made here, so a toast points the user elsewhere. The early
				// return leaves selectNum unchanged.
				case 7:
					Tools.toast(getContext(), R.string.enter_disc_newfolder);
					hideGridView();
					return;
				case 8:
					clearFragmentStack();
					loadFragment(BackUpAddressBookFragment.class);
					break;
				case 9:
					clearFragmentStack();
					loadFragment(BackUpFragment.class);
					break;
				case 10:
					clearFragmentStack();
					loadFragment(RecycleFragment.class);
					break;
				case 11:
					clearFragmentStack();
					loadFragment(DiscSizeFragment.class);
					break;
				case 12:
					clearFragmentStack();
					loadFragment(SettingFragmemt.class);
					break;
				default:
					break;
				}
				// Every other path, including the ones that navigated, records the tapped index
				// and redraws the grid before collapsing it.
				selectNum = position;
				gridAdapter.notifyDataSetInvalidated();
				hideGridView();
			}
		});
	}

	private void showGridView() {
		// The visibility guard keeps repeated calls from restarting the animation. backLayout is
		// shown with the grid so that a tap outside it closes it through onClick.
		if (gridView.getVisibility() == View.GONE) {
			gridView.setVisibility(View.VISIBLE);
			backLayout.setVisibility(View.VISIBLE);
			titlebar_image.setImageResource(R.drawable.menu_arrow_up);
			Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.show_menu_in);
			gridView.startAnimation(animation);
		}
	}

	private void hideGridView() {
		// Mirror of showGridView: it only acts while the grid is visible and turns the arrow back
		// down.
		if (gridView.getVisibility() == View.VISIBLE) {
			gridView.setVisibility(View.GONE);
			backLayout.setVisibility(View.GONE);
			titlebar_image.setImageResource(R.drawable.menu_arrow_down);
			Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.show_menu_out);
			gridView.startAnimation(animation);
		}
	}

	@Override
	public void onMenuClick(int menuIndex, View view) {
		// Indexes follow the order in which loadBottomBar adds entries; any other index does
		// nothing.
		switch (menuIndex) {
		case 0:
			clearFragmentStack();
			loadFragment(IndexFragment.class);
			break;
		case 1:
			clearFragmentStack();
			loadFragment(PersonalDiscFragment.class);
			break;
		case 2:
			Bundle bundle = new Bundle();
			// Passes the values 14 and 1 under the upload source and target keys that
			// UploadFragment receives.
			bundle.putInt("key_upload_from", 14);
			bundle.putInt("key_upload_to", 1);
			clearFragmentStack();
			loadFragment(UploadFragment.class, bundle);
			break;
		case 3:
			clearFragmentStack();
			loadFragment(ToolBoxFragment.class);
			break;
		}
	}

	protected void clearFragmentStack() {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		// Pops back to and including the first back-stack entry, which empties the stack so the
		// next loaded fragment becomes the root. With an empty stack nothing is popped.
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the title toggles the category grid.
		case R.id.titlebar_clickLayout:
			if (gridView.getVisibility() == View.VISIBLE) {
				hideGridView();
			} else {
				showGridView();
			}
			break;
		case R.id.return_button:
			// Same effect as the back key: empty the stack and select item 0.
			clearFragmentStack();
			setCunItem(0);
			break;
		case R.id.backLayout:
			if (gridView.getVisibility() == View.VISIBLE) {
				hideGridView();
			}
			break;
		// Only upload rows show this arrow. Its tag is the PersonalFileDTO set in
		// UploadAdapter.getView, and a null tag is ignored.
		case R.id.right_expand:
			if (v.getTag() != null) {
				PersonalFileDTO dto = (PersonalFileDTO) v.getTag();
				Bundle bundle = new Bundle();
				bundle.putShort("key_form", FragmentConst.FORM_USERDISK);
				bundle.putSerializable("filedto", dto);
				// For an image (support code 1), every image in the upload list goes along as
				// "imageList" so the next screen can page through them. Other files are sent
				// without a list.
				if (FileSupport.getSupportFile(dto.getGuid()) == 1) {
					PerImageListDTO imageListDTO = new PerImageListDTO();
					for (PersonalFileDTO entFileDTO : uploadAdapter.files) {
						if (FileSupport.getSupportFile(entFileDTO.getGuid()) == 1) {
							imageListDTO.getPerImageList().add(entFileDTO);
						}
					}
					bundle.putSerializable("imageList", imageListDTO);
				}
				loadFragment(OperatFileFragment.class, bundle);
			}
			break;
		}
	}

	@Override
	protected boolean onBackPressed() {
		// Back always empties the stack and selects item 0 through setCunItem. Returning true
		// reports the press as handled.
		clearFragmentStack();
		setCunItem(0);
		return true;
	}

	@Override
	public void onRefresh() {
		// Reloads whichever tab is active. The download path completes the refresh inline, the
		// upload path in onFinsh or onError.
		if (selectId == 0) {
			loadUpData();
		} else {
			loadDownData();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PersonalFileDTO perFileDTO;
		// The tapped position is lowered by one before indexing the adapter, so the first adapter
		// row sits at list position 1. Each TransportDTO tag holds the file's PersonalFileDTO as
		// JSON.
		perFileDTO = JSON.fromJsonAsObject(((TransportDTO) downloadAdapter.getItem(position - 1)).getTag(), PersonalFileDTO.class);
		if (FileSupport.supportFile(perFileDTO.getGuid())) {
			switch (FileSupport.getSupportFile(perFileDTO.getGuid())) {
			// A PPT is opened through a PDF copy: the local store is searched under the name
			// Tools.convertToPDF gives for the guid, not under the guid itself.
			case 3:// PPT
				QYFile perFile1 = new QYFileStore().getPersonalFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(),
						Tools.convertToPDF(perFileDTO.getGuid()));
				if (perFile1 != null && perFile1.exists()) {
					openFile(perFile1.getPath(), OatosTools.getOperateRouteParentPath(getContext(), perFileDTO.getPath()), perFileDTO);
				} else {
					// With no local copy, showCloseWifiDialog decides between downloading,
					// streaming or prompting first.
					showCloseWifiDialog(perFileDTO);
				}
				break;
			default:
				QYFile perFile = new QYFileStore().getPersonalFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(),
						perFileDTO.getGuid());
				if (perFile != null && perFile.exists()) {
					openFile(perFile.getPath(), OatosTools.getOperateRouteParentPath(getContext(), perFileDTO.getPath()), perFileDTO);
				} else {
					showCloseWifiDialog(perFileDTO);
				}
				break;
			}
		} else {
			Tools.toast(getActivity(), R.string.non_suport_file);
		}
	}

	/**
	 * @注释：查看图片、PDF、视频、文本、网页 @param targetPath @param fileParentPath @param dto
	 */
	private void openFile(String targetPath, String fileParentPath, PersonalFileDTO dto) {
		// Dispatches on the support code of the local path. A PPT reaches the PDF viewer because
		// its path is already the converted PDF. Every call passes source 2 and a null permission.
		switch (FileSupport.getSupportFile(targetPath)) {
		case 1:// 图片
			PerImageListDTO perImageListDTO = getDownloadImageList();
			OatosTools.openImage(this, targetPath, dto.getName(), (short) 2, dto, null, fileParentPath, perImageListDTO);
			break;
		case 2:// PDF
		case 3:// PPT
			OatosTools.openPdf(this, targetPath, dto.getName(), (short) 2, dto, null, fileParentPath);
			break;
		case 4:// 视频和音频
			OatosTools.openMedia(getContext(), (short) 2, dto, null, targetPath);
			break;
		case 5: // TXT
			OatosTools.openTxt(this, targetPath, dto.getName(), (short) 2, dto, null, fileParentPath);
			break;
		case 6:// HTML
			OatosTools.openHtml(this, targetPath, dto.getName(), (short) 2, dto, null, fileParentPath);
			break;
		default:
			Tools.toast(getActivity(), R.string.non_suport_file);
			break;
		}
	}

	/**
	 * @注释：非WIFI网络下提示是否下载到本地 @param perFileDTO
	 */
	private void showCloseWifiDialog(final PersonalFileDTO perFileDTO) {
		ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network only a toast is shown and nothing is opened.
		if (info == null) {
			Tools.toast(getContext(), R.string.check_network_connect);
		} else {
			String typeName = info.getTypeName();
			// Prompts only when the active network is not Wi-Fi and the preference, which defaults
			// to true when unset, is still on. Example: on mobile data with default settings the
			// dialog appears; on Wi-Fi, or once the preference is false, the file goes straight
			// on.
			if (!"wifi".equalsIgnoreCase(typeName)
					&& UserPreferences.getBoolean("key_only_wifi_upload_download", true)) {
				final AlertButtonDialog dialog = new AlertButtonDialog(getContext(), getString(R.string.favorite), getString(R.string.is_download_to_local));
				dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
					@Override
					public void onClick() {
						dialog.dismiss();
						// Confirming turns the preference off for good, so later taps on a
						// non-Wi-Fi network skip the dialog.
						UserPreferences.putBoolean("key_only_wifi_upload_download", false);
						switch (FileSupport.getSupportFile(perFileDTO.getGuid())) {
						// Media (code 4) is opened with a null local path instead of being
						// downloaded; every other type goes to the download screen.
						case 4:
							OatosTools.openMedia(getContext(), (short) 2, perFileDTO, null, null);
							break;
						default:
							downLoadFile(perFileDTO);
							break;
						}
					}
				});
				dialog.show();
			} else {
				switch (FileSupport.getSupportFile(perFileDTO.getGuid())) {
				case 4:
					OatosTools.openMedia(getContext(), (short) 2, perFileDTO, null, null);
					break;
				default:
					downLoadFile(perFileDTO);
					break;
				}
			}
		}
	}

	/**
	 * @注释：跳转到下载文件对话框 @param entFileDTO
	 */
	private void downLoadFile(PersonalFileDTO entFileDTO) {
		Bundle args = new Bundle();
		// Always attaches the list of downloaded images and a null permission, whatever the file
		// type.
		args.putShort("key_form", FragmentConst.FORM_USERDISK);
		args.putSerializable("filedto", entFileDTO);
		args.putString("fileParentPath", OatosTools.getOperateRouteParentPath(getContext(), entFileDTO.getPath()));
		args.putSerializable("imageList", getDownloadImageList());
		args.putSerializable("permissiondto", null);
		loadFragment(DownLoadFileFragment.class, args);
	}

	/**
	 * @注释：获取已下载成功的图片列表 @return
	 */
	private PerImageListDTO getDownloadImageList() {
		PerImageListDTO perImageListDTO = new PerImageListDTO();
		// Each download whose guid has support code 1 is decoded from its JSON tag, and other
		// downloads are skipped. An empty download list gives an empty image list.
		for (TransportDTO downLoadListDTO : downloadAdapter.downloadFiles) {
			if (FileSupport.getSupportFile(downLoadListDTO.getGuid()) == 1) {
				perImageListDTO.getPerImageList().add(JSON.fromJsonAsObject(downLoadListDTO.getTag(), PersonalFileDTO.class));
			}
		}
		return perImageListDTO;
	}

	// 下载适配器
	private class DownloadAdapter extends BaseAdapter {
		/**
		 * Rows of the download tab, replaced wholesale by loadDownData. It starts empty, so
		 * getCount is 0 before the first load.
		 */
		List<TransportDTO> downloadFiles = new ArrayList<TransportDTO>();

		@Override
		public int getCount() {
			return downloadFiles.size();
		}

		@Override
		public Object getItem(int position) {
			return this.downloadFiles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DownloadHolder downloadHolder;
			// A row is inflated only when no recycled view is offered, and its holder is cached as
			// the view's tag for reuse.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.favrites_files_item, parent, false);
				downloadHolder = new DownloadHolder();
				downloadHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
				downloadHolder.name = (TextView) convertView.findViewById(R.id.item_name);
				downloadHolder.path = (TextView) convertView.findViewById(R.id.item_path);
				downloadHolder.right_expand = convertView.findViewById(R.id.right_expand);
				convertView.setTag(downloadHolder);
			} else {
				downloadHolder = (DownloadHolder) convertView.getTag();
			}
			TransportDTO downLoadListDTO = (TransportDTO) getItem(position);
			downloadHolder.icon.setImageDrawable(OatosTools.getFileTypeIcon(getContext(), Tools.fileType(downLoadListDTO.getName())));
			downloadHolder.name.setText(downLoadListDTO.getName());
			// Date and size come from the file on disk, not from the transfer record. java.io.File
			// reports 0 for both lastModified and length when the file does not exist.
			java.io.File file = OatosTools.getDownloadedFile(downLoadListDTO);
			downloadHolder.path.setText(DateUtil.dateFormart(new Date(file.lastModified())) + ", "
					+ FileUtil.byteToMG(file.length(), FileUtil.FileUnit.Bytes));
			// Download rows never show the expand arrow.
			downloadHolder.right_expand.setVisibility(View.GONE);
			return convertView;
		}
	}

	// 上传适配器
	private final class UploadAdapter extends DiscAdapter<PersonalFolderDTO, PersonalFileDTO> {
		/**
		 * A field rather than a local: showRightexpand and hideRightexpand act on whichever holder
		 * getView bound last, so they are only called inside getView after it is set.
		 */
		FileViewHolder fileHolder;
		/**
		 * Picks the branch in getView. At 0 both folders and files are drawn; at 1 to 6 only files
		 * are; any other value leaves the recycled row's content as it was.
		 */
		private int type;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.enterprisedisc_files_item, null);
				fileHolder = new FileViewHolder();
				findFileItemElement(fileHolder, convertView);
				convertView.setTag(fileHolder);
			} else {
				fileHolder = (FileViewHolder) convertView.getTag();
			}
			Object object = getItem(position);
			switch (type) {
			case 0:
				if (object instanceof PersonalFolderDTO) {
					PersonalFolderDTO folderDTO = (PersonalFolderDTO) object;
					fileHolder.dateSizeLayout.setVisibility(View.GONE);
					// The empty tag replaces any thumbnail key left on a recycled file row. The
					// arrow becomes INVISIBLE, not GONE, so folder rows keep its space.
					fileHolder.icon.setTag("");
					fileHolder.icon.setBackgroundResource(R.drawable.folder_icon48);

					hideRightexpand();
					fileHolder.name.setText(folderDTO.getName());
				} else if (object instanceof PersonalFileDTO) {
					PersonalFileDTO fileDTO = (PersonalFileDTO) object;
					fileHolder.dateSizeLayout.setVisibility(View.VISIBLE);
					fileHolder.icon.setTag(fileDTO.getThumb());
					// Draws the thumbnail asynchronously at 40 by 40, with the file-type icon id
					// as fallback. The tag set just above carries this row's thumb key.
					loader.asynShowImage(fileHolder.icon, fileDTO.getThumb(), OatosTools.getFileTypeIconId(getContext(), Tools.fileType(fileDTO.getName())), 40, 40,
							BackUpImageLoader.IMAGE_THUMBNAIL);

					fileHolder.name.setText(fileDTO.getName());
					fileHolder.date.setText(DateUtil.dateFormart(fileDTO.getUpdateTime()) + ",");
					fileHolder.size.setText(FileUtil.byteToMG(fileDTO.getSize(), FileUtil.FileUnit.KB));

					showRightexpand();
					fileHolder.right_expand.setOnClickListener(RecUpDownloadFragment.this);
					// The fragment's onClick reads this DTO from the tag when the arrow is tapped.
					fileHolder.right_expand.setTag(fileDTO);
				}
				break;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				if (object instanceof PersonalFileDTO) {
					PersonalFileDTO fileDTO = (PersonalFileDTO) object;
					fileHolder.dateSizeLayout.setVisibility(View.VISIBLE);
					fileHolder.icon.setBackgroundDrawable(OatosTools.getFileTypeIcon(getActivity(), Tools.fileType(fileDTO.getName())));
					fileHolder.name.setText(fileDTO.getName());
					fileHolder.date.setText(DateUtil.dateFormart(fileDTO.getUpdateTime()) + ",");
					fileHolder.size.setText(FileUtil.byteToMG(fileDTO.getSize(), FileUtil.FileUnit.KB));
					showRightexpand();
					fileHolder.right_expand.setOnClickListener(RecUpDownloadFragment.this);
					fileHolder.right_expand.setTag(fileDTO);
				}
				break;

			}
			// Every row gets the same background, whatever its type.
			convertView.setBackgroundResource(R.drawable.colleague_box);
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Same shift by one as in the download list.
			Object object = getItem(position - 1);
			if (object instanceof PersonalFileDTO) {
				PersonalFileDTO perFileDTO = (PersonalFileDTO) object;
				if (FileSupport.supportFile(perFileDTO.getGuid())) {
					switch (FileSupport.getSupportFile(perFileDTO.getGuid())) {
					// A local PDF conversion is opened if present; otherwise the download screen
					// opens with source 2.
					case 3:// PPT
						QYFile perFile1 = new QYFileStore().getPersonalFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(),
								Tools.convertToPDF(perFileDTO.getGuid()));
						if (perFile1 != null && perFile1.exists()) {
							openUpFile(perFile1.getPath(), perFileDTO, (short) 2);
						} else {
							downLoadFile(perFileDTO, (short) 2);
						}
						break;

					// Media without a local copy is handed to openMedia with a null path instead
					// of going to the download screen.
					case 4:// 视频和音频
						QYFile perFile = new QYFileStore().getPersonalFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(),
								perFileDTO.getGuid());
						if (perFile != null && perFile.exists()) {
							openUpFile(perFile.getPath(), perFileDTO, (short) 2);
						} else {
							OatosTools.openMedia(getContext(), (short) 2, perFileDTO, null, null);
						}
						break;
					default:
						QYFile perFile0 = new QYFileStore().getPersonalFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(),
								perFileDTO.getGuid());
						if (perFile0 != null && perFile0.exists()) {
							openUpFile(perFile0.getPath(), perFileDTO, (short) 2);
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

		private void showRightexpand() {
			// Only moves from INVISIBLE back to VISIBLE; an arrow hidden in any other way is left
			// as it is.
			if (fileHolder.right_expand.getVisibility() == View.INVISIBLE) {
				fileHolder.right_expand.setVisibility(View.VISIBLE);
			}
		}

		private void hideRightexpand() {
			if (fileHolder.right_expand.getVisibility() == View.VISIBLE) {
				fileHolder.right_expand.setVisibility(View.INVISIBLE);
			}
		}

		private void openUpFile(String targetPath, FileDTO dto, short from) {
			PermissionDTO permissionDTO = null;
			// Images open only when from is 2, which every caller in this class passes; other
			// types open regardless. The parent path is always empty and the permission null.
			switch (FileSupport.getSupportFile(targetPath)) {
			case 1:// 图片
				if (from == 2) {
					PerImageListDTO perImageListDTO = getPerFolderImageList();
					OatosTools.openImage(RecUpDownloadFragment.this, targetPath, dto.getName(), from, dto, permissionDTO, "", perImageListDTO);
				}
				break;
			case 2:// PDF
			case 3:// PPT
				OatosTools.openPdf(RecUpDownloadFragment.this, targetPath, dto.getName(), from, dto, permissionDTO, "");
				break;
			case 4:// 视频和音频
				OatosTools.openMedia(getContext(), from, dto, permissionDTO, targetPath);
				break;
			case 5: // TXT
				OatosTools.openTxt(RecUpDownloadFragment.this, targetPath, dto.getName(), from, dto, permissionDTO, "");
				break;
			case 6:// HTML
				OatosTools.openHtml(RecUpDownloadFragment.this, targetPath, dto.getName(), from, dto, permissionDTO, "");
				break;
			default:
				Tools.toast(getActivity(), R.string.non_suport_file);
				break;
			}
		}

		/**
		 * Unlike the fragment's downLoadFile, key_form carries from, the parent path is empty, and
		 * an image list is added only when the file is an image.
		 */
		private void downLoadFile(FileDTO fileDTO, short from) {
			Bundle args = new Bundle();
			args.putShort("key_form", from);
			args.putSerializable("filedto", fileDTO);
			args.putString("fileParentPath", "");
			PermissionDTO permissionDTO = null;
			args.putSerializable("permissiondto", permissionDTO);
			if (FileSupport.getSupportFile(fileDTO.getGuid()) == 1) {
				PerImageListDTO perImageListDTO = getPerFolderImageList();
				args.putSerializable("imageList", perImageListDTO);
			}
			loadFragment(DownLoadFileFragment.class, args);
		}

		/**
		 * @注释：获取上传列表内的图片 @return
		 */
		private PerImageListDTO getPerFolderImageList() {
			PerImageListDTO perImageListDTO = new PerImageListDTO();
			// Reads the fragment's uploadAdapter, which is this same instance because
			// setUploadAdapter creates only one.
			for (PersonalFileDTO perFileDTO : uploadAdapter.files) {
				if (FileSupport.getSupportFile(perFileDTO.getGuid()) == 1) {
					perImageListDTO.getPerImageList().add(perFileDTO);
				}
			}
			return perImageListDTO;
		}
	}

	protected void clearAdapterData() {
	}

	/**
	 * Binds one upload row's views into the holder; the checkbox is always hidden on these rows.
	 */
	private void findFileItemElement(FileViewHolder fileHolder, View convertView) {
		fileHolder.icon = (ViewGroup) convertView.findViewById(R.id.icon);
		fileHolder.name = (TextView) convertView.findViewById(R.id.item_name);
		fileHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
		fileHolder.checkBox.setVisibility(View.GONE);
		fileHolder.date = (TextView) convertView.findViewById(R.id.item_date);
		fileHolder.size = (TextView) convertView.findViewById(R.id.item_size);
		fileHolder.dateSizeLayout = (LinearLayout) convertView.findViewById(R.id.file_item_datesize_layout);
		fileHolder.right_expand = convertView.findViewById(R.id.right_expand);
	}

	private class DownloadHolder {
		private TextView name, path;
		private ImageView icon;
		private View right_expand;
	}

	private class FileViewHolder {
		protected ViewGroup icon;
		protected TextView name;
		protected CheckBox checkBox;
		protected TextView date;
		protected TextView size;
		protected LinearLayout dateSizeLayout;
		protected View right_expand;
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Long... folderIds) {
		// Results that arrive while the fragment is not resumed are dropped entirely, loading view
		// included.
		if (isResumed()) {
			switch (operation) {
			case getPersonalFileHistory:
				PersonalFilesDTO personalFilesDTO = (PersonalFilesDTO) baseDTO;
				// Only a non-empty history replaces the data, and folders are cleared so that only
				// files show. An empty result leaves the previous rows but still redraws and ends
				// the loading and refresh state.
				if (personalFilesDTO.getFileList().size() > 0) {
					if(uploadAdapter.folders!=null){
						uploadAdapter.folders.clear();
					}
					uploadAdapter.files = personalFilesDTO.getFileList();
				}
				uploadAdapter.notifyDataSetChanged();
				stopLoading();
				mPullRefreshListView.onRefreshComplete();
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation, Long... folderIds) {
		// Same resumed guard as onFinsh; the toast text comes from ErrorCenter for the error
		// carried in the DTO.
		if (isResumed()) {
			switch (operation) {
			case getPersonalFileHistory:
				Tools.toast(getContext(), ErrorCenter.OatosError.getErrorToast(baseDTO.getError()));
				stopLoading();
				mPullRefreshListView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	}

}
