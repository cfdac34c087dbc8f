/*
 * Shows the contact backups held on the server next to this device's model and local contact
 * count, and lets the user restore, inspect or delete each backup. onActivityCreated builds the
 * views, attaches the adapter, shows the loading view and starts a UserAsyncTask for the backup
 * list. onFinsh either fills the adapter with the result or, when the fragment is not resumed,
 * keeps it for onResume to apply. Tapping a row opens an UploadDialog whose callbacks restore or
 * open details, while each row's delete button routes through onClick and, after a delete
 * succeeds, the list is cleared and fetched again.
 */
package com.galveza.android.app.fragments.backup;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.client.wocloud.ContactBackupDTO;
import com.selrolin.oatos.dto.client.wocloud.ContactBackupsDTO;
import com.selrolin.oatos.dto.param.BaseParam;
import com.pulltorefresh.lib.PullToRefreshBase;
import com.pulltorefresh.lib.PullToRefreshListView;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.asynctask.UserAsyncTask;
import com.galveza.android.app.fragments.backup.addressbookshow.AddressBookViewFragment;
import com.galveza.android.app.fragments.index.MainFragment;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.app.ui.dialog.UploadDialog;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;
import com.galveza.android.widget.SelectMenuBar;
import com.galveza.status.constant.Operation;
import com.galveza.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class AddressBookHistoryFragment extends MainFragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener, AsyncTaskListener, UploadDialog.UploadDialogClickListener {
	private static final String TAG = "AddressBookHistoryFragment";
	private Button return_button;
	private PullToRefreshListView pulltorefreshlistview;
	private LayoutInflater mInflater;
	private UploadDialog uploadDialog;
	private TextView mobile_icon;
	private TextView local_model_text;
	private TextView contact_num_text;
	/**
	 * Holds a list result that arrived while the fragment was not resumed; onResume loads it and
	 * then nulls it so it is applied only once.
	 */
	private ContactBackupsDTO mContactBackupsDTO;

	private Adapter adapter;
	private View loading_view;
	
	public static final String TELCONTACTSDTO = "telContactsDTO";
	
	private  ContentResolver resolver;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		return inflater.inflate(R.layout.access_book, container,false);
	}
	
	@Override
	protected void setCurMenuStatus() {
		bottomSelectMenuBar.setCurrentMenu(0);
		super.setCurMenuStatus();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initUI();
		setAdapter();
		startLoading();
		// The same page query is sent by onRefresh and after a successful delete, so all three
		// paths reload the list identically.
		new UserAsyncTask(this, Operation.getContactBackupList).execute(new BaseParam[]{ParamTool.getPageQueryParam(0, 0)});
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mContactBackupsDTO != null) {
			loadList(mContactBackupsDTO);
			mContactBackupsDTO = null;
		}
	}
	private void initUI(){
		// The resolver must be set before getPhoneContactsNums runs a few lines below, since that
		// method queries through it.
		resolver = getContext().getContentResolver();
		pulltorefreshlistview = (PullToRefreshListView)findViewById(R.id.pulltorefreshlistview);
		return_button = (Button)findViewById(R.id.return_button);
		return_button.setOnClickListener(this);
		
		mobile_icon = (TextView)findViewById(R.id.mobile_icon);
		local_model_text = (TextView) findViewById(R.id.local_model_text);
		contact_num_text = (TextView) findViewById(R.id.contact_num_text);
		mobile_icon.setBackgroundResource(R.drawable.mobile_icon);
		local_model_text.setText(Build.MODEL);
		// The local contact count is put into the contacts_num format string; it shows 0 when the
		// contacts query fails.
		String contacts_num = String.format(getString(R.string.contacts_num), getPhoneContactsNums());
		contact_num_text.setText(contacts_num);
		loading_view = findViewById(R.id.loading_view);
		
		// Assigns the inherited menu bar that setCurMenuStatus uses to select menu 0.
		bottomSelectMenuBar = (SelectMenuBar) findViewById(R.id.bottom_selectMenuBar);
	}
	private void setAdapter(){
		// An existing adapter is reused, so calling this again reattaches the same backup list
		// instead of an empty one.
		if(adapter==null){
			adapter=new Adapter();
		}
		pulltorefreshlistview.setOnRefreshListener(this);
		pulltorefreshlistview.getRefreshableView().setAdapter(adapter);
		// The adapter is both data source and row click handler; its onItemClick opens the
		// restore/details dialog.
		pulltorefreshlistview.getRefreshableView().setOnItemClickListener(adapter);
		
		//设置响应列表项的点击事件，而不是其内部控件的点击事件
		pulltorefreshlistview.getRefreshableView().setItemsCanFocus(false);
		pulltorefreshlistview.getRefreshableView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);  
	}
	
	 /** 
     * 获取系统的联系人数目 
     */  
    private int getPhoneContactsNums(){  
    	// Stays 0 when the query throws or returns a null cursor, so the caller always gets a
    	// number.
    	int nums = 0;
    	Cursor phoneCursor = null;
    	try{
    		// 得到手机通讯录联系人信息  
    		phoneCursor =  resolver.query(ContactsContract.Contacts.CONTENT_URI,  
    				null, null, null, null);  
    		if(phoneCursor != null ){
    			nums = phoneCursor.getCount();
    		}
    	}catch (Exception e) {
    		Log.e(TAG, e.toString());
    	}finally{
    		// The cursor is closed on both the success and exception paths.
    		if(phoneCursor != null){
    			phoneCursor.close();
    		}
    	}
		return nums;  
    }  

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.return_button:
        	// Before going back, stores the id of the first listed backup, or 0 when the list is
        	// empty.
        	saveBackupId(0);
        	backFragment();
        	break;
        case R.id.delete_button:
        	AlertButtonDialog dialog = new AlertButtonDialog(getContext(), getString(R.string.delete_reminder), getString(R.string.delete_reminder_content));
        	dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
				@Override
				public void onClick() {
					// The tag is the Long backup id that getView put on this row's delete button.
					long backup_id = (Long)v.getTag();
					new UserAsyncTask(AddressBookHistoryFragment.this, Operation.deleteContactBackup).execute(new BaseParam[]{ParamTool.getBackupParam(backup_id)});
					dialog.dismiss();
				}
			});
        	dialog.show();
        	break;
		}
	}

	/**
	 * 选中某条记录存储其id标号
	 */
	private void saveBackupId(int position){
		long backupId = 0;
		// With an empty list "0" is stored; otherwise position must be a valid index into
		// backupLists.
		if(adapter.backupLists != null && !adapter.backupLists.isEmpty()){
			backupId = adapter.backupLists.get(position).getBackupId();
		}
		//将恢复的id标号存放在系统内存中
    	System.setProperty("keybackupid",""+backupId);
	}
	
	/***
	 * 开始加载数据
	 */
	protected void startLoading() {
		loading_view.setVisibility(View.VISIBLE);
		pulltorefreshlistview.setVisibility(View.GONE);
	}

	/**
	 * 结束加载数据
	 */
	protected void stopLoading() {
		loading_view.setVisibility(View.GONE);
		pulltorefreshlistview.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onRefresh() {
		new UserAsyncTask(this, Operation.getContactBackupList).execute(new BaseParam[]{ParamTool.getPageQueryParam(0, 0)});
	}

	@Override
	protected void clearFragmentStack() {
		final FragmentManager fm = getActivity().getSupportFragmentManager();
		// Pops back to the first back stack entry inclusively, which empties the whole stack.
		if (fm.getBackStackEntryCount() > 0) {
			fm.popBackStack(fm.getBackStackEntryAt(0).getId(),FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}
	
	private void clearAdapterData(){
		if(adapter != null){
			// Clears the list in place; after loadList this is the list object taken from the DTO.
			adapter.backupLists.clear();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 加载数据列表
	 */
	private void loadList(ContactBackupsDTO contactBackupsDTO) {
		if (contactBackupsDTO != null) {
			List<ContactBackupDTO> backups = contactBackupsDTO.getBackups();
			if(backups != null){
				// A null backups list keeps the current rows, but the view is still invalidated
				// and redrawn.
				adapter.backupLists = backups;
			}
			adapter.notifyDataSetInvalidated();
		}
	}
	
	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation, Long... longs) {
		switch (operation) {
		case getContactBackupList:
			// Results are only shown while resumed; otherwise the raw DTO, possibly null, is kept,
			// and onResume skips a null one.
			if (isResumed()) {
				if(baseDTO != null && baseDTO instanceof ContactBackupsDTO){
					loadList((ContactBackupsDTO)baseDTO);
				}
			} else {
				mContactBackupsDTO = (ContactBackupsDTO) baseDTO;
			}
			break;
		case deleteContactBackup:
			// A delete result that arrives while not resumed triggers neither the toast nor the
			// reload.
			if(isResumed()){
				clearAdapterData();
				Tools.toast(getContext(), R.string.success_delete_recode);
				new UserAsyncTask(this, Operation.getContactBackupList).execute(new BaseParam[]{ParamTool.getPageQueryParam(0, 0)});
			}
			break;
		default:
			break;
		}
		
		// Runs for every operation, so the loading view and pull-to-refresh spinner are always
		// reset after a result.
		stopLoading();
		pulltorefreshlistview.onRefreshComplete();
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation, Long... longs) {
		switch (operation) {
			default:
			// Every operation is handled alike; baseDTO is dereferenced here, so it must be
			// non-null.
			Tools.toast(getContext(), ErrorCenter.OatosError.getErrorToast(baseDTO.getError()));
			stopLoading();
			pulltorefreshlistview.onRefreshComplete();
			break;
		}
	}
	
	@Override
	public void takingPicturesClick() {
		// 恢复
		uploadDialog.dismiss();
		// getBackId returns the list index set in onItemClick, which saveBackupId turns into a
		// backup id.
		saveBackupId(uploadDialog.getBackId());
		// Paired with keybackupid so that the screen returned to via backFragment can read both
		// values from system properties.
		System.setProperty("keyStartRecover","true");
        //返回上一界面：将id的标号存在了系统内存中
		backFragment();
	}
	@Override
	public void takingVideosClick() {
		// 查看详情
		uploadDialog.dismiss();
		Bundle bundle = new Bundle();
		long backupId = 0;
		if(adapter.backupLists != null && !adapter.backupLists.isEmpty()){
			// Same index-to-id lookup as saveBackupId; the details fragment receives the id under
			// the key keybackupid.
			backupId = adapter.backupLists.get(uploadDialog.getBackId()).getBackupId();
		}
		bundle.putLong("keybackupid", backupId);
		loadFragment(AddressBookViewFragment.class,bundle);
	}
	
	private final class Adapter extends BaseAdapter implements AdapterView.OnItemClickListener{
		public List<ContactBackupDTO> backupLists = new ArrayList<ContactBackupDTO>();
		
		@Override
		public int getCount() {
			return backupLists.size();
		}

		@Override
		public Object getItem(int position) {
			return backupLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are plain positions, not backup ids; the backup id travels in the delete
			// button's tag instead.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AccessBookHolder accessBookHolder = null;
			if(convertView == null){
				// Inflated with no parent, and the holder is cached in the tag so recycled rows
				// skip the findViewById lookups.
				convertView = mInflater.inflate(R.layout.access_book_item, null);
				accessBookHolder = new AccessBookHolder();
				accessBookHolder.order_num_text = (TextView) convertView.findViewById(R.id.order_num_text);
				accessBookHolder.backup_time_text = (TextView) convertView.findViewById(R.id.backup_time_text);
				accessBookHolder.mobile_model_text = (TextView) convertView.findViewById(R.id.mobile_model_text);
				accessBookHolder.contact_num_text = (TextView) convertView.findViewById(R.id.contact_num_text);
				accessBookHolder.delete_button = (ImageView) convertView.findViewById(R.id.delete_button);
				convertView.setTag(accessBookHolder);
			}else{
				accessBookHolder = (AccessBookHolder) convertView.getTag();
			}
			ContactBackupDTO contactBackupDTO=(ContactBackupDTO)getItem(position);
			// Shows a 1-based order number, for example position 0 displays "1".
			accessBookHolder.order_num_text.setText("" + (position+1));
			accessBookHolder.backup_time_text.setText(DateUtil.dateFormartSprit(contactBackupDTO.getBackupTime()));
			accessBookHolder.mobile_model_text.setText(contactBackupDTO.getPhoneModel());
			String contacts_num = String.format(getString(R.string.contacts_num), contactBackupDTO.getContactCount());
			accessBookHolder.contact_num_text.setText(contacts_num);
			// onClick reads this tag back to know which backup to delete.
			accessBookHolder.delete_button.setTag(Long.valueOf(contactBackupDTO.getBackupId()));
			accessBookHolder.delete_button.setOnClickListener(AddressBookHistoryFragment.this);
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			uploadDialog = new UploadDialog(getContext(), getString(R.string.restore_backup), getString(R.string.view_details), AddressBookHistoryFragment.this);
			uploadDialog.setCanceledOnTouchOutside(true);
			// 列表带有下拉刷新的头部，位置需减一
			uploadDialog.setBackId(position-1);
			uploadDialog.show();
		}
	}
	
	private class AccessBookHolder {
		// 序号
		private TextView order_num_text;
		// 备份时间
		private TextView backup_time_text;
		// 手机型号
		private TextView mobile_model_text;
		// 联系人个数
		private TextView contact_num_text;
		// 删除
		private ImageView delete_button;
	}
}
