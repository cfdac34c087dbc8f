/*
 * Shows the user's reminder list of enterprise files and folders in a pull-to-refresh list,
 * loading it through an async task when the activity is created and again on each pull. Results
 * come back through onFinsh; if the fragment is not resumed, the result is parked in baseDTO and
 * applied in onResume. Tapping a file opens its local copy, or else goes through a network check
 * before downloading or streaming it. Tapping a folder requests its parent chain and opens the
 * enterprise disc fragment at that location after emptying the back stack. Each row's right-side
 * button opens the operation fragment for that row's item.
 */
package com.galveza.android.app.fragments.remide;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.client.entdisk.EntFolderAndFileDTO;
import com.selrolin.oatos.dto.client.entdisk.EnterpriseFileDTO;
import com.selrolin.oatos.dto.client.entdisk.EnterpriseFolderDTO;
import com.pulltorefresh.lib.PullToRefreshBase;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.SlideMenuController;
import com.galveza.android.app.asynctask.EntDiskAsyncTask;
import com.galveza.android.app.asynctask.RemideListAsyncTask;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.DiscAdapter;
import com.galveza.android.app.fragments.DownLoadFileFragment;
import com.galveza.android.app.fragments.OperatFileFragment;
import com.galveza.android.app.fragments.disc.EnterpriseDiscFragment;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.OatosTools;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.business.moudle.EntImageListDTO;
import com.galveza.android.file.QYFileStore;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.support.FileSupport;
import com.galveza.android.tools.Tools;
import com.galveza.android.widget.RouteEntity;
import com.galveza.business.moudle.ListDTOContainer;
import com.galveza.status.constant.Operation;

import java.util.ArrayList;
import java.util.Collections;
import com.galveza.android.app.fragments.FragmentConst;

/**
 * 
 * <p>
 * Title: 提醒列表界面
 * </p>
 * 
 */
public class RemideListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener, View.OnClickListener, AsyncTaskListener {
	static final String TAG = "RemideListFragment";

