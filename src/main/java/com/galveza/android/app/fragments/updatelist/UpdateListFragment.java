/*
 * Shows a paged, pull-to-refresh list of file activity history entries (who did which operation to
 * which file or folder, and when), fetched 20 at a time through EntDiskHistoryAsyncTask and drawn
 * by the inner Adapter. onActivityCreated, onRefresh, onClick and onLastItemVisible each start a
 * request using skipResults as the offset, and onFinsh or onError receive the outcome. A result at
 * offset 0 either shows the empty layout or replaces the list; any other offset appends a page or
 * marks the end. skipResults, isFreash and isBack are state shared across these callbacks:
 * isFreash blocks a second load-more while one is pending, and isBack makes the footer and adapter
 * be attached again to a recreated list view. The bottom menu bar keeps the fourth entry selected,
 * refuses upload and new folder, and sends any other choice to backFragment.
 */
package com.galveza.android.app.fragments.updatelist;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.client.entdisk.EntDiskHistoriesDTO;
import com.selrolin.oatos.dto.client.entdisk.EntDiskHistoryDTO;
import com.selrolin.oatos.dto.param.BaseParam;
import com.pulltorefresh.lib.PullToRefreshBase;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctask.EntDiskHistoryAsyncTask;
import com.galveza.android.app.fragments.BaseFragment;
import com.galveza.android.app.fragments.OperatFileFragment;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.OatosTools;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.process.communication.ChatEntry;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;
import com.galveza.android.widget.IconIndicator;
import com.galveza.android.widget.SelectMenuBar;
import com.galveza.status.constant.Operation;
import com.galveza.util.DateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import com.galveza.android.app.fragments.FragmentConst;

/**
 * 文件沉淀
 * 
 */
