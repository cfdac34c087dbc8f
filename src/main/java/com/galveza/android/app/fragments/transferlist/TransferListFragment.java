/*
 * Shows the current user's transfer queue in two tabs, uploads (tab 0) and downloads (tab 1), each
 * split into an in-progress list and a finished list read from TransportProvider. Loads are posted
 * to mHandler as TransferRunnable, which packs both lists into one message. handleMsg puts the
 * lists into the two adapters, or, when the fragment is not resumed, the last message is parked in
 * what/obj/arg1 until onResume. While resumed, a ContentObserver on the transport content URI
 * schedules throttled refreshes, and its flag holds them off while a tab-switch reload is pending.
 * Row buttons send control codes to the background upload or download services, and finished rows
 * open the local file or fall back to streaming or downloading it.
 */
package com.galveza.android.app.fragments.transferlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFileDTO;
import com.selrolin.oatos.dto.param.tel.TelContactItem;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctask.UserAsyncTask;
import com.galveza.android.app.download.OatosBackgroundDownLoadService;
import com.galveza.android.app.fragments.DownLoadFileFragment;
import com.galveza.android.app.fragments.backup.BackUpAddressBookFragment;
import com.galveza.android.app.fragments.backup.BackUpFragment;
import com.galveza.android.app.fragments.index.MainFragment;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.OatosTools;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.app.upload.OatosBackgroundUpoadService;
import com.galveza.android.background.download.BackgroundDownLoadService;
import com.galveza.android.background.upload.BackgroundUpoadService;
import com.galveza.android.business.moudle.PerImageListDTO;
import com.galveza.android.business.moudle.TransportDTO;
import com.galveza.android.business.provider.TransportProvider;
import com.galveza.android.file.QYFileStore;
import com.galveza.android.filesys.QYFile;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.provider.module.TransportPad;
import com.galveza.android.support.FileSupport;
import com.galveza.android.tools.Tools;
import com.galveza.android.widget.IconIndicator;
import com.galveza.android.widget.SelectMenuBar;
import com.galveza.status.constant.Operation;
import com.galveza.util.DateUtil;
import com.galveza.util.FileUtil;
import com.galveza.util.JSON;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import com.galveza.task.TaskStatus;
import com.galveza.android.app.fragments.FragmentConst;

/**
 * 传输列表，负责已完成、失败、正在传输文件列表的更新
 * 
 */
