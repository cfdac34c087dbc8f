/*
 * Shows the recycle bin of either the enterprise disk or the personal disk in a pull-to-refresh
 * list, with the personal bin loaded first. The field form picks the bin, and a grid in the title
 * bar switches between the two. Async tasks fetch each list and report back through onFinsh or
 * onError with an Operation; the fragment then puts the DTOs into RecycleAdapter, and stopLoading
 * swaps the loading view for the list. Checked rows are kept in itemMap by adapter position, and
 * the toolbar's restore and remove actions and the empty button start tasks. On success those
 * tasks re-fetch the current bin. A list result that arrives while the fragment is not resumed is
 * parked in baseDTO and applied in onResume.
 */
package com.galveza.android.app.fragments.recycle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.client.FileDTO;
import com.selrolin.oatos.dto.client.FolderDTO;
import com.selrolin.oatos.dto.client.entdisk.EntFolderAndFileDTO;
import com.selrolin.oatos.dto.client.entdisk.EnterpriseFileDTO;
import com.selrolin.oatos.dto.client.entdisk.EnterpriseFolderDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFileDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFolderAndFileDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFolderDTO;
import com.selrolin.oatos.dto.status.ErrorType;
import com.pulltorefresh.lib.PullToRefreshBase;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctask.DeleteRecycleEntAsyncTask;
import com.galveza.android.app.asynctask.DeleteRecyclePerAsyncTask;
import com.galveza.android.app.asynctask.EmptyEntRecycleAsyncTask;
import com.galveza.android.app.asynctask.EmptyPersonalRecycleAsyncTask;
import com.galveza.android.app.asynctask.GetEntRecycleListAsyncTask;
import com.galveza.android.app.asynctask.GetPerRecycleListAsyncTask;
import com.galveza.android.app.asynctask.RestoreEntAsyncTask;
import com.galveza.android.app.asynctask.RestorePersonalAsyncTask;
import com.galveza.android.app.fragments.DiscAdapter;
import com.galveza.android.app.fragments.FileListToolsBar;
import com.galveza.android.app.fragments.disc.GridAdapter;
import com.galveza.android.app.fragments.disc.GridInfo;
import com.galveza.android.app.fragments.index.MainFragment;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.OatosTools;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.tools.NameAlias;
import com.galveza.android.tools.Tools;
import com.galveza.android.widget.MenuBar;
import com.galveza.status.constant.Operation;
import com.galveza.util.SeletedItemMap;

import java.util.ArrayList;
import java.util.List;

public class RecycleFragment extends MainFragment implements SeletedItemMap.SeletedItemMapListener, PullToRefreshBase.OnRefreshListener, View.OnClickListener, FileListToolsBar.Operationlistener, AsyncTaskListener , MenuBar.OnMenuClickListener {
	
	private List<EnterpriseFileDTO> entFileList;
	private List<EnterpriseFolderDTO> entFolderList;
	private List<PersonalFileDTO> perFileList;
	private List<PersonalFolderDTO> perFolderList;

	/**
	 * Keys are the adapter positions that getView stores in each checkbox tag. It is reset
	 * whenever a fresh list is shown, because old positions would point at different rows.
	 */
	private SeletedItemMap itemMap = new SeletedItemMap(this); // 记录文件选中情况
	private LayoutInflater inflater;
	private FileListToolsBar toolsbar;// 底部的工具条
	protected RelativeLayout backLayout;
	protected GridView gridView;
	protected ArrayList<GridInfo> gridList;
	protected GridAdapter gridAdapter;
	private Button return_button;// 返回按钮

	private Button empty_button;// 清空回收站的按钮
	private View loading_view;
	private PullToRefreshListView mPullRefreshListView;
	private RecycleAdapter recycleAdapter;
	private View empty_view;
	private ImageView empty_image;
	private TextView empty_title;
	private ImageView titlebar_image;

	private BaseDTO baseDTO;
	/**
	 * Filled from itemMap just before a restore or remove. addFolderAndFileList turns these
	 * positions into DTOs.
	 */
	private List<Integer> seletedList;// 保存选中的文件夹和文件的Position位置列表

