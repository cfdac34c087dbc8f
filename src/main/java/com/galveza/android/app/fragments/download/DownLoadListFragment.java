/*
 * Shows the signed-in user's recent download records in a pull-to-refresh list and opens a tapped
 * file. If a local copy exists it opens directly; otherwise, after a network check, it downloads
 * the file through another fragment or opens it as media. onCreateView stores status labels in the
 * shared SaveRouteData map. onActivityCreated then builds the views, the bottom bar and the list,
 * and the adapter looks those labels up by each record's status. A dropdown grid of destinations
 * under the title bar and a bottom menu bar both clear the fragment back stack before loading
 * another top-level fragment. Pulling to refresh reloads the records from TransportProvider and
 * shows or hides an empty-state footer.
 */
package com.galveza.android.app.fragments.download;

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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFileDTO;
import com.pulltorefresh.lib.PullToRefreshBase;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.DownLoadFileFragment;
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
import com.galveza.android.app.tool.OatosTools;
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
import com.galveza.util.JSON;

import java.util.ArrayList;
import java.util.List;
import com.galveza.android.app.fragments.FragmentConst;

public class DownLoadListFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener, View.OnClickListener,
		AdapterView.OnItemClickListener, MenuBar.OnMenuClickListener {
	private TransportProvider downloadProvider;
	private PullToRefreshListView mPullRefreshListView;
	private DownloadAdapter downloadAdapter;
	private SelectMenuBar bottomSelectMenuBar;
	protected GridView gridView;
	protected ArrayList<GridInfo> gridList;
	/**
	 * Index of the highlighted grid cell. It starts at 7, which is the menu_download entry in
	 * gridList, and is also passed to UploadFragment as the upload source.
	 */
	private int selectNum = 7;
	protected GridAdapter gridAdapter;
	protected RelativeLayout backLayout;
	private ImageView titlebar_image;
	// 如果列表为空显示
	private View empty_view;
	private ImageView empty_image;
	private TextView empty_content;
	/**
	 * Kept from onCreateView because both setEmptyView and the adapter's getView inflate with it,
	 * so it must be set before initUI runs.
	 */
	private LayoutInflater inflater;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		// 保存数据到appcontext，以便各类取用
		putDownloadStatue();
		return inflater.inflate(R.layout.download_list, null);
	}

	/**
	 * 保存各个不同的下载状态值
	 */
	private void putDownloadStatue() {
		// Each label is stored only when its key is absent, so a value already in the map is kept.
		// The keys are matched against TransportDTO.getStatus() in DownloadAdapter.getView.
		if (!SaveRouteData.getInstance().getMap().containsKey("unFinish")) {
			SaveRouteData.getInstance().getMap()
					.put("unFinish", getString(R.string.unDownload));
		}
		if (!SaveRouteData.getInstance().getMap().containsKey("finish")) {
			SaveRouteData.getInstance().getMap()
					.put("finish", getString(R.string.downloaded));
		}
		if (!SaveRouteData.getInstance().getMap().containsKey("error")) {
			SaveRouteData.getInstance().getMap()
					.put("error", getString(R.string.download_error));
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// initUI must run first. It assigns bottomSelectMenuBar, which loadBottomBar uses, and the
		// list view and adapter, which loadData uses.
		initUI();
		loadBottomBar();
		loadData();
		super.onActivityCreated(savedInstanceState);
	}

	private void loadBottomBar() {
		// Indicators are added as indexes 0 to 3, and that order is the menuIndex that onMenuClick
		// receives.
		bottomSelectMenuBar.addView(new IconIndicator(getActivity(),
				R.layout.endis_indicator, R.drawable.home_icon48_hover,
				R.string.allfile).getView());
		bottomSelectMenuBar.addView(new IconIndicator(getActivity(),
				R.layout.endis_indicator, R.drawable.files_icon48,
				R.string.files).getView());
		bottomSelectMenuBar.addView(new IconIndicator(getActivity(),
				R.layout.endis_indicator, R.drawable.upload_icon48_hover,
				R.string.upload).getView());
		bottomSelectMenuBar.addView(new IconIndicator(getActivity(),
				R.layout.endis_indicator, R.drawable.tool_box_icon48,
				R.string.tool_box).getView());
		bottomSelectMenuBar.setOnMenuClickListener(this);
	}

	private void initUI() {
		setEmptyView();
		downloadProvider = new TransportProvider(getContext());
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistview);
		// The empty-state view is added as a non-selectable footer up front. setEmptyFolder later
		// removes it or adds it back depending on whether records exist.
		mPullRefreshListView.getRefreshableView().addFooterView(empty_view,
				null, false);
		mPullRefreshListView.setOnRefreshListener(this);
		// The adapter is created once and reused if the view is rebuilt, so its records stay until
		// loadData replaces them.
		if (downloadAdapter == null) {
			downloadAdapter = new DownloadAdapter();
		}
		mPullRefreshListView.getRefreshableView().setAdapter(downloadAdapter);
		gridView = (GridView) findViewById(R.id.gridView);
		backLayout = (RelativeLayout) findViewById(R.id.backLayout);
		titlebar_image = (ImageView) findViewById(R.id.titlebar_image);
		setGridAdapter();

		findViewById(R.id.titlebar_clickLayout).setOnClickListener(this);
		backLayout.setOnClickListener(this);

		bottomSelectMenuBar = (SelectMenuBar) findViewById(R.id.bottom_selectMenuBar);
	}

	private void setGridAdapter() {
		gridList = new ArrayList<GridInfo>();
		gridList.add(new GridInfo(R.string.menu_all, R.drawable.menu_all));
		gridList.add(new GridInfo(R.string.menu_image, R.drawable.menu_image));
		gridList.add(new GridInfo(R.string.menu_doc, R.drawable.menu_doc));
		gridList.add(new GridInfo(R.string.menu_music, R.drawable.menu_music));
		gridList.add(new GridInfo(R.string.menu_video, R.drawable.menu_video));
		gridList.add(new GridInfo(R.string.menu_other, R.drawable.menu_other));
		gridList.add(new GridInfo(R.string.menu_upload, R.drawable.menu_upload));
		gridList.add(new GridInfo(R.string.menu_download,
				R.drawable.menu_download));
		gridList.add(new GridInfo(R.string.newfloder,
				R.drawable.menu_newfloder));
		gridList.add(new GridInfo(R.string.menu_backup_contacts,
				R.drawable.menu_backup_contacts));
		gridList.add(new GridInfo(R.string.menu_backup_images,
				R.drawable.menu_backup_images));
		gridList.add(new GridInfo(R.string.menu_recycle,
				R.drawable.menu_recycle));
		gridList.add(new GridInfo(R.string.menu_discsize,
				R.drawable.menu_discsize));
		gridList.add(new GridInfo(R.string.menu_set, R.drawable.menu_set));

		gridAdapter = new GridAdapter(getContext(), selectNum);
		gridAdapter.setList(gridList);
		gridView.setAdapter(gridAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions index gridList. Positions 0 to 6 open PersonalDiscFragment with the
				// position in the bundle, 7 is this download screen so nothing loads, 8 only shows
				// a hint, and 9 to 13 each open their own fragment.
				switch (position) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
					Bundle bundle = new Bundle();
					bundle.putInt("position", position);
					clearFragmentStack();
					loadFragment(PersonalDiscFragment.class, bundle);
					break;
				case 7:
					break;
				case 8:
					Tools.toast(getContext(), R.string.enter_disc_newfolder);
					hideGridView();
					break;
				case 9:
					clearFragmentStack();
					loadFragment(BackUpAddressBookFragment.class);
					break;
				case 10:
					clearFragmentStack();
					loadFragment(BackUpFragment.class);
					break;
				case 11:
					clearFragmentStack();
					loadFragment(RecycleFragment.class);
					break;
				case 12:
					clearFragmentStack();
					loadFragment(DiscSizeFragment.class);
					break;
				case 13:
					clearFragmentStack();
					loadFragment(SettingFragmemt.class);
					break;

				default:
					break;
				}
				// Every tap, including 7 and 8, records the selection and redraws the grid before
				// collapsing it. For 8 this second hideGridView call does nothing because the grid
				// is already gone.
				selectNum = position;
				gridAdapter.notifyDataSetInvalidated();
				hideGridView();
			}
		});
	}
	
	private void showGridView() {
		// Guarded by visibility so a repeated call neither replays the animation nor flips the
		// arrow again; hideGridView uses the same guard.
		if (gridView.getVisibility() == View.GONE) {
			gridView.setVisibility(View.VISIBLE);
			backLayout.setVisibility(View.VISIBLE);
			titlebar_image.setImageResource(R.drawable.menu_arrow_up);
			Animation animation = AnimationUtils.loadAnimation(getContext(),
					R.anim.show_menu_in);
			gridView.startAnimation(animation);
		}
	}
	
	private void hideGridView() {
		if (gridView.getVisibility() == View.VISIBLE) {
			gridView.setVisibility(View.GONE);
			backLayout.setVisibility(View.GONE);
			titlebar_image.setImageResource(R.drawable.menu_arrow_down);
			Animation animation = AnimationUtils.loadAnimation(getContext(),
					R.anim.show_menu_out);
			gridView.startAnimation(animation);
		}
	}

	protected void setEmptyView() {
		empty_view = inflater.inflate(R.layout.empty_view, null);
		empty_image = (ImageView) empty_view.findViewById(R.id.empty_image);
		empty_content = (TextView) empty_view.findViewById(R.id.empty_content);
		empty_image.setImageResource(R.drawable.empty_download);
		empty_content.setText(R.string.no_download_files);
	}
	
	protected void clearFragmentStack() {
		FragmentManager fm = this.getActivity().getSupportFragmentManager();
		// Pops back to and including the first back-stack entry, which empties the stack; when it
		// is already empty nothing happens.
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack(fm.getBackStackEntryAt(0).getId(),
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	private void loadData() {
		// Replaces the adapter's list wholesale with the recent downloads for the current
		// enterprise and user, then ends any refresh spinner, updates the footer and redraws.
		downloadAdapter.downloadFiles = downloadProvider.getDownloadRecent(
				UserPreferences.getEnterpriseId(),
				UserPreferences.getUserId());
		mPullRefreshListView.onRefreshComplete();
		setEmptyFolder();
		downloadAdapter.notifyDataSetInvalidated();
		mPullRefreshListView.getRefreshableView().setOnItemClickListener(this);
	}

	protected void setEmptyFolder() {
		// The footer-count checks keep at most one copy of the empty view: it is added only when
		// no footer exists and removed only when one does.
		if (downloadAdapter.isEmpty()) {
			if (mPullRefreshListView.getRefreshableView().getFooterViewsCount() == 0) {
				mPullRefreshListView.getRefreshableView().addFooterView(
						empty_view, null, false);
			}
		} else {
			if (mPullRefreshListView.getRefreshableView().getFooterViewsCount() > 0) {
				mPullRefreshListView.getRefreshableView().removeFooterView(
						empty_view);
			}
		}
	}

	@Override
	public void onResume() {

		super.onResume();
	}

	@Override
	public void onRefresh() {
		loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_clickLayout:
			if (gridView.getVisibility() == View.VISIBLE) {
				hideGridView();
			} else {
				showGridView();
			}
			break;
		case R.id.backLayout:
			if (gridView.getVisibility() == View.VISIBLE) {
				hideGridView();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click position is one more than the adapter index, so position 1 reads the first
		// record. The record's tag holds the file as JSON, which is parsed back into a
		// PersonalFileDTO.
		PersonalFileDTO perFileDTO = JSON.fromJsonAsObject(
				((TransportDTO) downloadAdapter.getItem(position - 1)).getTag(),
				PersonalFileDTO.class);
		if (!FileSupport.supportFile(perFileDTO.getGuid())) {
			Tools.toast(getActivity(), R.string.non_suport_file);
			return;
		}
		switch (FileSupport.getSupportFile(perFileDTO.getGuid())) {
		// 文档类型文件打开需要转换
		case 3:
			// Type 3 looks for the converted copy named by Tools.convertToPDF rather than for the
			// downloaded file itself.
			QYFileStore store = new QYFileStore();
			QYFile perFile = store.getPersonalFile(
					UserPreferences.getEnterpriseId(),
					UserPreferences.getUserId(),
					Tools.convertToPDF(perFileDTO.getGuid()));
			// A missing local copy leads to the network check, which can start a download; an
			// existing one opens from its local path.
			if (perFile == null || !perFile.exists()) {
				showCloseWifiDialog(perFileDTO);
			} else {
				openFile(perFile.getPath(),
						OatosTools.getOperateRouteParentPath(getContext(),
								perFileDTO.getPath()), perFileDTO);
			}
			break;
		default:
			// Every other type looks for the file stored under its own guid.
			store = new QYFileStore();
			perFile = store.getPersonalFile(UserPreferences.getEnterpriseId(),
					UserPreferences.getUserId(), perFileDTO.getGuid());
			if (perFile == null || !perFile.exists()) {
				showCloseWifiDialog(perFileDTO);
			} else {
				openFile(perFile.getPath(),
						OatosTools.getOperateRouteParentPath(getContext(),
								perFileDTO.getPath()), perFileDTO);
			}
			break;
		}
	}

	private void openFile(String targetPath, String fileParentPath,
			PersonalFileDTO dto) {
		// Dispatches on the local file's type. Type 1 opens the image viewer with all downloaded
		// images, 2 and 3 open in the PDF viewer, 4 as media, 5 as text and 6 as HTML; any other
		// type shows the unsupported toast.
		switch (FileSupport.getSupportFile(targetPath)) {
		case 1:
			PerImageListDTO perImageListDTO = getDownloadImageList();
			OatosTools.openImage(this, targetPath, dto.getName(),
					(short) 2, dto, null, fileParentPath,
					perImageListDTO);
			break;
		case 2:
		case 3:
			OatosTools.openPdf(this, targetPath, dto.getName(),
					(short) 2, dto, null, fileParentPath);
			break;
		case 4:
			OatosTools.openMedia(getContext(), (short) 2, dto,
					null, targetPath);
			break;
		case 5:
			OatosTools.openTxt(this, targetPath, dto.getName(),
					(short) 2, dto, null, fileParentPath);
			break;
		case 6:
			OatosTools.openHtml(this, targetPath, dto.getName(),
					(short) 2, dto, null, fileParentPath);
			break;
		default:
			Tools.toast(getActivity(), R.string.non_suport_file);
			break;
		}
	}

	private void showCloseWifiDialog(final PersonalFileDTO perFileDTO) {
		ConnectivityManager cm = (ConnectivityManager) getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network nothing is fetched, and the user is only asked to check the
		// connection.
		if (info == null) {
			Tools.toast(getContext(), R.string.check_network_connect);
			return;
		}
		String typeName = info.getTypeName();
		// The confirm dialog appears only off wifi while the wifi-only setting is on; that setting
		// reads as true when it was never saved.
		if (!"wifi".equalsIgnoreCase(typeName)
				&& UserPreferences.getBoolean(
						"key_only_wifi_upload_download", true)) {
			final AlertButtonDialog dialog = new AlertButtonDialog(
					getContext(), getString(R.string.favorite),
					getString(R.string.is_download_to_local));
			dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
				@Override
				public void onClick() {
					dialog.dismiss();
					// Confirming turns the wifi-only setting off, so later taps while off wifi
					// skip the dialog and proceed directly.
					UserPreferences.putBoolean(
							"key_only_wifi_upload_download", false);
					// Type 4 goes to openMedia with no local path, and every other type opens
					// DownLoadFileFragment to fetch the file; the branch at 431 repeats this
					// choice without the dialog.
					switch (FileSupport.getSupportFile(perFileDTO.getGuid())) {
					case 4:
						OatosTools.openMedia(getContext(),
								(short) 2, perFileDTO, null, null);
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
				OatosTools.openMedia(getContext(), (short) 2,
						perFileDTO, null, null);
				break;
			default:
				downLoadFile(perFileDTO);
				break;
			}
		}
	}

	private void downLoadFile(PersonalFileDTO entFileDTO) {
		// DownLoadFileFragment receives the file, its parent route path and the downloaded-image
		// list, with the source marked as the user disk and permissiondto set to null.
		Bundle args = new Bundle();
		args.putShort("key_form", FragmentConst.FORM_USERDISK);
		args.putSerializable("filedto", entFileDTO);
		args.putString("fileParentPath", OatosTools.getOperateRouteParentPath(
				getContext(), entFileDTO.getPath()));
		args.putSerializable("imageList", getDownloadImageList());
		args.putSerializable("permissiondto", null);
		loadFragment(DownLoadFileFragment.class, args);
	}

	private PerImageListDTO getDownloadImageList() {
		// Collects the records in the current adapter list whose guid has type 1, parsing each tag
		// back into a PersonalFileDTO. With no such records it returns an empty PerImageListDTO.
		PerImageListDTO perImageListDTO = new PerImageListDTO();
		for (TransportDTO downLoadListDTO : downloadAdapter.downloadFiles) {
			if (FileSupport.getSupportFile(downLoadListDTO.getGuid()) == 1) {
				perImageListDTO.getPerImageList().add(
						JSON.fromJsonAsObject(downLoadListDTO.getTag(),
								PersonalFileDTO.class));
			}
		}
		return perImageListDTO;
	}

	@Override
	public void onMenuClick(int menuIndex, View view) {
		// menuIndex follows the order used in loadBottomBar. Index 2 passes selectNum as the
		// upload source and 1 as the upload destination.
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
			bundle.putInt("key_upload_from", selectNum);
			bundle.putInt("key_upload_to", 1);
			clearFragmentStack();
			loadFragment(UploadFragment.class, bundle);
			break;
		case 3:
			clearFragmentStack();
			loadFragment(ToolBoxFragment.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Serves the records that loadData assigns to downloadFiles. getItemId returns the position
	 * itself, and rows are recycled through DownloadHolder.
	 */
	private class DownloadAdapter extends BaseAdapter {
		List<TransportDTO> downloadFiles = new ArrayList<TransportDTO>();

		@Override
		public int getCount() {
			return downloadFiles.size();
		}

		@Override
		public Object getItem(int position) {
			return downloadFiles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DownloadHolder downloadHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.favrites_files_item,
						parent, false);
				downloadHolder = new DownloadHolder();
				downloadHolder.icon = (ImageView) convertView
						.findViewById(R.id.icon);
				downloadHolder.name = (TextView) convertView
						.findViewById(R.id.item_name);
				downloadHolder.path = (TextView) convertView
						.findViewById(R.id.item_path);
				downloadHolder.right_expand = convertView
						.findViewById(R.id.right_expand);
				convertView.setTag(downloadHolder);
			} else {
				downloadHolder = (DownloadHolder) convertView.getTag();
			}
			TransportDTO downLoadListDTO = (TransportDTO) getItem(position);
			downloadHolder.icon.setImageDrawable(OatosTools.getFileTypeIcon(getContext(),
					Tools.fileType(downLoadListDTO.getName())));
			downloadHolder.name.setText(downLoadListDTO.getName());
			// The second line shows the status label stored by putDownloadStatue. A status with no
			// stored label shows empty text, which also clears text left over from a recycled row.
			if (SaveRouteData.getInstance().getMap()
					.containsKey(downLoadListDTO.getStatus())) {
				downloadHolder.path.setText((String) SaveRouteData.getInstance().getMap()
						.get(downLoadListDTO.getStatus()));
			} else {
				downloadHolder.path.setText("");
			}
			// The expand control is hidden on every bind, so recycled rows never show it.
			downloadHolder.right_expand.setVisibility(View.GONE);
			return convertView;
		}
	}

	/**
	 * Holds a row's child views in the row's tag so that recycled rows skip the findViewById
	 * lookups.
	 */
	private class DownloadHolder {
		private ImageView icon;
		private TextView name;
		private TextView path;
		private View right_expand;
	}
}