@SuppressLint("HandlerLeak")
public class TransferListFragment extends MainFragment implements
		View.OnClickListener, AsyncTaskListener {
	/** 已完成列表显示列表 */
	private ListView finish_listview;
	/** 传输列表显示列表 */
	private ListView transfer_listview;
	/**
	 * Header above the in-progress list; tapping it expands or collapses that list, and showTitle
	 * writes the row count into it.
	 */
	private TextView doing_task_title;
	private TextView finish_task_title;
	/**
	 * Tapping this offers to drop every unfinished and failed task of the current tab;
	 * finish_task_clear does the same for finished tasks.
	 */
	private TextView doing_task_cancel;
	private TextView finish_task_clear;
	/**
	 * Arrows beside the two headers; showExpandImage points them right when the list below is
	 * collapsed and down when it is shown.
	 */
	private ImageView doing_task_expand_image;
	private ImageView finish_task_expand_image;
	/**
	 * Tab bar filled in loadTopBar, index 0 for uploads and 1 for downloads.
	 */
	private SelectMenuBar topSelectMenuBar;
	/** 显示正在传输或下载的内容 */
	private TransferAdapter transferAdapter;
	/** 显示完成传输或下载的内容 */
	private FinishAdapter finishAdapter;
	/**
	 * Current tab, 0 for uploads and 1 for downloads, starting at 0. Queries use selectId + 1 as
	 * the column id, and the clear dialogs use 2 - selectId as the transport type.
	 */
	private int selectId;
	/** 返回按钮 */
	private Button return_button;
	/**
	 * Kept from onCreateView so both adapters can inflate their rows.
	 */
	private LayoutInflater inflater;
	/**
	 * loading_view and list_layout are shown in turn by startLoading and stopLoading, never both
	 * at once.
	 */
	private View loading_view;
	private View list_layout;
	/**
	 * Backup banners in the in-progress section: backup_image appears when unfinished image
	 * backups exist, backup_addressbook while the address book backup status is "tasking". Tapping
	 * either opens the matching backup screen.
	 */
	private View backup_image;
	private View backup_addressbook;
	/**
	 * Created in onCreateView and registered only between onResume and onPause.
	 */
	private TransferObserver transferObserver;
	/**
	 * Time of the last content change TransferObserver accepted, so that at most one refresh is
	 * scheduled per second.
	 */
	private long lastTime;

	/**
	 * Message parked while the fragment is not resumed, with obj and arg1 below; -1 means nothing
	 * is pending. Only one slot exists, so a later message overwrites an earlier one.
	 */
	private int what = -1;

	private Object obj;
	private int arg1;

	/**
	 * Created in initUI; every list query and status clear goes through it, with the enterprise
	 * and user ids from UserPreferences.
	 */
	private TransportProvider transportProvider;

	/** 数据接收者，未处于resumed状态时暂存消息 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Created with no Looper argument, so it is bound to the thread that constructs this
		// fragment, and runnables posted to it, including the database queries in
		// TransferRunnable, run on that thread.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Delivers at once only while resumed, since handleMsg changes views and adapters;
			// otherwise the fields hold the message for onResume to replay.
			if (isResumed()) {
				handleMsg(msg.what, msg.obj, msg.arg1);
			} else {
				what = msg.what;
				obj = msg.obj;
				arg1 = msg.arg1;
			}

		}
	};

	/**
	 * Reads the phone's contacts and starts a UserAsyncTask with Operation.addTelContacts carrying
	 * them; its outcome comes back to onFinsh or onError on this fragment.
	 */
	Runnable getContactsRunnable = new Runnable() {

		@Override
		public void run() {
			ArrayList<TelContactItem> contactsList = BackUpAddressBookFragment
					.getPhoneContacts(getContentResolver());
			new UserAsyncTask(TransferListFragment.this,
					Operation.addTelContacts)
					.execute(ParamTool.getAddTelContactsParam(contactsList));
		}
	};

	/**
	 * For what 0 and 1, obj is the Object[2] built by TransferRunnable: index 0 is the unfinished
	 * list and index 1 the finished list. For what 2, only the count in arg1 is used.
	 */
	@SuppressWarnings("unchecked")
	private void handleMsg(int what, Object obj, int arg1) {
		switch (what) {
		// First load: each list is set before its adapter is attached to its list view, and the
		// titles are written with the upload strings.
		case 0:
			// 显示正在传输或下载与已完成或失败列表的文字信息
			finishAdapter.finishDTOs = (List<TransportDTO>) ((Object[]) obj)[1];
			finish_listview.setAdapter(finishAdapter);

			transferAdapter.transferDTOs = (List<TransportDTO>) ((Object[]) obj)[0];
			transfer_listview.setAdapter(transferAdapter);
			showTitle(0);

			showExpandImage();

			break;
		// arg1 is the tab the lists were queried for. If the user has switched tabs since,
		// selectId differs and the lists are dropped; for example, a refresh queried on tab 0 that
		// lands after a switch to tab 1 is ignored.
		case 1:
			// 刷新列表显示
			if (selectId == arg1) {
				transferAdapter.transferDTOs = (List<TransportDTO>) ((Object[]) obj)[0];
				transferAdapter.notifyDataSetChanged();
				
				finishAdapter.finishDTOs = (List<TransportDTO>) ((Object[]) obj)[1];
				finishAdapter.notifyDataSetChanged();

				// Turns back on the observer refreshes that loadTopBar turned off for the tab
				// switch.
				transferObserver.flag = true;

				showTitle(selectId);
			}

			break;
		// arg1 is the unfinished image backup count from BackupRunnable; any positive count shows
		// the banner and zero hides it.
		case 2:
			if (arg1 > 0)
				backup_image.setVisibility(View.VISIBLE);
			else
				backup_image.setVisibility(View.GONE);
			break;

		}

		// Runs for every message type, including a dropped stale refresh, so the loading view is
		// hidden after any delivery.
		stopLoading();
	}

	/**
	 * 显示标题
	 * 
	 * @param currentId
	 */
	private void showTitle(int currentId) {
		// Each title string is a format pattern filled with a row count; for example, 3
		// in-progress rows fill the uploading or downloading pattern with 3. currentId 0 picks the
		// upload strings and any other value picks the download strings.
		String doing_title = String.format(
				currentId == 0 ? getString(R.string.uploading_task)
						: getString(R.string.downloading_task),
				transferAdapter.transferDTOs.size());
		String finish_title = String.format(
				currentId == 0 ? getString(R.string.uploaded_task)
						: getString(R.string.downloaded_task),
				finishAdapter.finishDTOs.size());
		doing_task_title.setText(doing_title);
		finish_task_title.setText(finish_title);
	}

	private void showExpandImage() {
		if (transfer_listview.getVisibility() == View.GONE) {
			doing_task_expand_image.setImageResource(R.drawable.transfer_right);
		} else {
			doing_task_expand_image.setImageResource(R.drawable.transfer_down);
		}

		if (finish_listview.getVisibility() == View.GONE) {
			finish_task_expand_image
					.setImageResource(R.drawable.transfer_right);
		} else {
			finish_task_expand_image.setImageResource(R.drawable.transfer_down);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		// getHandler comes from MainFragment; the observer's onChange is delivered on that
		// handler.
		transferObserver = new TransferObserver(getHandler());
		return inflater.inflate(R.layout.transfer_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initUI must run first, because loadTopBar and setAdapter use the views and the
		// transportProvider it sets.
		initUI();
		loadTopBar();
		setAdapter();
	}

	@Override
	protected void setCurMenuStatus() {
		// Only when the fragment was opened with a "position" argument does the bottom bar select
		// that index, before the base class does its own handling.
		if (getArguments() != null) {
			if (getArguments().containsKey("position")) {
				int position = getArguments().getInt("position");
				bottomSelectMenuBar.setCurrentMenu(position);
			}
		}
		super.setCurMenuStatus();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Registered with notifyForDescendants true, so a change to any URI under the transport
		// content URI counts. It is unregistered in onPause, so changes made while paused schedule
		// no refresh.
		getContentResolver().registerContentObserver(
				TransportPad.Transport.CONTENT_URI, true, transferObserver);
		if (what != -1) {
			// Replays the message that arrived while the fragment was not resumed, then clears the
			// slot.
			handleMsg(what, obj, arg1);
			what = -1;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		getContentResolver().unregisterContentObserver(transferObserver);
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		// Must exist before BackupRunnable starts below and before setAdapter posts the first
		// query.
		transportProvider = new TransportProvider(getContext());

		topSelectMenuBar = (SelectMenuBar) findViewById(R.id.top_selectMenuBar);
		transfer_listview = (ListView) findViewById(R.id.transfer_listview);
		finish_listview = (ListView) findViewById(R.id.finish_listview);
		loading_view = findViewById(R.id.loading_view);
		list_layout = findViewById(R.id.list_layout);
		doing_task_title = (TextView) findViewById(R.id.doing_task_title);
		doing_task_title.setOnClickListener(this);
		finish_task_title = (TextView) findViewById(R.id.finish_task_title);
		finish_task_title.setOnClickListener(this);
		doing_task_cancel = (TextView) findViewById(R.id.doing_task_cancel);
		doing_task_cancel.setOnClickListener(this);
		finish_task_clear = (TextView) findViewById(R.id.finish_task_clear);
		finish_task_clear.setOnClickListener(this);
		backup_image = findViewById(R.id.backup_image);
		backup_image.setOnClickListener(this);
		
		backup_addressbook = findViewById(R.id.backup_addressbook);
		backup_addressbook.setOnClickListener(this);
		
		doing_task_expand_image = (ImageView) findViewById(R.id.doing_task_expand_image);
		finish_task_expand_image = (ImageView) findViewById(R.id.finish_task_expand_image);
		return_button = (Button) findViewById(R.id.return_button);
		return_button.setOnClickListener(this);

		// Counts unfinished image backups on a separate thread; the result comes back as message
		// 2.
		new Thread(new BackupRunnable()).start();
		tipBackupAddressBook();
	}

	/**
	 * 正在备份通讯录时显示提示
	 */
	private void tipBackupAddressBook() {
		String status = SysPreferences.getBackupAddressBookStatus();
		// Any status other than "tasking", including null, hides the tip.
		if ("tasking".equals(status)) {
			backup_addressbook.setVisibility(View.VISIBLE);
		}else{
			backup_addressbook.setVisibility(View.GONE);
		}
	}

	/**
	 * 分页多列表导航
	 */
	private void loadTopBar() {
		// Added in this order, so index 0 is the upload tab and index 1 the download tab, matching
		// selectId.
		topSelectMenuBar.addView(new IconIndicator(getActivity(),
				R.layout.top_tab_item, R.drawable.top_tab, R.string.upload_list)
				.getView());
		topSelectMenuBar
				.addView(new IconIndicator(getActivity(), R.layout.top_tab_item,
						R.drawable.top_tab, R.string.download_list).getView());
		topSelectMenuBar.setCurrentMenu(selectId);
		topSelectMenuBar
				.setOnMenuSelected(new SelectMenuBar.OnMenuSelectedChange() {
					@Override
					public void onMenuSelectedChange(int selectID, View v) {
						// Reselecting the current tab does nothing.
						if (selectId != selectID) {
							// Only ids 0 and 1 change selectId; the reload below still runs for
							// any other id.
							switch (selectID) {
							case 0:
								selectId = 0;
								break;
							case 1:
								selectId = 1;
								break;
							}

							// Turns off observer refreshes until handleMsg case 1 turns them back
							// on, so no new refresh is scheduled while the reload for the new tab
							// is pending.
							transferObserver.flag = false;
							startLoading();
							// The queries run when the handler reaches this runnable. what 1 makes
							// handleMsg update the adapters' lists instead of attaching the
							// adapters.
							mHandler.post(new TransferRunnable(1));
						}
					}
				});
	}

	private void startLoading() {
		loading_view.setVisibility(View.VISIBLE);
		list_layout.setVisibility(View.GONE);
	}

	private void stopLoading() {
		loading_view.setVisibility(View.GONE);
		list_layout.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置adapter，并通过mHandler加载显示
	 */
	private void setAdapter() {
		// Both adapters start with empty lists, so the cancel and clear buttons find zero rows
		// until the first load arrives.
		transferAdapter = new TransferAdapter();
		finishAdapter = new FinishAdapter();
		finish_listview.setOnItemClickListener(finishAdapter);

		startLoading();
		// what 0 makes handleMsg attach the adapters to the list views.
		mHandler.post(new TransferRunnable(0));
	}

	/**
	 * columnId is selectId + 1: 1 returns the current user's upload list, 2 the download list, and
	 * any other value returns null.
	 */
	private List<TransportDTO> getDataList(int columnId) {
		List<TransportDTO> unFinishList = null;

		switch (columnId) {
		case 1:
			unFinishList = transportProvider.getUploadListALL(
					UserPreferences.getEnterpriseId(),
					UserPreferences.getUserId(), 0, 0);
			break;
		case 2:
			unFinishList = transportProvider.getDownloadListALL(
					UserPreferences.getEnterpriseId(),
					UserPreferences.getUserId(), 0, 0);
			break;
		}

		return unFinishList;
	}

	/**
	 * Finished rows for column 1 are read under type 2 and for column 2 under type 1, the same
	 * numbers that 2 - selectId gives in the clear dialogs; other column ids return null.
	 */
	private List<TransportDTO> getFinishList(int columnId) {
		List<TransportDTO> finishList = null;

		switch (columnId) {
		case 1:
			finishList = transportProvider.getTransportDTOList(
					UserPreferences.getEnterpriseId(),
					UserPreferences.getUserId(), 2L,
					"finish");
			break;
		case 2:
			finishList = transportProvider.getTransportDTOList(
					UserPreferences.getEnterpriseId(),
					UserPreferences.getUserId(), 1L,
					"finish");

			break;

		}

		return finishList;
	}

	/**
	 * Merges bursts of changes to transport rows into a few delayed list refreshes.
	 */
	private class TransferObserver extends ContentObserver {

		/**
		 * False while a tab-switch reload is pending; handleMsg case 1 sets it back to true.
		 */
		private boolean flag = true;

		public TransferObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);

			// Accepts a change only if a second has passed since the last accepted one, then
			// schedules the refresh one second later. For example, changes at 0 ms, 400 ms and
			// 1300 ms schedule refreshes at 1000 ms and 2300 ms; the 400 ms change is still shown
			// because the query at 1000 ms reads the data as it is then.
			if (flag && (System.currentTimeMillis() - lastTime) >= 1000) {
				lastTime = System.currentTimeMillis();
				mHandler.postDelayed(new TransferRunnable(1), 1000);
			}
		}

	}

	/**
	 * 查询当前标签的未完成和已完成列表，并发送给mHandler显示
	 * 
	 */
	private class TransferRunnable implements Runnable {

		/**
		 * Becomes message.what: 0 for the first load, 1 for later refreshes.
		 */
		private int type;

		public TransferRunnable(int type) {
			this.type = type;
		}

		@Override
		public void run() {
			Message message = new Message();
			// The tab is read when the runnable runs, not when it is posted, and travels in arg1,
			// so handleMsg can tell whether the user switched tabs before delivery.
			message.arg1 = selectId;
			Object[] arr = new Object[2];
			arr[0] = getDataList(selectId + 1);
			arr[1] = getFinishList(selectId + 1);
			message.obj = arr;
			message.what = type;
			// Sent back through the same handler, so handleMsg runs as a later message, after any
			// runnables already queued ahead of it.
			mHandler.sendMessage(message);
		}

	}

	private class BackupRunnable implements Runnable {

		@Override
		public void run() {
			// Runs on its own thread, then hands the count to mHandler so the banner is changed on
			// the handler's thread.
			Message message = mHandler.obtainMessage(2);
			int imageUnFinish = transportProvider.getBackImageUnFinish(
					UserPreferences.getEnterpriseId(),
					UserPreferences.getUserId());
			message.arg1 = imageUnFinish;
			mHandler.sendMessage(message);
		}

	}

	@Override
	protected void clearFragmentStack() {
		// Pops back to and including the first back stack entry, emptying the whole stack before a
		// backup screen is loaded; with an empty stack nothing is popped.
		FragmentManager fm = getActivity().getSupportFragmentManager();
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack(fm.getBackStackEntryAt(0).getId(),
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button: // 返回到主界面
			backFragment();
			break;
		// Expanding the in-progress list checks both backup banners again; collapsing hides them
		// along with the list.
		case R.id.doing_task_title:
			if (transfer_listview.getVisibility() == View.GONE) {
				transfer_listview.setVisibility(View.VISIBLE);
				new Thread(new BackupRunnable()).start();
				tipBackupAddressBook();
			} else {
				transfer_listview.setVisibility(View.GONE);
				backup_image.setVisibility(View.GONE);
				backup_addressbook.setVisibility(View.GONE);
			}
			showExpandImage();
			break;
		case R.id.doing_task_cancel:
			// The dialog is offered only when the current tab has in-progress rows.
			if (transferAdapter.transferDTOs.size() > 0) {
				final AlertButtonDialog canelDialog = new AlertButtonDialog(
						getContext(), getString(R.string.cancel_all),
						getString(R.string.cancel_tasks_content));

				canelDialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
							@Override
							public void onClick() {
								canelDialog.dismiss();
								// Clears both the error and the unFinish statuses for transport
								// type 2 - selectId, that is 2 on the upload tab and 1 on the
								// download tab, then tells the matching background service that
								// its tasks changed.
								transportProvider.clearAllStatus(
										UserPreferences.getEnterpriseId(),
										UserPreferences.getUserId(),
										"error",
										2 - selectId);
								transportProvider.clearAllStatus(
										UserPreferences.getEnterpriseId(),
										UserPreferences.getUserId(),
										"unFinish",
										2 - selectId);

								if (selectId == 0) {
									BackgroundUpoadService
											.backgroundUploadTaskChange(getContext());
								} else if (selectId == 1) {
									BackgroundDownLoadService
											.backgroundDownloadTaskChange(getContext());
								}
								// The adapter's list is not reloaded here; new rows arrive only
								// with a later refresh message.
								transferAdapter.notifyDataSetChanged();
								backup_image.setVisibility(View.GONE);
							}
						});
				canelDialog.show();

			}

			break;
		case R.id.backup_image:
			clearFragmentStack();
			loadFragment(BackUpFragment.class);
			break;
		case R.id.backup_addressbook:
			clearFragmentStack();
			loadFragment(BackUpAddressBookFragment.class);
			break;
		case R.id.finish_task_title:
			if (finish_listview.getVisibility() == View.GONE) {
				finish_listview.setVisibility(View.VISIBLE);
			} else {
				finish_listview.setVisibility(View.GONE);
			}
			showExpandImage();
			break;
		case R.id.finish_task_clear:
			// Same flow for finished rows: status "finish" is cleared for type 2 - selectId and
			// the matching service is told.
			if (finishAdapter.finishDTOs.size() > 0) {
				final AlertButtonDialog clearDialog = new AlertButtonDialog(
						getContext(), getString(R.string.clear_all),
						getString(R.string.clear_list_content));
				clearDialog
						.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

							@Override
							public void onClick() {
								clearDialog.dismiss();
								transportProvider.clearAllStatus(
										UserPreferences.getEnterpriseId(),
										UserPreferences.getUserId(),
										"finish", 2 - selectId);
								if (selectId == 0) {
									BackgroundUpoadService
											.backgroundUploadTaskChange(getContext());
								} else if (selectId == 1) {
									BackgroundDownLoadService
											.backgroundDownloadTaskChange(getContext());
								}
								finishAdapter.notifyDataSetChanged();
							}
						});
				clearDialog.show();

			}

			break;
		}
	}

	/**
	 * 
	 * 文件打开
	 * 
	 */
	private void openFile(String targetPath, String fileParentPath,
			PersonalFileDTO dto) {
		// Picks a viewer by FileSupport's category for the path: 1 opens the image viewer with the
		// finished list's images, 2 and 3 the PDF viewer, 4 the media player, 5 text and 6 HTML;
		// any other category shows a toast.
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
			OatosTools.openMedia(getContext(), (short) 2, dto, null,
					targetPath);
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

	/**
	 * Wifi下载提示框
	 * 
	 * @param perFileDTO
	 */
	private void showCloseWifiDialog(final PersonalFileDTO perFileDTO) {
		// With no active network, it only shows a toast and returns.
		ConnectivityManager cm = (ConnectivityManager) getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		String typeName = null;
		if (info == null) {
			Tools.toast(getContext(), R.string.check_network_connect);
			return;
		} else {
			typeName = info.getTypeName();
		}
		// Asks first only when the active network is not Wi-Fi and the Wi-Fi-only preference is
		// on, which it is by default.
		if (!"wifi".equalsIgnoreCase(typeName)
				&& UserPreferences.getBoolean(
						"key_only_wifi_upload_download", true)) {
			final AlertButtonDialog dialog = new AlertButtonDialog(getContext(),
					getString(R.string.favorite),
					getString(R.string.is_download_to_local));

			dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {

				@Override
				public void onClick() {
					dialog.dismiss();
					// Confirming turns the Wi-Fi-only preference off for good, so later calls skip
					// this dialog.
					UserPreferences
							.putBoolean(
									"key_only_wifi_upload_download",
									false);

					// Category 4 media opens at once with no local path; every other type goes to
					// the download screen.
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

	/**
	 * 下载
	 * 
	 * @param entFileDTO
	 */
	private void downLoadFile(PersonalFileDTO entFileDTO) {
		// Hands the file, its parent path and the finished list's images to DownLoadFileFragment,
		// with a null permission entry.
		Bundle args = new Bundle();
		args.putShort("key_form", FragmentConst.FORM_USERDISK);
		args.putSerializable("filedto", entFileDTO);
		args.putString("fileParentPath", OatosTools.getOperateRouteParentPath(
				getContext(), entFileDTO.getPath()));
		args.putSerializable("imageList", getDownloadImageList());
		args.putSerializable("permissiondto", null);
		loadFragment(DownLoadFileFragment.class, args);
	}

	/**
	 * 获取下载图片列表
	 * 
	 * @return
	 */
	private PerImageListDTO getDownloadImageList() {
		// Builds the image list from finished rows whose names are images, in list order. The JSON
		// comes from server_dto on the upload tab and from tag on the download tab; rows where
		// that field is null are skipped.
		PerImageListDTO perImageListDTO = new PerImageListDTO();
		for (TransportDTO downLoadListDTO : finishAdapter.finishDTOs) {
			if (FileSupport.getSupportFile(downLoadListDTO.getName()) == 1) {
				String objStr = null;
				if (selectId == 0) {
					objStr = downLoadListDTO.getServer_dto();
				} else {
					objStr = downLoadListDTO.getTag();
				}

				if (objStr != null)
					perImageListDTO.getPerImageList().add(
							JSON.fromJsonAsObject(objStr, PersonalFileDTO.class));
			}

		}

		return perImageListDTO;
	}

	/**
	 * 已完成列表的适配器，点击条目打开文件
	 */
	private class FinishAdapter extends BaseAdapter implements
			AdapterView.OnItemClickListener {

		/**
		 * Replaced as a whole by handleMsg; it starts empty, so the count is zero before the first
		 * load.
		 */
		private List<TransportDTO> finishDTOs = new ArrayList<TransportDTO>();

		@Override
		public int getCount() {
			return finishDTOs.size();
		}

		@Override
		public Object getItem(int position) {
			return finishDTOs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FinishListNewHolder finishHolder = null;
			// Reuses a recycled row and its cached views when one is passed in, and inflates only
			// for new rows.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.favrites_files_item,
						null);
				finishHolder = new FinishListNewHolder();
				finishHolder.icon = (ImageView) convertView
						.findViewById(R.id.icon);
				finishHolder.item_name = (TextView) convertView
						.findViewById(R.id.item_name);
				finishHolder.item_path = (TextView) convertView
						.findViewById(R.id.item_path);
				finishHolder.right_expand = (ImageView) convertView
						.findViewById(R.id.right_expand);

				convertView.setTag(finishHolder);
			} else {
				finishHolder = (FinishListNewHolder) convertView.getTag();
			}
			TransportDTO downLoadListDTO = (TransportDTO) getItem(position);
			// getContext is null once the fragment is detached; the row is then returned without
			// new data.
			if (downLoadListDTO != null && getContext() != null) {
				finishHolder.icon.setImageDrawable(OatosTools
						.getFileTypeIcon(getContext(), Tools.fileType(downLoadListDTO
								.getName())));
				finishHolder.item_name.setText(downLoadListDTO.getName());
				// Rows with a server record are parsed from its JSON; on the upload tab the path
				// line shows the destination folder.
				if (downLoadListDTO.getServer_dto() != null) {
					PersonalFileDTO serverDTO = JSON
							.fromJsonAsObject(downLoadListDTO.getServer_dto(),
									PersonalFileDTO.class);

					if (serverDTO != null) {
						if (selectId == 0) {
							finishHolder.item_path.setVisibility(View.VISIBLE);
							finishHolder.item_path.setText(getString(R.string.upload_to) + serverDTO.getPath());

						}

					}
				} else {

					// Rows without a server record show the local file's modified date and its
					// size, a download's where the download put it. The local name falls back to
					// the row name when there is no guid.
					String filePath = null;
					if (downLoadListDTO.getGuid() == null) {
						filePath = downLoadListDTO.getName();
						finishHolder.item_path.setVisibility(View.GONE);
					} else {
						switch (FileSupport.getSupportFile(downLoadListDTO.getGuid())) {
						case 3:
							/** 将文件名中的后缀改成.pdf，.doc改成.pdf **/
							filePath = Tools.convertToPDF(downLoadListDTO.getGuid());
							break;
						default:
							filePath = downLoadListDTO.getGuid();
							break;
						}
						finishHolder.item_path.setVisibility(View.VISIBLE);

					}

					// On the download tab the file comes from OatosTools for the row; on the
					// upload tab it comes from the user's personal file store under filePath.
					// java.io.File reports 0 for both date and size when the file does not exist.
					java.io.File file = selectId == 1 ? OatosTools.getDownloadedFile(downLoadListDTO)
							: new QYFileStore().getPersonalFile(UserPreferences.getEnterpriseId(),
									UserPreferences.getUserId(), filePath).getNativeFile();
					finishHolder.item_path.setText(DateUtil
							.dateFormart(new Date((file.lastModified())))
							+ ", "
							+ FileUtil.byteToMG(file.length(), FileUtil.FileUnit.Bytes));
				}

				finishHolder.right_expand.setVisibility(View.GONE);
			}
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The file record comes from server_dto on the upload tab and from tag on the download
			// tab; a row without it shows a toast, and an unsupported type shows another.
			PersonalFileDTO perFileDTO = null;
			if (selectId == 0) {
				String server_dto_str = ((TransportDTO) getItem(position))
						.getServer_dto();
				if (server_dto_str != null)
					perFileDTO = JSON.fromJsonAsObject(
							server_dto_str, PersonalFileDTO.class);
			} else {
				String transport_tag = ((TransportDTO) getItem(position))
						.getTag();
				if (transport_tag != null)
					perFileDTO = JSON.fromJsonAsObject(
							transport_tag, PersonalFileDTO.class);
			}
			if (perFileDTO == null) {
				Tools.toast(getActivity(), R.string.into_recently_uploaded);
				return;
			} else if (!FileSupport.supportFile(perFileDTO.getGuid())) {
				Tools.toast(getActivity(), R.string.non_suport_file);
				return;
			}

			QYFile file = null;
			// Looks for a local copy, under the PDF-converted name for category 3. An existing
			// copy is opened; otherwise showCloseWifiDialog decides whether to stream or download
			// it.
			switch (FileSupport.getSupportFile(perFileDTO.getGuid())) {
			case 3:
				/** 将文件名中的后缀改成.pdf，.doc改成.pdf **/
				file = new QYFileStore().getPersonalFile(
						UserPreferences.getEnterpriseId(),
						UserPreferences.getUserId(),
						Tools.convertToPDF(perFileDTO.getGuid()));
				if (file != null && file.exists()) {
					openFile(file.getPath(), OatosTools
							.getOperateRouteParentPath(getContext(),
									perFileDTO.getPath()), perFileDTO);
				} else {
					showCloseWifiDialog(perFileDTO);
				}

				break;
			default:
				file = new QYFileStore()
						.getPersonalFile(
								UserPreferences.getEnterpriseId(),
								UserPreferences.getUserId(),
								perFileDTO.getGuid());
				if (file != null && file.exists()) {
					openFile(file.getPath(), OatosTools
							.getOperateRouteParentPath(getContext(),
									perFileDTO.getPath()), perFileDTO);
				} else {
					showCloseWifiDialog(perFileDTO);
				}

			}

		}

	}

	private class TransferAdapter extends BaseAdapter implements
			View.OnClickListener {
		private List<TransportDTO> transferDTOs = new ArrayList<TransportDTO>();

		@Override
		public int getCount() {
			return transferDTOs.size();
		}

		@Override
		public Object getItem(int position) {
			return transferDTOs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			UploadListNewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.upload_list_new_item,
						null);
				holder = new UploadListNewHolder();
				holder.fileTypeIcon = (ImageView) convertView
						.findViewById(R.id.fileTypeIcon);
				holder.uploadErrorIcon = (ImageView) convertView
						.findViewById(R.id.uploadErrorIcon);
				holder.buttons_layout = (LinearLayout) convertView
						.findViewById(R.id.buttons_layout);
				holder.start_pause_button = (Button) convertView
						.findViewById(R.id.start_pause_button);
				holder.delete_button = (Button) convertView
						.findViewById(R.id.delete_button);
				holder.status_text = (TextView) convertView
						.findViewById(R.id.status_text);
				holder.fileNameTextView = (TextView) convertView
						.findViewById(R.id.fileNameTextView);
				holder.upload_progressBar = (ProgressBar) convertView
						.findViewById(R.id.upload_progressBar);
				holder.upload_progressBar_text = (TextView) convertView
						.findViewById(R.id.upload_progressBar_text);

				convertView.setTag(holder);
			} else {
				holder = (UploadListNewHolder) convertView.getTag();
			}

			TransportDTO downLoadListDTO = (TransportDTO) getItem(position);

			if (downLoadListDTO != null && getContext() != null) {
				holder.fileTypeIcon.setImageDrawable(OatosTools
						.getFileTypeIcon(getContext(), Tools.fileType(downLoadListDTO
								.getName())));
				holder.fileNameTextView.setText(downLoadListDTO.getName());

				// Max is the total size and progress the bytes done, both cast to int; for
				// example, ssize 2000 and fsize 500 fill a quarter of the bar.
				holder.upload_progressBar.setMax((int) downLoadListDTO.getSsize());
				holder.upload_progressBar.setProgress((int) downLoadListDTO
						.getFsize());
				holder.upload_progressBar_text.setText(FileUtil
						.uploadProcesString(downLoadListDTO.getFsize(),
								downLoadListDTO.getSsize()));
				holder.buttons_layout.setVisibility(View.VISIBLE);
				holder.status_text.setVisibility(View.GONE);

				// A paused task shows the start icon and a running or starting one shows the pause
				// icon; other statuses leave the background unchanged.
				if (downLoadListDTO.getTaskStatus() == TaskStatus.PAUSE) {
					holder.start_pause_button
							.setBackgroundResource(R.drawable.download_icon48_hover);
				} else if (downLoadListDTO.getTaskStatus() == TaskStatus.DOING
						|| downLoadListDTO.getTaskStatus() == TaskStatus.START) {
					holder.start_pause_button
							.setBackgroundResource(R.drawable.pause_icon48_hover);
				}

				// A non-empty error swaps the progress bar for the error icon and shows the mapped
				// error message in red. The else branch restores white text and the bar, which
				// matters when a recycled row last showed an error.
				if (downLoadListDTO.getError() != null
						&& !"".equals(downLoadListDTO.getError())) {
					holder.uploadErrorIcon.setVisibility(View.VISIBLE);
					holder.upload_progressBar.setVisibility(View.GONE);
					holder.upload_progressBar_text.setTextColor(getContext()
							.getResources().getColor(com.galveza.android.R.color.red));
					holder.upload_progressBar_text.setText(ErrorCenter.OatosError
							.getErrorToast(downLoadListDTO.getError()));
				} else {
					holder.upload_progressBar_text.setTextColor(getContext()
							.getResources().getColor(android.R.color.white));
					holder.uploadErrorIcon.setVisibility(View.GONE);
					holder.upload_progressBar.setVisibility(View.VISIBLE);
				}
				// Both buttons carry the row's DTO, so the shared onClick knows which task to
				// control.
				holder.start_pause_button.setTag(downLoadListDTO);
				holder.delete_button.setTag(downLoadListDTO);
				holder.start_pause_button.setOnClickListener(this);
				holder.delete_button.setOnClickListener(this);
			}
			return convertView;
		}

		@Override
		public void onClick(View v) {

			// Sends a control code for the task id to the upload service on tab 0 or the download
			// service on tab 1. The delete button sends 3; the start/pause button sends 1 for a
			// paused or failed task and 2 for a running or starting one. Other statuses send
			// nothing.
			TransportDTO downLoadListDTO = (TransportDTO) v.getTag();
			switch (v.getId()) {
			case R.id.delete_button:
				if (selectId == 0) {
					OatosBackgroundUpoadService.backgroundUploadTaskContrl(
							getContext(), downLoadListDTO.getId(),
							3);
				} else {
					OatosBackgroundDownLoadService.backgroundDownloadTaskContrl(
							getContext(), downLoadListDTO.getId(),
							3);
				}

				break;
			case R.id.start_pause_button: // 暂停下载或者开始下载

				// Unlike the delete branch, this branch checks for a missing tag.
				if (downLoadListDTO != null) {
					if (downLoadListDTO.getTaskStatus() == TaskStatus.PAUSE
							|| downLoadListDTO.getTaskStatus() == TaskStatus.FAIL) {
						if (selectId == 0) {
							OatosBackgroundUpoadService
									.backgroundUploadTaskContrl(
											getContext(),
											downLoadListDTO.getId(),
											1);
						} else {
							OatosBackgroundDownLoadService
									.backgroundDownloadTaskContrl(
											getContext(),
											downLoadListDTO.getId(),
											1);
						}
					} else if (downLoadListDTO.getTaskStatus() == TaskStatus.DOING
							|| downLoadListDTO.getTaskStatus() == TaskStatus.START) {

						if (selectId == 0) {
							OatosBackgroundUpoadService
									.backgroundUploadTaskContrl(
											getContext(),
											downLoadListDTO.getId(),
											2);
						} else {
							OatosBackgroundDownLoadService
									.backgroundDownloadTaskContrl(
											getContext(),
											downLoadListDTO.getId(),
											2);
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * Holds a transfer row's views in the row's tag so getView does not look them up again on
	 * reuse.
	 */
	private class UploadListNewHolder {
		private ImageView fileTypeIcon;
		/** 上传文件名 */
		private TextView fileNameTextView;
		private ImageView uploadErrorIcon;
		private ProgressBar upload_progressBar;
		private TextView upload_progressBar_text;
		private TextView status_text;
		private LinearLayout buttons_layout;
		private Button start_pause_button;
		private Button delete_button;
	}

	/**
	 * Holds a finished row's views in the row's tag, like UploadListNewHolder.
	 */
	private class FinishListNewHolder {
		private ImageView icon;
		private TextView item_name;
		private TextView item_path;
		private ImageView right_expand;
	}

	/**
	 * Results of the UserAsyncTask started by getContactsRunnable arrive here and in onError, and
	 * neither method acts on them.
	 */
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Long... folderIds) {

	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation, Long... folderIds) {

	}

}