	/**
	 * Besides choosing the bin on screen, this value decides which task refresh, restore, remove
	 * and empty start. It also decides which callbacks in onFinsh and onError act at all.
	 */
	private short form;// 用来记录当前页面显示的个人回收站还是企业回收站。 1：企业回收站 2：个人回收站

	/**
	 * Folders and files are assigned by loadEntList or loadPerList. The same instance is reused
	 * for both bins, so what it shows depends on the last load.
	 */
	private final class RecycleAdapter extends DiscAdapter<FolderDTO, FileDTO> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			RecycleHolder recycleHolder;
			if (convertView == null) {
				view = inflater.inflate(R.layout.share_files_item, parent, false);
				recycleHolder = new RecycleHolder();
				findViewById(recycleHolder, view);
				view.setTag(recycleHolder);
			} else {
				view = convertView;
				recycleHolder = (RecycleHolder) view.getTag();
			}
			// The item can be an enterprise or a personal folder or file, depending on which bin
			// was loaded. The instanceof chain picks the icon and the labels for each kind.
			Object object = getItem(position);

			if (object instanceof EnterpriseFolderDTO) {// 企业回收站的文件夹
				EnterpriseFolderDTO entFolderDTO = (EnterpriseFolderDTO) object;
				if (entFolderDTO != null) {
					recycleHolder.icon.setImageResource(R.drawable.folder_icon48);
					recycleHolder.item_path.setText(entFolderDTO.getPath());
					int strId = NameAlias.getAlias(entFolderDTO.getName());
					// A folder whose parentId is -1 and whose name has an alias shows the
					// localized string. A result of -1 from getAlias means no alias, so the raw
					// name is used.
					if (entFolderDTO.getParentId() != null && -1L == entFolderDTO.getParentId() && -1 != strId) {
						recycleHolder.name.setText(getString(strId));
					} else {
						recycleHolder.name.setText(entFolderDTO.getName());
					}
				}
			} else if (object instanceof EnterpriseFileDTO) { // 企业回收站的文件
				EnterpriseFileDTO entFileDTO = (EnterpriseFileDTO) object;
				if (entFileDTO != null) {
					// The file icon is chosen from the type that Tools derives from the file name.
					recycleHolder.icon.setImageDrawable(OatosTools.getFileTypeIcon(getActivity(), Tools.fileType(entFileDTO.getName())));
					recycleHolder.name.setText(entFileDTO.getName());
					recycleHolder.item_path.setText(entFileDTO.getPath());
				}
			} else if (object instanceof PersonalFolderDTO) {// 个人回收站的文件夹
				PersonalFolderDTO perFolderDTO = (PersonalFolderDTO) object;
				if (perFolderDTO != null) {
					recycleHolder.icon.setImageResource(R.drawable.folder_icon48);
					recycleHolder.item_path.setText(perFolderDTO.getPath());
					int strId = NameAlias.getAlias(perFolderDTO.getName());
					if (perFolderDTO.getParentId() != null && -1L == perFolderDTO.getParentId() && -1 != strId) {
						recycleHolder.name.setText(getString(strId));
					} else {
						recycleHolder.name.setText(perFolderDTO.getName());
					}
				}
			} else if (object instanceof PersonalFileDTO) {// 个人回收站的文件
				PersonalFileDTO perFileDTO = (PersonalFileDTO) object;
				if (perFileDTO != null) {
					recycleHolder.icon.setImageDrawable(OatosTools.getFileTypeIcon(getActivity(), Tools.fileType(perFileDTO.getName())));
					recycleHolder.name.setText(perFileDTO.getName());
					recycleHolder.item_path.setText(perFileDTO.getPath());
				}
			}

			// The shared item layout has this expand control, but recycle rows have no per-item
			// menu.
			recycleHolder.right_expand.setVisibility(View.GONE);

			recycleHolder.checkBox.setTag(position);// 保存selectedMap的position值
			recycleHolder.checkBox.setOnCheckedChangeListener(null);// 设置为null，不能少，否则会导致recycleHolder.checkBox.setChecked(itemMap.getSeleted(position))造成onCheckedChanged 被调用
			recycleHolder.checkBox.setChecked(itemMap.getSeleted(Integer.valueOf(position)));
			recycleHolder.checkBox.setOnCheckedChangeListener(itemCheckedChangeListener);