	private PullToRefreshListView mPullRefreshListView;
	private Adapter adapter;
	/**
	 * Kept from onCreateView so Adapter.getView can inflate rows.
	 */
	private LayoutInflater inflater;
	/**
	 * Result delivered while the fragment was not resumed; onResume applies it once and clears it.
	 */
	private BaseDTO baseDTO;
	/**
	 * Shown by initUI and hidden once the list loads or an error arrives.
	 */
	private View loading_view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.remide_list, container, false);
		return view;
	}

	@Override
	protected View getOperatingSlidingMenuView() {
		return findViewById(R.id.operating_button);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initUI();
		// The first load starts only after initUI, so the list and loading views exist by the time
		// onFinsh or onError uses them.
		new RemideListAsyncTask(this, Operation.getRemindList).execute();
	}

	@Override
	public void onResume() {
		// A parked result is either a remind list or a folder-path result, each applied by its own
		// handler.
		if (baseDTO != null) {
			if (baseDTO instanceof EntFolderAndFileDTO)
				loadList((EntFolderAndFileDTO) baseDTO);
			else if (baseDTO instanceof ListDTOContainer)
				jumpToLocation(baseDTO);
			// Cleared so the same result is not applied again on a later resume.
			baseDTO = null;
		}
		super.onResume();
	}

	private void initUI() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistview);
		mPullRefreshListView.setOnRefreshListener(this);
		loading_view = findViewById(R.id.loading_view);
		loading_view.setVisibility(View.VISIBLE);
		// The adapter survives view recreation and is only built the first time.
		if (adapter == null)
			adapter = new Adapter();
	}

	private void openRemindFile(int position) {
		// The click position is one ahead of the adapter index, so a click at position 1 reads
		// adapter item 0.
		Object dto = adapter.getItem(position - 1);
		if (dto instanceof EnterpriseFileDTO) {
			EnterpriseFileDTO entFileDTO = (EnterpriseFileDTO) dto;
			// Unsupported types stop here with a toast and nothing is opened or downloaded.
			if (!FileSupport.supportFile(entFileDTO.getGuid())) {
				Tools.toast(getActivity(), R.string.non_suport_file);
				return;
			}
			switch (FileSupport.getSupportFile(entFileDTO.getGuid())) {
			case 3:
				// office files are opened through their converted PDF
				QYFile entFile = new QYFileStore().getEntFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), Tools.convertToPDF(entFileDTO.getGuid()));
				// With no local copy, the network check decides whether to download or stream.
				if (entFile == null || !entFile.exists())
					showCloseWifiDialog(entFileDTO);
				else {
					openFile(entFile.getPath(), OatosTools.getOperateRouteParentPath(getContext(), entFileDTO.getPath()), entFileDTO);
				}
				break;
			default:
				// Other types look for a local copy stored under the file's own guid.
				QYFile f = new QYFileStore().getEntFile(UserPreferences.getEnterpriseId(), UserPreferences.getUserId(), entFileDTO.getGuid());
				if (f == null || !f.exists())
					showCloseWifiDialog(entFileDTO);
				else {
					openFile(f.getPath(), OatosTools.getOperateRouteParentPath(getContext(), entFileDTO.getPath()), entFileDTO);
				}
				break;
			}
		} else if (dto instanceof EnterpriseFolderDTO) {
			// A folder instead asks for its parent folder chain; the result returns to onFinsh as
			// getParentEntFoldersByFolder and is handled by jumpToLocation.
			new EntDiskAsyncTask(this, Operation.getParentEntFoldersByFolder).execute(ParamTool.getFolderIdParam(((EnterpriseFolderDTO) dto).getFolderId()));
		}
	}

	private void jumpToLocation(BaseDTO baseDTO) {
		ListDTOContainer<EnterpriseFolderDTO> folders = (ListDTOContainer<EnterpriseFolderDTO>) baseDTO;
		ArrayList<RouteEntity> list = new ArrayList<RouteEntity>();
		// Folders become route entries in the order received.
		for (EnterpriseFolderDTO entFolderDTO : folders.getListDTO()) {
			RouteEntity routeEntity = new RouteEntity(entFolderDTO.getName(), entFolderDTO);
			list.add(routeEntity);
		}
		// The enterprise root is appended last, then the list is reversed, so received folders [X,
		// Y] give the route [root, Y, X].
		RouteEntity routeEntity = new RouteEntity(getString(R.string.enterprise_files), OatosTools.getEntRootFolderDTO(getContext()));
		list.add(routeEntity);
		Collections.reverse(list);
		// The route is stored in the shared SaveRouteData map under this key before the disc
		// fragment is loaded.
		SaveRouteData.getInstance().getMap().put("enterprise_main_data_list", list);
		// The back stack is emptied first, so the disc fragment is not stacked above this list.
		clearFragmentStack();
		loadFragment(EnterpriseDiscFragment.class);
		((SlideMenuController) getActivity()).setMenuSelete(0);
	}

	private void showCloseWifiDialog(final EnterpriseFileDTO entFileDTO) {
		ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network at all, only a toast is shown.
		if (info == null) {
			Tools.toast(getContext(), R.string.check_network_connect);
			return;
		} else {
			String typeName = info.getTypeName(); // 当前网络类型名称
			if (!"wifi".equalsIgnoreCase(typeName)) {// 判断当前网络是否为wifi
				// The preference defaults to true when never set, so the first non-wifi attempt
				// always asks.
				if (UserPreferences.getBoolean("key_only_wifi_upload_download", true)) {
					final AlertButtonDialog dialog = new AlertButtonDialog(getContext(), getString(R.string.favorite), getString(R.string.is_download_to_local));
					dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
						@Override
						public void onClick() {
							dialog.dismiss();
							// Confirming switches the wifi-only preference off for good, so later
							// non-wifi attempts skip the dialog.
							UserPreferences.putBoolean("key_only_wifi_upload_download", false);
							switch (FileSupport.getSupportFile(entFileDTO.getGuid())) {
							case 4:
								OatosTools.openMedia(RemideListFragment.this.getContext(), (short) 6, entFileDTO, entFileDTO.getPermissionDTO(), null);
								break;
							default:
								downLoadFile(entFileDTO);
								break;
							}
						}
					});
					dialog.show();
					// Returns so nothing is downloaded or streamed until the user confirms.
					return;
				}
			}
		}
		// Reached on wifi, or off wifi with the wifi-only preference turned off; type 4 is
		// streamed with a null local path, and anything else goes to the download fragment.
		switch (FileSupport.getSupportFile(entFileDTO.getGuid())) {
		case 4:
			OatosTools.openMedia(getContext(), (short) 6, entFileDTO, entFileDTO.getPermissionDTO(), null);
			break;
		default:
			downLoadFile(entFileDTO);
			break;
		}
	}

	/**
	 * Pops up to and including the first back stack entry, which empties the stack; does nothing
	 * when it is already empty.
	 */
	public void clearFragmentStack() {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	private void downLoadFile(EnterpriseFileDTO entFileDTO) {
		Bundle args = new Bundle();
		args.putShort("key_form", FragmentConst.FORM_MYREMIND);
		args.putSerializable("filedto", entFileDTO);
		// The parent path is derived from the file's path, the same way openRemindFile derives it
		// for local opening.
		args.putString("fileParentPath", OatosTools.getOperateRouteParentPath(getContext(), entFileDTO.getPath()));
		args.putSerializable("imageList", getRemindImageList());
		args.putSerializable("permissiondto", entFileDTO.getPermissionDTO());
		loadFragment(DownLoadFileFragment.class, args);
	}

	/**
	 * 打开文件
	 * 
	 * @param targetPath
	 * @param fileParentPath
	 * @param dto
	 */
	private void openFile(String targetPath, String fileParentPath, EnterpriseFileDTO dto) {
		// The viewer is picked from the local target path's type, not from the guid; types 2 and 3
		// share the PDF viewer, and unknown types get a toast.
		switch (FileSupport.getSupportFile(targetPath)) {
		case 1:
			EntImageListDTO entImageListDTO = getRemindImageList();
			OatosTools.openImage(this, targetPath, dto.getName(), (short) 6, dto, dto.getPermissionDTO(), fileParentPath, entImageListDTO);
			break;
		case 2:
		case 3:
			OatosTools.openPdf(this, targetPath, dto.getName(), (short) 6, dto, dto.getPermissionDTO(), fileParentPath);
			break;
		case 4:
			OatosTools.openMedia(getContext(), (short) 6, dto, dto.getPermissionDTO(), targetPath);
			break;
		case 5:
			OatosTools.openTxt(this, targetPath, dto.getName(), (short) 6, dto, dto.getPermissionDTO(), fileParentPath);
			break;
		case 6:
			OatosTools.openHtml(this, targetPath, dto.getName(), (short) 6, dto, dto.getPermissionDTO(), fileParentPath);
			break;
		default:
			Tools.toast(getActivity(), R.string.non_suport_file);
			break;
		}
	}

	private EntImageListDTO getRemindImageList() {
		EntImageListDTO entImageListDTO = new EntImageListDTO();
		// Only files whose guid type is 1 are collected, in the adapter's order, and folders are
		// never included; with no such files the list is empty.
		for (EnterpriseFileDTO entFileDTO : adapter.files) {
			if (FileSupport.getSupportFile(entFileDTO.getGuid()) == 1)
				entImageListDTO.getEntImageList().add(entFileDTO);
		}
		return entImageListDTO;
	}

	@Override
	public void onRefresh() {
		// Each pull reloads the whole list, and loadList then replaces the current contents.
		new RemideListAsyncTask(this, Operation.getRemindList).execute();
	}

	@Override
	public void onClick(View v) {
		// Only the row's right-side button is handled, and its tag is the row's DTO set in
		// getView.
		switch (v.getId()) {
		case R.id.right_expand:
			Object obj = v.getTag();
			if (obj != null) {
				Bundle bundle = new Bundle();
				if (obj instanceof EnterpriseFileDTO) {
					EnterpriseFileDTO entFileDTO = (EnterpriseFileDTO) obj;
					bundle.putSerializable("filedto", entFileDTO);
					// Here the item's raw path is passed as fileParentPath, unlike downLoadFile,
					// which derives it with getOperateRouteParentPath.
					bundle.putString("fileParentPath", entFileDTO.getPath());
					bundle.putSerializable("permissiondto", entFileDTO.getPermissionDTO());
				} else if (obj instanceof EnterpriseFolderDTO) {
					EnterpriseFolderDTO entFolderDTO = (EnterpriseFolderDTO) obj;
					bundle.putSerializable("filedto", entFolderDTO);
					bundle.putString("fileParentPath", entFolderDTO.getPath());
					bundle.putSerializable("permissiondto", entFolderDTO.getPermissionDTO());
				}
				bundle.putShort("key_form", FragmentConst.FORM_MYREMIND);
				bundle.putSerializable("imageList", getRemindImageList());
				loadFragment(OperatFileFragment.class, bundle);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operat, Long... notLoadPaths) {
		// When resumed, a non-null result is dispatched by operation and a null one is ignored.
		// Otherwise the result, even a null one, replaces anything already parked, so only the
		// latest is kept.
		if (isResumed()) {
			if (baseDTO != null)
				switch (operat) {
				case getRemindList:
					loadList((EntFolderAndFileDTO) baseDTO);
					break;
				case getParentEntFoldersByFolder:
					jumpToLocation(baseDTO);
					break;
				default:
					break;
				}
		} else
			this.baseDTO = baseDTO;
	}

	private void loadList(EntFolderAndFileDTO entFolderAndFileDTO) {
		// Does nothing unless the fragment is resumed, so onResume is the path for results that
		// arrived while it was not.
		if (isResumed()) {
			adapter.files.clear();
			adapter.folders.clear();
			// A null file or folder list leaves that side empty after the clear.
			if (entFolderAndFileDTO.getFileList() != null)
				adapter.files.addAll(entFolderAndFileDTO.getFileList());
			if (entFolderAndFileDTO.getForderList() != null)
				adapter.folders.addAll(entFolderAndFileDTO.getForderList());
			loading_view.setVisibility(View.GONE);
			mPullRefreshListView.onRefreshComplete();
			// The adapter and its click listener are re-attached on every load, which redraws the
			// list with the new contents.
			mPullRefreshListView.getRefreshableView().setAdapter(adapter);
			mPullRefreshListView.getRefreshableView().setOnItemClickListener(adapter);
		}
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation action, Long... notLoadPaths) {
		// The toast appears only when resumed, but the loading view and the refresh state are
		// reset in every case.
		if (isResumed())
			Tools.toast(getContext(), ErrorCenter.OatosError.getErrorToast(baseDTO.getError()));
		loading_view.setVisibility(View.GONE);
		mPullRefreshListView.onRefreshComplete();
	}

	/**
	 * Supplies the reminder rows from its files and folders lists and acts as the list's item
	 * click listener.
	 */
	private class Adapter extends DiscAdapter<EnterpriseFolderDTO, EnterpriseFileDTO> {

		Adapter() {
			// Both lists start empty, so getRemindImageList and loadList work before the first
			// result arrives.
			files = new ArrayList<EnterpriseFileDTO>();
			folders = new ArrayList<EnterpriseFolderDTO>();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RemideListHolder remideListHolder;
			// New rows are inflated once and their child views cached in a holder kept in the
			// row's tag; recycled rows reuse that holder.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.share_files_item, null);
				remideListHolder = new RemideListHolder();
				remideListHolder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
				remideListHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
				remideListHolder.right_expand = (ImageView) convertView.findViewById(R.id.right_expand);
				remideListHolder.item_name = (TextView) convertView.findViewById(R.id.item_name);
				remideListHolder.item_path = (TextView) convertView.findViewById(R.id.item_path);
				convertView.setTag(remideListHolder);
			} else {
				remideListHolder = (RemideListHolder) convertView.getTag();
			}
			Object object = getItem(position);
			// The checkbox in the shared row layout is always hidden here.
			remideListHolder.checkBox.setVisibility(View.GONE);
			if (object instanceof EnterpriseFolderDTO) {
				EnterpriseFolderDTO entFolderDTO = (EnterpriseFolderDTO) object;
				if (entFolderDTO != null) {
					remideListHolder.icon.setImageResource(R.drawable.folder_icon48);
					remideListHolder.item_name.setText(entFolderDTO.getName());
					remideListHolder.item_path.setText(entFolderDTO.getPath());
					// The DTO is tagged on the right button so onClick knows which item was
					// pressed.
					remideListHolder.right_expand.setTag(entFolderDTO);
					remideListHolder.right_expand.setOnClickListener(RemideListFragment.this);
				}
			} else if (object instanceof EnterpriseFileDTO) {
				EnterpriseFileDTO entFileDTO = (EnterpriseFileDTO) object;
				if (entFileDTO != null) {
					remideListHolder.icon.setImageDrawable(OatosTools.getFileTypeIcon(RemideListFragment.this.getContext(),Tools.fileType(entFileDTO.getName())));
					remideListHolder.item_name.setText(entFileDTO.getName());
					remideListHolder.item_path.setText(entFileDTO.getPath());
					remideListHolder.right_expand.setTag(entFileDTO);
					remideListHolder.right_expand.setOnClickListener(RemideListFragment.this);
				}
			}
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Passes the raw list position, and openRemindFile applies the one-row offset.
			openRemindFile(position);
		}
	}

	/**
	 * Caches one row's child views so getView does not look them up again for recycled rows.
	 */
	private class RemideListHolder {
		private CheckBox checkBox;
		private ImageView icon;
		private TextView item_name;
		private TextView item_path;
		private ImageView right_expand;
	}

}