public class UpdateListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener, PullToRefreshBase.OnLastItemVisibleListener,
		SelectMenuBar.OnMenuSelectedChange, View.OnClickListener, AsyncTaskListener {
	private static final String TAG = "UpdateListFragment";
	private SelectMenuBar bottomSelectMenuBar;
	private PullToRefreshListView mPullRefreshListView;
	private RelativeLayout empty_updatelist_layout;
	private ImageView empty_updatelist_image;
	private View loading_view;
	private LayoutInflater inflater;
	private Adapter adapter;
	/**
	 * Entry last clicked in the list, handed to OperatFileFragment in the bundle.
	 */
	private EntDiskHistoryDTO entDiskHistoryDTO;
	/**
	 * Offset of the most recently requested page: reset to 0 for a full reload and advanced by
	 * maxResults for each load-more, so after two load-mores it is 40.
	 */
	private int skipResults;
	private int maxResults = 20;
	/**
	 * Footer row holding the load-more status text and spinner; it is inflated in initUI and
	 * attached to the list in setAdapter.
	 */
	private View load_footview;
	private ProgressBar pull_to_refresh_progress;
	private TextView pull_to_refresh_text;
	/**
	 * True while a load-more request is pending; it is set in onLastItemVisible and cleared in
	 * both onFinsh and onError.
	 */
	private boolean isFreash = false;
	private TextView upload_error_message_text;
	/**是否切换enfile总页面到其他开始总页面*/
	private boolean isBack = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept because initUI and Adapter.getView inflate views later with it.
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.update_list, container, false);
		return view;
	}

	@Override
	protected View getOperatingSlidingMenuView() {
		return findViewById(R.id.operating_button);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initUI must run first, because loadBottomBar and startLoading use the views it looks up.
		initUI();
		loadBottomBar();
		startLoading();
		// The first request uses offset 0, so onFinsh takes the replace-or-empty branch.
		skipResults = 0;
		new EntDiskHistoryAsyncTask(this, Operation.getFileMessageRecord)
				.execute(new BaseParam[] { ParamTool.getPageQueryParam(skipResults, maxResults) });
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void initUI() {
		loading_view = findViewById(R.id.loading_view);
		bottomSelectMenuBar = (SelectMenuBar) findViewById(R.id.bottom_selectMenuBar);
		empty_updatelist_layout = (RelativeLayout) findViewById(R.id.empty_updatelist_layout);
		empty_updatelist_image = (ImageView) findViewById(R.id.empty_updatelist_image);
		load_footview = inflater.inflate(R.layout.load_footview, null);
		pull_to_refresh_text = (TextView) load_footview.findViewById(R.id.pull_to_refresh_text);
		pull_to_refresh_progress = (ProgressBar) load_footview.findViewById(R.id.pull_to_refresh_progress);
		
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistview);
		mPullRefreshListView.setOnRefreshListener(this);
		mPullRefreshListView.setOnLastItemVisibleListener(this);
		if (adapter != null) {
			// 如果adapter不为空即再次进入update_list界面，说明是从其他界面回到update_list界面，清除了footer，所以设此标志为true.
			isBack = true;
		}
	}

	/**
	 * Hides the list behind the loading view until onFinsh or onError calls stopLoading.
	 */
	protected void startLoading() {
		loading_view.setVisibility(View.VISIBLE);
		mPullRefreshListView.setVisibility(View.GONE);
	}

	protected void stopLoading() {
		loading_view.setVisibility(View.GONE);
		mPullRefreshListView.setVisibility(View.VISIBLE);
	}

	protected void loadBottomBar() {
		// Indicators are added in a fixed order: all files (0), upload (1), new folder (2), update
		// list (3). onMenuSelectedChange, initMenuBar and selfUpdate all address the entries by
		// these indexes.
		bottomSelectMenuBar.addView(new IconIndicator(getActivity(), R.layout.endis_indicator, R.drawable.home_icon48, R.string.allfile).getView());

		bottomSelectMenuBar.addView(new IconIndicator(getActivity(), R.layout.endis_indicator, R.drawable.upload_icon48_no_click, R.string.upload)
				.getView());
		bottomSelectMenuBar.addView(new IconIndicator(getActivity(), R.layout.endis_indicator, R.drawable.add_icon48_no_click, R.string.newfloder)
				.getView());
		bottomSelectMenuBar
				.addView(new IconIndicator(getActivity(), R.layout.endis_indicator, R.drawable.update_icon48, R.string.update_list).getView());

		TextView uploadTextView = (TextView) bottomSelectMenuBar.getChildMenuViewAt(1).findViewById(R.id.text);
		TextView newFolderTextView = (TextView) bottomSelectMenuBar.getChildMenuViewAt(2).findViewById(R.id.text);
		// Upload and new folder are greyed out because they are refused on this screen.
		uploadTextView.setTextColor(getResources().getColor(R.color.gonofocus));
		newFolderTextView.setTextColor(getResources().getColor(R.color.gonofocus));

		initMenuBar();
	}

	protected void initMenuBar() {
		// The error badge sits in the upload entry's new_msg view, and index 3 marks this screen's
		// own entry as selected.
		upload_error_message_text = (TextView) bottomSelectMenuBar.getChildMenuViewAt(1).findViewById(R.id.new_msg);
		upload_error_message_text.setBackgroundResource(R.drawable.error_message);
		bottomSelectMenuBar.setCurrentMenu(3);
		bottomSelectMenuBar.setOnMenuSelected(this);
	}

	public void setTextColor(UpdateListHolder updateListHolder, int textColorId, boolean isReaded) {
		// Only the operation text depends on isReaded: it gets textColorId when true and a fixed
		// color otherwise. The other four fields always get textColorId.
		if (isReaded) {
			updateListHolder.updatelist_operation.setTextColor(getResources().getColor(textColorId));
		} else {
			updateListHolder.updatelist_operation.setTextColor(getResources().getColor(R.color.updatelist_operation_text_color));
		}
		updateListHolder.updatelist_username.setTextColor(getResources().getColor(textColorId));
		updateListHolder.updatelist_filename.setTextColor(getResources().getColor(textColorId));
		updateListHolder.date.setTextColor(getResources().getColor(textColorId));
		updateListHolder.size.setTextColor(getResources().getColor(textColorId));

	}

	public String getFileName(EntDiskHistoryDTO shareDiskHistoryDTO) {
		String name = shareDiskHistoryDTO.getName();
		// The name is replaced by the share_folder label only for a folder entry (null fileId)
		// named "share" in any letter case that also equals the adapter's last entry. For example,
		// a last row named "SHARE" with no fileId shows the label. The adapter must already exist.
		if (shareDiskHistoryDTO.getFileId() == null && "share".equalsIgnoreCase(name)
				&& shareDiskHistoryDTO.equals(adapter.shareDiskHistoryDTOs.get(adapter.shareDiskHistoryDTOs.size() - 1))) {
			name = getString(R.string.share_folder);
		}
		return name;
	}

	/**
	 * Returns null for any operation not listed, and RenameFolder and RenameFile share one label.
	 * A null operation string throws NullPointerException at the first equals call.
	 */
	private String getOperationText(String operation) {
		String operationText = null;
		if (operation.equals(Operation.NewFolder.name())) {
			operationText = getString(R.string.newfloder);
		} else if (operation.equals(Operation.NewFile.name())) {
			operationText = getString(R.string.newFile);
		} else if (operation.equals(Operation.RenameFolder.name()) || operation.equals(Operation.RenameFile.name())) {
			operationText = getString(R.string.rename);
		} else if (operation.equals(Operation.Delete.name())) {
			operationText = getString(R.string.delete);
		} else if (operation.equals(Operation.DeletePermanently.name())) {
			operationText = getString(R.string.delete_permanently);
		} else if (operation.equals(Operation.UploadFile.name())) {
			operationText = getString(R.string.upload);
		} else if (operation.equals(Operation.ShareFile.name())) {
			operationText = getString(R.string.share);
		} else if (operation.equals(Operation.Move.name())) {
			operationText = getString(R.string.move);
		} else if (operation.equals(Operation.Lock.name())) {
			operationText = getString(R.string.lock);
		} else if (operation.equals(Operation.RestoreFromRecycle.name())) {
			operationText = getString(R.string.recover);
		} else if (operation.equals(Operation.SetRemark.name())) {
			operationText = getString(R.string.remark);
		}  else if (operation.equals(Operation.EditFile.name())) {
			operationText = getString(R.string.edit_file);
		}
		return operationText;
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh restarts at offset 0, so the result replaces the whole list in onFinsh.
		// isFreash is not set here.
		skipResults = 0;
		pull_to_refresh_text.setText(R.string.pull_to_refresh_pull_label);
		pull_to_refresh_progress.setVisibility(View.VISIBLE);
		new EntDiskHistoryAsyncTask(this, Operation.getFileMessageRecord)
				.execute(new BaseParam[] { ParamTool.getPageQueryParam(skipResults, maxResults) });
	}

	@Override
	public void onMenuSelectedChange(int index, View view) {
		// Indexes 1 and 2 show a toast and restore the selection to 3. Any other index, including
		// 0 and 3 itself, calls backFragment.
		switch (index) {
		case 1:
			Tools.toast(getContext(), R.string.updatelist_cannot_upload);
			bottomSelectMenuBar.setCurrentMenu(3);
			break;
		case 2:
			Tools.toast(getContext(), R.string.updatelist_cannot_newfolder);
			bottomSelectMenuBar.setCurrentMenu(3);
			break;
		default:
			backFragment();
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		super.update(observable, data);
		selfUpdate(observable, data);
	}

	protected void selfUpdate(Observable observable, Object data) {
		// data is cast to a list of ChatEntry, and each entry's visible "SFNew" count is summed. A
		// positive total shows the badge on the update-list entry, zero hides it, and null data
		// leaves it unchanged.
		if (data != null) {
			long count = 0;
			for (ChatEntry chatEntry : ((List<ChatEntry>) data)) {
				count += chatEntry.getVisibleMsgCount("SFNew");
			}
			if (count > 0) {
				bottomSelectMenuBar.getChildMenuViewAt(3).findViewById(R.id.new_msg).setVisibility(View.VISIBLE);
			} else {
				bottomSelectMenuBar.getChildMenuViewAt(3).findViewById(R.id.new_msg).setVisibility(View.GONE);
			}
		}
	}

	private void clearSFMessages() {
		// Skipped when no service is bound; a RemoteException is only logged.
		if (getOatosService() != null) {
			try {
				getOatosService().clearSFMessages();
			} catch (RemoteException e) {
				Log.e(TAG, "", e);
			}
		}
	}

	/**
	 * 获取listview单屏时有多少行
	 */
	private int getLinesOnScreen() {
		// Rows that fit on screen: row 0 is measured with unspecified size specs, the divider
		// height is added, and the list height is integer-divided by the result. For example, an
		// 800 px list with 120 px rows and 2 px dividers gives 800 / 122 = 6. The adapter needs at
		// least one entry, because position 0 is read.
		int listViewHeight = mPullRefreshListView.getRefreshableView().getHeight();
		View listItem = adapter.getView(0, null, mPullRefreshListView.getRefreshableView());
		listItem.measure(0, 0);
		int itemHeight = (listItem.getMeasuredHeight() + mPullRefreshListView.getRefreshableView().getDividerHeight());
		int lines = (int) (listViewHeight / itemHeight);
		return lines;
	}
	
	
	private void setAdapter(){
		// The footer is added before the adapter is set, which ListView required on older platform
		// versions for footers to appear. The false argument makes the footer non-selectable.
		mPullRefreshListView.getRefreshableView().addFooterView(load_footview, null, false);
		mPullRefreshListView.getRefreshableView().setAdapter(adapter);
		mPullRefreshListView.getRefreshableView().setOnItemClickListener(adapter);
	}

	@Override
	public void onLastItemVisible() {
		// The guard prevents a duplicate request while one is pending. The offset advances before
		// the request, so successive pages go 0, 20, 40.
		if (!isFreash) {
			pull_to_refresh_text.setText(R.string.pull_to_refresh_pull_label);
			pull_to_refresh_progress.setVisibility(View.VISIBLE);
			isFreash = true;
			skipResults += maxResults;
			new EntDiskHistoryAsyncTask(this, Operation.getFileMessageRecord)
					.execute(new BaseParam[] { ParamTool.getPageQueryParam(skipResults, maxResults) });
		}
	}

	@Override
	public void onClick(View v) {
		// Only reachable from the empty-state image, whose listener is set while the empty layout
		// is shown. It retries from offset 0.
		skipResults = 0;
		new EntDiskHistoryAsyncTask(this, Operation.getFileMessageRecord)
				.execute(new BaseParam[] { ParamTool.getPageQueryParam(skipResults, maxResults) });
	}
	
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Long... folderIds) {
		if (operation != null) {
			switch (operation) {
			/** 获取文件消息记录 */
			case getFileMessageRecord:
				EntDiskHistoriesDTO entHisDTO = (EntDiskHistoriesDTO) baseDTO;
				// Offset 0 means a full reload; any other offset means a load-more page.
				if (skipResults == 0) {
					if (entHisDTO == null || entHisDTO.getHistories().size() == 0) {
						/*
						 * 初始界面和当前listview上现在没有任何历史信息可以显示
						 */
						empty_updatelist_layout.setVisibility(View.VISIBLE);
						empty_updatelist_image.setOnClickListener(this);
						mPullRefreshListView.setVisibility(View.GONE);
					} else {
						// Pending SF messages are cleared only when there are entries to show.
						clearSFMessages();
						empty_updatelist_layout.setVisibility(View.GONE);
						empty_updatelist_image.setOnClickListener(null);
						mPullRefreshListView.setVisibility(View.VISIBLE);
						if (adapter == null) {
							adapter = new Adapter();
							// The adapter takes the DTO's list object itself, and later load-more
							// pages are appended to that same list.
							adapter.shareDiskHistoryDTOs = entHisDTO.getHistories();
							setAdapter();
						} else {
							adapter.shareDiskHistoryDTOs = entHisDTO.getHistories();
							// isBack means the list view was recreated, so the footer and adapter
							// are attached again before notifying.
							if (isBack) {
								isBack = false;
								setAdapter();
							}
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					// An empty page marks the end: the footer shows get_updatelist_over and loses
					// its spinner. skipResults keeps the advanced offset, so the next scroll to
					// the end asks past it.
					if (entHisDTO == null || entHisDTO.getHistories().size() == 0) {
						pull_to_refresh_text.setText(R.string.get_updatelist_over);
						pull_to_refresh_progress.setVisibility(View.GONE);
						// For example, with 5 rows and 6 lines fitting on screen, the footer is
						// hidden.
						if (adapter != null && adapter.getCount() < getLinesOnScreen()) {
							// 适配器数量不满一屏时隐藏footer
							load_footview.setVisibility(View.GONE);
						}
					} else {
						load_footview.setVisibility(View.VISIBLE);
						pull_to_refresh_text.setText(R.string.pull_to_refresh_pull_label);
						pull_to_refresh_progress.setVisibility(View.VISIBLE);
						List<EntDiskHistoryDTO> shareDiskHistoryDTOs = entHisDTO.getHistories();
						if (adapter == null) {
							adapter = new Adapter();
							// A new adapter starts with an empty list, so here the page becomes
							// its only content.
							setAdapter();
						} else {
							if (isBack) {
								isBack = false;
								setAdapter();
							}
						}
						adapter.shareDiskHistoryDTOs.addAll(shareDiskHistoryDTOs);
						adapter.notifyDataSetChanged();
					}
				}
				// Shared tail for every branch: it ends the pull indicator, swaps the loading view
				// for the list and releases the load-more guard.
				mPullRefreshListView.onRefreshComplete();
				stopLoading();
				isFreash = false;
				break;
			}
		}
	}
	

	@Override
	public void onError(BaseDTO baseDTO, Operation operation, Long... folderIds) {
		// Errors for other operations are ignored.
		if(Operation.getFileMessageRecord == operation){
			Tools.toast(getContext(), ErrorCenter.OatosError.getErrorToast(baseDTO.getError()));
			if (isFreash) {
				pull_to_refresh_text.setText(R.string.get_updatelist_faile);
				pull_to_refresh_progress.setVisibility(View.GONE);
				// For example, a failed load-more at offset 40 steps back to 20, so the next
				// scroll to the end requests 40 again; Math.max keeps the offset from going below
				// 0.
				skipResults = Math.max(0, skipResults - maxResults);
			}
			// The guard is cleared on failure too, so scrolling to the end can try the same page
			// again; a failed load-more moves skipResults back to that page.
			isFreash = false;
			mPullRefreshListView.onRefreshComplete();
			stopLoading();
		}
	}
	

	/**
	 * update_list界面的文件夹或文件的详细信息item
	 */
	private class UpdateListHolder {
		private TextView updatelist_username;
		private TextView updatelist_operation;
		private TextView updatelist_filename;
		private ImageView icon;
		private TextView date;
		private TextView size;

	}
	

	/**
	 * update_list界面的文件夹或文件的详细信息
	 * 
	 */
	private class Adapter extends BaseAdapter implements AdapterView.OnItemClickListener {

		/**
		 * Starts empty; a full reload replaces the list object, and load-more appends to it.
		 */
		List<EntDiskHistoryDTO> shareDiskHistoryDTOs = new ArrayList<EntDiskHistoryDTO>();

		@Override
		public int getCount() {
			return shareDiskHistoryDTOs.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null only when the list is empty; getView and onItemClick both check for
			// that.
			return shareDiskHistoryDTOs.size() == 0 ? null : shareDiskHistoryDTOs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			UpdateListHolder updateListHolder;
			// Holder pattern: the looked-up child views are stored as the row's tag, so recycled
			// rows skip findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.update_list_item, null);
				updateListHolder = new UpdateListHolder();
				updateListHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
				updateListHolder.updatelist_username = (TextView) convertView.findViewById(R.id.updatelist_username);
				updateListHolder.updatelist_operation = (TextView) convertView.findViewById(R.id.updatelist_operation);
				updateListHolder.updatelist_filename = (TextView) convertView.findViewById(R.id.updatelist_filename);
				updateListHolder.date = (TextView) convertView.findViewById(R.id.item_date);
				updateListHolder.size = (TextView) convertView.findViewById(R.id.item_size);

				convertView.setTag(updateListHolder);
			} else {
				updateListHolder = (UpdateListHolder) convertView.getTag();
			}
			EntDiskHistoryDTO shareDiskHistoryDTO = (EntDiskHistoryDTO) getItem(position);
			if (shareDiskHistoryDTO != null) {
				// A null fileId marks a folder, which gets the folder icon, a folder suffix after
				// its name and an empty size. A file gets an icon chosen from Tools.fileType of
				// its name.
				if (shareDiskHistoryDTO.getFileId() == null) {
					updateListHolder.icon.setImageResource(R.drawable.folder_icon48);
					updateListHolder.updatelist_filename.setText(getFileName(shareDiskHistoryDTO) + " " + getString(R.string.folder));
					updateListHolder.size.setText("");
				} else {
					updateListHolder.icon.setImageDrawable(OatosTools.getFileTypeIcon(getActivity(),
							Tools.fileType(shareDiskHistoryDTO.getName())));
					updateListHolder.updatelist_filename.setText(getFileName(shareDiskHistoryDTO));
				}
				updateListHolder.updatelist_username.setText(shareDiskHistoryDTO.getUserName());
				updateListHolder.updatelist_operation.setText(getOperationText(shareDiskHistoryDTO.getOperation()));
				// The formatted update time is prefixed with the update_in label.
				updateListHolder.date.setText(getString(R.string.update_in) + DateUtil.dateFormart(shareDiskHistoryDTO.getUpdateTime()));
			}

			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The click position is treated as one ahead of the adapter index, so a click at
			// position 1 opens entry 0.
			Object obj = getItem(position - 1);
			if (obj != null) {
				Bundle bundle = new Bundle();
				entDiskHistoryDTO = ((EntDiskHistoryDTO) obj);
				// The same entry is stored under both keys, and key_form tells the target fragment
				// it was opened from this list.
				bundle.putSerializable("filedto", entDiskHistoryDTO);
				bundle.putSerializable("imageList", entDiskHistoryDTO);
				bundle.putShort("key_form", FragmentConst.FORM_UPDATELIST);
				loadFragment(OperatFileFragment.class, bundle);
				// isBack is set so that when this screen is shown again, its rebuilt list view
				// gets the footer and adapter attached once more.
				isBack = true;
			}
		}

	}

}