			// The background mirrors the checkbox, so a selected row stays highlighted after the
			// view is recycled.
			if (itemMap.getSeleted(Integer.valueOf(position))) {
				view.setBackgroundResource(R.drawable.colleague_box_selected_click);// 点击状态
			} else {
				view.setBackgroundResource(R.drawable.colleague_box);// 非点击状态
			}

			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Only the checkbox is toggled here. Its listener then records the change in itemMap,
			// so clicking a row and ticking its box share one path.
			CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
			// The click position is one higher than the adapter position that getView uses as the
			// key, hence the minus one.
			checkBox.setChecked(!itemMap.getSeleted(Integer.valueOf(position - 1)));
			notifyDataSetInvalidated();
		}
	}

	/**
	 * After "select all", any single change stores false for that position and leaves all-select
	 * mode, whatever isChecked is. Otherwise the new state is stored, and all-select mode turns on
	 * once itemMap's size equals the row count. For example, with 3 rows, checking the third row
	 * makes getSize 3, which equals getCount 3.
	 */
	private CompoundButton.OnCheckedChangeListener itemCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			int position = (Integer) buttonView.getTag();
			if (itemMap.isSeleteAll) {
				itemMap.put(position, false);
				toolsbar.changeAllSeleteStatue(true);
				itemMap.isSeleteAll = false;
			} else {
				itemMap.put(position, isChecked);
				if (itemMap.getSize() == recycleAdapter.getCount()) {// 全选
					toolsbar.changeAllSeleteStatue(false);
					itemMap.isSeleteAll = true;
				}
			}
			recycleAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * Holds the row's child views so recycled rows skip the findViewById lookups.
	 */
	private class RecycleHolder {
		private CheckBox checkBox;
		private ImageView icon;
		private TextView name;
		private TextView item_path;
		private View right_expand;
	}

	/**
	 * The inflater is kept for later use, because setEmptyView and getView both inflate with it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		return inflater.inflate(R.layout.recycle, null);
	}

	/**
	 * The order matters here. init creates toolsbar, loading_view and the list that
	 * loadBottomToolsBar and loadingData use.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
		loadBottomToolsBar();// 加载底部的工具条
		loadingData();// 默认加载个人回收站的数据
	}

	/**
	 * A parked result is applied only if its type matches the bin now selected; a result for the
	 * other bin is dropped. The selection is reset and baseDTO is cleared in either case, so the
	 * result is used at most once.
	 */
	@Override
	public void onResume() {
		if (baseDTO != null) {
			if (form == 1 && baseDTO instanceof EntFolderAndFileDTO) {
				loadEntList(baseDTO);
			}else if(form == 2 && baseDTO instanceof PersonalFolderAndFileDTO){
				loadPerList(baseDTO);
			}
			itemMap.reset();
			mPullRefreshListView.onRefreshComplete();
			baseDTO = null;
		}
		
		super.onResume();
	}

	@Override
	protected void setCurMenuStatus() {
		bottomSelectMenuBar.setCurrentMenu(1);
		super.setCurMenuStatus();
	}

	/**
	 * setEmptyView must run first, because empty_view is added as a footer right after it. The
	 * adapter is created only once and survives later calls.
	 */
	private void init() {
		setEmptyView();

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistview);
		mPullRefreshListView.setOnRefreshListener(this);
		// The footer is not selectable, so tapping the "no files" view does not fire onItemClick.
		mPullRefreshListView.getRefreshableView().addFooterView(empty_view, null, false);

		toolsbar = new FileListToolsBar(getContext(), (MenuBar) findViewById(R.id.bottom_toolsBar), this);

		empty_button = (Button) findViewById(R.id.empty_button);
		empty_button.setOnClickListener(this);
		return_button = (Button) findViewById(R.id.return_button);
		return_button.setOnClickListener(this);

		loading_view = findViewById(R.id.loading_view);
		if (recycleAdapter == null) {
			recycleAdapter = new RecycleAdapter();//创建adapter
		}
		
		gridView = (GridView) findViewById(R.id.gridView);
		backLayout = (RelativeLayout) findViewById(R.id.backLayout);
		titlebar_image = (ImageView) findViewById(R.id.titlebar_image);
		findViewById(R.id.titlebar_clickLayout).setOnClickListener(this);
		backLayout.setOnClickListener(this);
		setGridAdapter();
	}

	/**
	 * The title's grid switches between the bins: 0 the enterprise bin (form 1), 1 the personal
	 * bin (form 2), which shows first.
	 */
	private void setGridAdapter() {
		gridList = new ArrayList<GridInfo>();
		gridList.add(new GridInfo(R.string.enterprise_files, R.drawable.enterprise_disc_icon));
		gridList.add(new GridInfo(R.string.self_files, R.drawable.personal_disc_icon));
		gridAdapter = new GridAdapter(getContext(), 1);
		gridAdapter.setList(gridList);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Closing the grid and clearing the selection come first, because the old
				// positions mean nothing in the other bin.
				hideGridView();
				itemMap.reset();
				form = (short) (position == 0 ? 1 : 2);
				startLoading();
				if (form == 1) {
					new GetEntRecycleListAsyncTask(RecycleFragment.this).execute();
				} else {
					new GetPerRecycleListAsyncTask(RecycleFragment.this).execute();
				}
			}
		});
	}
	
	/**
	 * 显示gridview的模块菜单
	 */
	private void showGridView() {
		// The visibility guard stops the animation from replaying when the grid is already open.
		// backLayout opens with the grid so that a tap outside it can close it.
		if (gridView.getVisibility() == View.GONE) {
			gridView.setVisibility(View.VISIBLE);
			backLayout.setVisibility(View.VISIBLE);
			titlebar_image.setImageResource(R.drawable.menu_arrow_up);
			Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.show_menu_in);
			gridView.startAnimation(animation);
		}	
	}
	
	/**
	 * 隐藏gridview的模块菜单
	 */
	private void hideGridView() {
		// The arrow image flips back to down, which matches the closed grid.
		if (gridView.getVisibility() == View.VISIBLE) {
			gridView.setVisibility(View.GONE);
			backLayout.setVisibility(View.GONE);
			titlebar_image.setImageResource(R.drawable.menu_arrow_down);
			Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.show_menu_out);
			gridView.startAnimation(animation);
		}
	}
	
	/**
	 * 是否显示清空按钮
	 */
	private void showEmptyButton() {
		if (form == 1 && !UserPreferences.isSuperAdmin()) {//企业管理员才能清空企业回收站
			empty_button.setVisibility(View.GONE);
		} else {
			empty_button.setVisibility(View.VISIBLE);
		}
	}

	protected void setEmptyView() {
		// This needs the inflater saved in onCreateView, so it only works after onCreateView has
		// run.
		empty_view = inflater.inflate(R.layout.empty_view, null);
		empty_image = (ImageView) empty_view.findViewById(R.id.empty_image);
		empty_title = (TextView) empty_view.findViewById(R.id.empty_title);
		empty_image.setImageResource(R.drawable.empty_recycle);
		empty_title.setText(R.string.no_recycle_files);
	}

	/**
	 * 设置正在加载数据时的View
	 */
	private void startLoading() {
		loading_view.setVisibility(View.VISIBLE);
		mPullRefreshListView.setVisibility(View.GONE);
	}

	/**
	 * 设置数据加载完成后的View
	 */
	private void stopLoading() {
		loading_view.setVisibility(View.GONE);
		mPullRefreshListView.setVisibility(View.VISIBLE);
		
		// With no rows, the empty button is disabled and greyed, and the footer is re-added only
		// if it is missing, so it never appears twice. With rows, it is removed again.
		if (recycleAdapter.isEmpty()) {
			empty_button.setEnabled(false);
			empty_button.setTextColor(getResources().getColor(R.color.gonofocus));
			if (mPullRefreshListView.getRefreshableView().getFooterViewsCount() == 0) {
				mPullRefreshListView.getRefreshableView().addFooterView(empty_view, null, false);
			}
		} else {
			empty_button.setEnabled(true);
			empty_button.setTextColor(getResources().getColor(R.drawable.text_white_black));
			if (mPullRefreshListView.getRefreshableView().getFooterViewsCount() > 0) {
				mPullRefreshListView.getRefreshableView().removeFooterView(empty_view);
			}
		}
		// This runs last, so hiding the button for the enterprise bin overrides the enabled state
		// set above.
		showEmptyButton();
	}
	
	private void loadBottomToolsBar() {
		if (toolsbar != null) {
			toolsbar.load((short) 7);
		}
	}

	/**
	 * 加载数据
	 */
	private void loadingData() {
		form = 2;//正在加载中默认是正在加载个人回收站
		startLoading();// 显示正在刷新的View
		new GetPerRecycleListAsyncTask(this).execute();// 获取个人回收站的数据并显示
	}

	/**
	 * Fills a holder from the views of one inflated share_files_item row.
	 */
	protected void findViewById(RecycleHolder recycleHolder, View view) {
		recycleHolder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		recycleHolder.icon = (ImageView) view.findViewById(R.id.icon);
		recycleHolder.name = (TextView) view.findViewById(R.id.item_name);
		recycleHolder.item_path = (TextView) view.findViewById(R.id.item_path);
		recycleHolder.right_expand = view.findViewById(R.id.right_expand);
	}

	@Override
	public void onItemSeleted() {
		toolsbar.enabledToolsBar(true);//激活底部的工具条
	}

	@Override
	public void noneItemSeleted() {
		toolsbar.enabledToolsBar(false);//失效底部的工具条
	}

	/**
	 * 加载企业回收站的 folder 和 file
	 */
	private void loadEntList(BaseDTO baseDTO) {
		// The typed lists are widened to FolderDTO and FileDTO for the adapter. The adapter and
		// click listener are set again on every load, which makes the list rebind to the new data.
		EntFolderAndFileDTO entFolderAndFileDTO = (EntFolderAndFileDTO) baseDTO;
		if (null != entFolderAndFileDTO) {
			recycleAdapter.folders =  changeEnterpriseFolderDTOs(entFolderAndFileDTO.getForderList());
			recycleAdapter.files = changeEnterpriseFileDTOs(entFolderAndFileDTO.getFileList());
		}
		mPullRefreshListView.getRefreshableView().setAdapter(recycleAdapter);
		mPullRefreshListView.getRefreshableView().setOnItemClickListener(recycleAdapter);
		stopLoading();// 显示刷新完成的状态
	}
	
	/**
	 * 加载个人回收站数据
	 */
	private void loadPerList(BaseDTO baseDTO) {
		// Mirrors loadEntList for the personal bin's DTO types.
		PersonalFolderAndFileDTO perFolderAndFileDTO = (PersonalFolderAndFileDTO) baseDTO;
		if (null != perFolderAndFileDTO) {
			recycleAdapter.folders = changePersonalFolderDTOs(perFolderAndFileDTO.getForderList());
			recycleAdapter.files = changePersonalFileDTOs(perFolderAndFileDTO.getFileList());
		}
		mPullRefreshListView.getRefreshableView().setAdapter(recycleAdapter);
		mPullRefreshListView.getRefreshableView().setOnItemClickListener(recycleAdapter);
		stopLoading();//显示刷新完成的状态
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Long... paras) {
		// Fetch results update the list only if their bin is still the one selected, but they
		// always reset the selection and end the pull-to-refresh spinner. Results of restore,
		// remove and empty instead start a fresh fetch and show a toast. They do this only when
		// they match the current bin and the fragment is resumed.
		switch (operation) {
			case getRecycleEntFolderAndFile: // 加载企业回收站视图
				if (isResumed()) {
					if (form == 1) {
						loadEntList(baseDTO);
					}
					itemMap.reset();
					toolsbar.changeAllSeleteStatue(true);// 改变全选状态
					mPullRefreshListView.onRefreshComplete();// 取出刷新的状态
				} else {// 延后到onResume中加载
					// Only the latest parked result is kept; a later one overwrites an earlier
					// one.
					this.baseDTO = baseDTO;
				}
				break;
				
			case getRecyclePerFolderAndFile: // 加载个人回收站视图
				if (isResumed()) {
					if (form == 2) {
						loadPerList(baseDTO);
					}
					itemMap.reset();
					toolsbar.changeAllSeleteStatue(true);// 改变全选状态
					mPullRefreshListView.onRefreshComplete();// 取出刷新的状态
				} else {// 延后到onResume中加载
					this.baseDTO = baseDTO;
				}
				break;
			
			case deleteRecycleEntFolderAndFile:// 从企业回收站彻底删除文件夹和文件
				if (form == 1 && isResumed()) {// 当前在企业回收站界面
					new GetEntRecycleListAsyncTask(this).execute();
					Tools.toast(getContext(), R.string.success_completely_remove);// 操作成功的提示 
				}
				break;
			
			case deleteRecyclePersonalFolderAndFile: // 从个人回收站彻底删除文件夹和文件
				if (form == 2 && isResumed()) { // 当前在个人回收站界面
					new GetPerRecycleListAsyncTask(this).execute();
					Tools.toast(getContext(), R.string.success_completely_remove);// 操作成功的提示 
				}
				break;
			
			case emptyEntRecycle: // 清空企业回收站
				if (form == 1 && isResumed()) {// 当前在企业回收站界面
					new GetEntRecycleListAsyncTask(this).execute();
					Tools.toast(getContext(), R.string.success_empty_recycle);// 操作成功的提示 
				}
				break;
			
			case emptyPersonalRecycle: // 清空个人回收站
				if (form == 2 && isResumed()) { // 当前在个人回收站界面
					new GetPerRecycleListAsyncTask(this).execute();
					Tools.toast(getContext(), R.string.success_empty_recycle);// 操作成功的提示 
				}
				break;
			
			case restoreEntFolderAndFile: // 企业回收站恢复操作
				if (form == 1 && isResumed()) { // 当前在企业回收站界面
					new GetEntRecycleListAsyncTask(this).execute();
					Tools.toast(getContext(), R.string.success_restoration);// 操作成功的提示 
				}
				break;
			
			case restorePersonalFolderAndFile: // 个人回收站恢复操作
				if (form == 2 && isResumed()) { // 当前在个人回收站界面
					new GetPerRecycleListAsyncTask(this).execute();
					Tools.toast(getContext(), R.string.success_restoration);// 操作成功的提示 
				}
				break;
			default:
				break;
		}

	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation, Long... paras) {
		// A failed fetch still resets the selection and ends the refresh spinner. For the
		// enterprise bin, stopLoading runs even when another bin is showing. For the personal bin,
		// stopLoading runs only when an ordinary error toast is shown.
		switch (operation) {
			case getRecycleEntFolderAndFile: // 未加载到数据
				if (form == 1 && isResumed()) {
					Tools.toast(getContext(), ErrorCenter.OatosError.getErrorToast(baseDTO.getError())); // 显示错误提示信息
				}
				stopLoading();// 显示加载完成后的界面
				itemMap.reset();
				mPullRefreshListView.onRefreshComplete();
				break;
			case getRecyclePerFolderAndFile: // 未加载到数据
				if (form == 2 && isResumed()) {
					// When the personal disk is disabled, the loading view stays up behind the
					// dialog. Confirming the dialog then loads the enterprise bin.
					if(ErrorType.errorPersonalDiskDisabled.name().equals(baseDTO.getError())) {//个人网盘已被停用
						showExitDialog();
					} else {
						Tools.toast(getContext(), ErrorCenter.OatosError.getErrorToast(baseDTO.getError())); // 显示错误提示信息
						stopLoading();// 显示加载完成后的界面
					}
				}
				itemMap.reset();
				mPullRefreshListView.onRefreshComplete();
				break;
			case deleteRecycleEntFolderAndFile:
			case emptyEntRecycle:
			case restoreEntFolderAndFile:
				if (form == 1 && isResumed()) {
					Tools.toast(getContext(), ErrorCenter.OatosError.getErrorToast(baseDTO.getError())); // 显示错误提示信息
				}
				break;
			case deleteRecyclePersonalFolderAndFile:
			case emptyPersonalRecycle:
			case restorePersonalFolderAndFile:
				if (form == 2 && isResumed()) {
					if(ErrorType.errorPersonalDiskDisabled.name().equals(baseDTO.getError())) {//个人网盘已被停用
						showExitDialog();
					} else {
						Tools.toast(getContext(), ErrorCenter.OatosError.getErrorToast(baseDTO.getError())); // 显示错误提示信息
					}
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * 个人网盘已被停用时点击对话框的时候自动跳转到企业回收站
	 */
	private void jumptoEntRecycle() {
		// The selection is cleared and form is set before the fetch, so onFinsh accepts the
		// enterprise result as the current bin.
		itemMap.reset();
		bottomSelectMenuBar.setCurrentMenu(0);//保证菜单选中的是企业回收站
		form = 1;//切换到企业回收站菜单
		new GetEntRecycleListAsyncTask(this).execute();//跳转
	}

	/**
	 * The dialog cannot be cancelled, so its enter button is the only way out, and that button
	 * always switches to the enterprise bin.
	 */
	protected void showExitDialog() {
		final AlertButtonDialog dialog = new AlertButtonDialog(getContext(), getString(R.string.jump_recycle_title), getString(R.string.personaldiskdisabled), true);
		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
			
			@Override
			public void onClick() {
				dialog.dismiss();
				jumptoEntRecycle();
			}
		});
		dialog.setCancelable(false);//点击返回键对话框不消失
		dialog.show();
	}
	
	/**
	 * 记录选择的文件、文件夹
	 * @param seletedList
	 */
	private void addFolderAndFileList(List<Integer> seletedList){
		entFileList = new ArrayList<EnterpriseFileDTO>();
		entFolderList = new ArrayList<EnterpriseFolderDTO>();
		perFileList = new ArrayList<PersonalFileDTO>();
		perFolderList = new ArrayList<PersonalFolderDTO>();
		for (Integer i : seletedList) {
			Object object = recycleAdapter.getItem(i);
			if(object instanceof EnterpriseFolderDTO){
				EnterpriseFolderDTO entFolderDTO = (EnterpriseFolderDTO) object;
				entFolderList.add(entFolderDTO);
			}else if(object instanceof EnterpriseFileDTO){
				EnterpriseFileDTO entFileDTO = (EnterpriseFileDTO) object;
				entFileList.add(entFileDTO);
			}else if(object instanceof PersonalFolderDTO){
				PersonalFolderDTO perFolderDTO = (PersonalFolderDTO) object;
				perFolderList.add(perFolderDTO);
			}else if(object instanceof PersonalFileDTO){
				PersonalFileDTO perFileDTO = (PersonalFileDTO) object;
				perFileList.add(perFileDTO);
			}
		}
	}
	
	@Override
	public void onSeleteAllFiles(boolean isSelete) {// 全选或者取消全选的时候回调
		// Selecting all passes the range 0 to the adapter's count to itemMap; the adapter is then
		// redrawn so every checkbox reflects the map.
		if (isSelete) {
			itemMap.seleteAll(0, recycleAdapter.getCount());
		} else {
			itemMap.unSeleteAll();
		}
		recycleAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRestorationFiles() {// 选择"恢复"时回调
		seletedList = itemMap.getSeleted();
		addFolderAndFileList(seletedList);
		if (form == 1) {
			new RestoreEntAsyncTask(entFileList, entFolderList, this).execute();
		} else if (form == 2) {
			new RestorePersonalAsyncTask(perFileList, perFolderList, this).execute();
		}
	}

	@Override
	public void onCompletelyRemoveFiles() {// 选择"彻底删除"时回调
		// The selection is read only when the user confirms, so it reflects the rows checked at
		// that moment.
		final AlertButtonDialog dialog = new AlertButtonDialog(getContext(), getString(R.string.title_completely_remove), getString(R.string.content_completely_remove));
		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
			@Override
			public void onClick() {
				dialog.dismiss();
				seletedList = itemMap.getSeleted();
				addFolderAndFileList(seletedList);
				if (form == 1) {
					new DeleteRecycleEntAsyncTask(entFileList, entFolderList, RecycleFragment.this).execute();
				} else if(form == 2){
					new DeleteRecyclePerAsyncTask(perFileList, perFolderList, RecycleFragment.this).execute();
				}
			}
		});
		dialog.show();
	}

	/**
	 * These toolbar callbacks take no action in this fragment.
	 */
	@Override
	public void onDeleteFiles() {

	}

	@Override
	public void onFavoriteFiles() {

	}

	@Override
	public void onRemindFiles() {

	}

	@Override
	public void onDownloadFiles() {

	}

	@Override
	public void onMoveFiles() {

	}

	@Override
	public void onRenameFiles() {

	}

	@Override
	public void onShareFiles() {

	}

	@Override
	public void onMore() {

	}
	
	@Override
	public void onClick(View v) {
		// The title bar toggles the bin-switching grid, and backLayout only closes it. The empty
		// button asks for confirmation and then empties the bin chosen by form.
		switch (v.getId()) {
			case R.id.return_button://返回按钮
				backFragment();
				break;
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
			case R.id.empty_button://清空按钮
				final AlertButtonDialog dialog = new AlertButtonDialog(getContext(), getString(R.string.empty_title),  getString(R.string.empty_content));
				dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
					@Override
					public void onClick() {
						dialog.dismiss();
						if (form == 1) {
							new EmptyEntRecycleAsyncTask(RecycleFragment.this).execute();
						} else if(form == 2){
							new EmptyPersonalRecycleAsyncTask(RecycleFragment.this).execute();
						}
					}
				});
				dialog.show();
				break;
			default:
				break;
		}

	}

	@Override
	public void onRefresh() {// PullToRefreshListView的onRefresh监听
		if (form == 1) {
			new GetEntRecycleListAsyncTask(this).execute();
		} else if(form == 2){
			new GetPerRecycleListAsyncTask(RecycleFragment.this).execute();
		}
	}
	
	// 转化EnterpriseFolderDTOS-->FolderDTOS，否则形参不统一
	private List<FolderDTO> changeEnterpriseFolderDTOs(List<EnterpriseFolderDTO> enterpriseFolderDTOs) {
		List<FolderDTO> folderDTOs = new ArrayList<FolderDTO>();
		for (EnterpriseFolderDTO enterpriseFolderDTO : enterpriseFolderDTOs) {
			folderDTOs.add(enterpriseFolderDTO);
		}
		return folderDTOs;
	}

	// 转化EnterpriseFileDTOS-->FileDTOS，否则形参不统一
	private List<FileDTO> changeEnterpriseFileDTOs(List<EnterpriseFileDTO> enterpriseFileDTOs) {
		List<FileDTO> fileDTOs = new ArrayList<FileDTO>();
		for (EnterpriseFileDTO enterpriseFileDTO : enterpriseFileDTOs) {
			fileDTOs.add(enterpriseFileDTO);
		}
		return fileDTOs;
	}

	// 转化PersonalFolderDTOS-->FolderDTOS，否则形参不统一
	private List<FolderDTO> changePersonalFolderDTOs(List<PersonalFolderDTO> personalFolderDTOs) {
		List<FolderDTO> folderDTOs = new ArrayList<FolderDTO>();
		for (PersonalFolderDTO personalFolderDTO : personalFolderDTOs) {
			folderDTOs.add(personalFolderDTO);
		}
		return folderDTOs;
	}

	// 转化PersonalFileDTOS-->FileDTOS，否则形参不统一
	private List<FileDTO> changePersonalFileDTOs(List<PersonalFileDTO> personalFileDTOs) {
		List<FileDTO> fileDTOs = new ArrayList<FileDTO>();
		for (PersonalFileDTO personalFileDTO : personalFileDTOs) {
			fileDTOs.add(personalFileDTO);
		}
		return fileDTOs;
	}

}
