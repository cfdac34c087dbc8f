/*
 * Shows the upload screen for a cloud disk. From it the user can take a photo or video, pick local
 * files by category, create a folder, or open the transfer list. The route bar is rebuilt from
 * SaveRouteData under a key that depends on whether the target is the enterprise or the personal
 * disk. Camera and picker results come back through onActivityResult, are turned into file paths,
 * and are queued with OatosTools.addBackgroundUp into the folder at the end of the route bar. A
 * ContentObserver on the transport table posts TransferRunnable, which reads the counts from
 * TransportProvider and sends them to mHandler to refresh the upload counter while the fragment is
 * resumed.
 */
package com.galveza.android.app.fragments.upload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.client.FolderDTO;
import com.selrolin.oatos.dto.client.entdisk.EnterpriseFolderDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFolderDTO;
import com.selrolin.oatos.dto.param.BaseParam;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.SaveRouteData;
import com.galveza.android.app.asynctask.EntDiskAsyncTask;
import com.galveza.android.app.asynctask.PerDiskAsyncTask;
import com.galveza.android.app.fragments.FragmentConst;
import com.galveza.android.app.fragments.index.MainFragment;
import com.galveza.android.app.fragments.transferlist.TransferListFragment;
import com.galveza.android.app.listener.AsyncTaskListener;
import com.galveza.android.app.tool.OatosTools;
import com.galveza.android.app.tool.ParamTool;
import com.galveza.android.app.ui.dialog.AlertButtonDialog;
import com.galveza.android.app.ui.upload.LocalUploadActivity;
import com.galveza.android.app.ui.upload.LocalUploadCategoryAct;
import com.galveza.android.background.upload.BackgroundUpoadService;
import com.galveza.android.business.provider.TransportProvider;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.process.communication.ChatEntry;
import com.galveza.android.provider.module.TransportPad;
import com.galveza.android.tools.Tools;
import com.galveza.android.util.Log;
import com.galveza.android.widget.RouteBar;
import com.galveza.android.widget.RouteEntity;
import com.galveza.status.constant.Operation;
import com.galveza.util.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;

/**
 * Expects arguments holding two ints: key_upload_to, where 0 selects the enterprise disk and any
 * other value the personal disk, and key_upload_from, where 0 sends uploads to the folder at the
 * end of the route bar and any other value sends folder id -1.
 */
@SuppressLint("HandlerLeak")
public class UploadFragment extends MainFragment implements
		View.OnClickListener, AsyncTaskListener {

	/**
	 * These request codes let onActivityResult tell apart the camera photo, the camera video and
	 * the local file picker; both pickers share code 300.
	 */
	private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
	private static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 200;
	private static final int LOCAL_FILE_ACTIVITY_REQUEST_CODE = 300;

	/**
	 * These values are passed as the "selectType" extra to LocalUploadCategoryAct to choose the
	 * category it lists.
	 */
	private static final int MUSIC = -2;
	private static final int PICTURE = -1;
	private static final int VIDEO = -3;

	private Button return_button;

	private LinearLayout taking_pictures_layout;
	private LinearLayout taking_videos_layout;

	private LinearLayout upload_pictures_layout;
	private LinearLayout upload_musics_layout;
	private LinearLayout upload_videos_layout;
	private LinearLayout upload_others_layout;

	private LinearLayout jumpto_transferlist_layout;

	private LinearLayout add_folder_layout;

	/**
	 * Holds the output location of the pending camera capture, because the image result intent
	 * does not carry it back; it is also kept in the saved instance state.
	 */
	private Uri fileUri;

	private RelativeLayout enter_uploadlist_layout;

	private TextView upload_num_text;
	private ImageView upload_error_image;

	private RouteBar routeBar;

	private TransportProvider transferProvider;
	
	private TransferObserver transferObserver;

	/**
	 * Holds the name typed in the new-folder dialog; onFinsh reads it later to label the route
	 * entry for the folder the async task created.
	 */
	private String fileNameEdit;
	
	/**
	 * Reads arg1 as the finished count, arg2 as the total and what as the error count. For example
	 * arg1=3, arg2=5, what=1 shows the text built from 3 and 5 with the error icon visible.
	 * Messages that arrive while not resumed are dropped; the next content change sends fresh
	 * counts.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if(isResumed()){
				upload_num_text.setText(Tools.getUploadNumText(getString(R.string.uploaded),msg.arg1,msg.arg2));
				if(msg.what>0){
					upload_error_image.setVisibility(View.VISIBLE);
				}else{
					upload_error_image.setVisibility(View.GONE);
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the capture location so that, if the activity was recreated while the camera
		// was open, the image result still finds its file.
		if (savedInstanceState != null) {
			fileUri = savedInstanceState.getParcelable("key_capture_file_uri");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("key_capture_file_uri", fileUri);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initUI must run first because findUI looks up routeBar and creates transferProvider. The
		// posted TransferRunnable fills the counter once before any content change arrives.
		initUI();
		loadRouteBar();
		mHandler.post(new TransferRunnable());
	}
	
	@Override
	protected void setCurMenuStatus() {
		// Menu index 1 marks this screen; the dialog and the async callbacks set the same index
		// back.
		bottomSelectMenuBar.setCurrentMenu(1);
		super.setCurMenuStatus();
	}

	private void initUI() {
		findUI();
		return_button.setOnClickListener(this);
		taking_pictures_layout.setOnClickListener(this);
		taking_videos_layout.setOnClickListener(this);
		upload_pictures_layout.setOnClickListener(this);
		upload_musics_layout.setOnClickListener(this);
		upload_videos_layout.setOnClickListener(this);
		upload_others_layout.setOnClickListener(this);

		add_folder_layout.setOnClickListener(this);
		jumpto_transferlist_layout.setOnClickListener(this);
		enter_uploadlist_layout.setOnClickListener(this);
	}

	private void findUI() {
		// TransferRunnable reads counts through this provider, so it has to exist before
		// onActivityCreated posts the first runnable.
		transferProvider = new TransportProvider(getContext());
		return_button = (Button) findViewById(R.id.return_button);
		routeBar = (RouteBar) findViewById(R.id.routeBar);

		taking_pictures_layout = (LinearLayout) findViewById(R.id.taking_pictures_layout);
		taking_videos_layout = (LinearLayout) findViewById(R.id.taking_videos_layout);

		upload_pictures_layout = (LinearLayout) findViewById(R.id.upload_pictures_layout);
		upload_musics_layout = (LinearLayout) findViewById(R.id.upload_musics_layout);
		upload_videos_layout = (LinearLayout) findViewById(R.id.upload_videos_layout);
		upload_others_layout = (LinearLayout) findViewById(R.id.upload_others_layout);

		add_folder_layout = (LinearLayout) findViewById(R.id.add_folder_layout);

		jumpto_transferlist_layout = (LinearLayout) findViewById(R.id.jumpto_transferlist_layout);

		enter_uploadlist_layout = (RelativeLayout) findViewById(R.id.enter_uploadlist_layout);

		upload_num_text = (TextView) findViewById(R.id.upload_num_text);
		upload_error_image=(ImageView) findViewById(R.id.upload_error_image);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The observer is created here, registered only between onResume and onPause, and dropped
		// in onDestroyView.
		transferObserver=new TransferObserver(getHandler());
		return inflater.inflate(R.layout.upload, null);
	}
	
	

	@Override
	public void onResume() {
		super.onResume();
		// Passing true also reports changes to descendant URIs of the transport table, so any row
		// change triggers a refresh.
		this.getContentResolver().registerContentObserver(TransportPad.Transport.CONTENT_URI, true, transferObserver);
	}

	@Override
	public void onPause() {
		super.onPause();
		this.getContentResolver().unregisterContentObserver(transferObserver);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		transferObserver=null;
	}

	private void loadRouteBar() {
		if (isUploadToEnterprise()) {
			routeBar.setRoot(routeBar.getRoot().toString());
		} else {
			routeBar.setRoot(routeBar.getRoot().toString());
		}
		
		// Returns null when no path has been saved for this target, which leaves only the root.
		// Each saved entity's data must be a FolderDTO.
		ArrayList<RouteEntity> routeEntities = getCurrentPath();
		if(routeEntities!=null){
			FolderDTO folder;
			for(RouteEntity routeEntity:routeEntities){
				folder=(FolderDTO) routeEntity.data;
				pushFolderNameOnRoutBar(folder);
			}
		}
	}
	
	private void pushFolderNameOnRoutBar(FolderDTO folderDTO){
		String enterFolderName = folderDTO.getName();
		if (isUploadToEnterprise()) {
			// A route of size 1 means only the root is present, so a top-level enterprise folder
			// named "share" (in any case) is shown with the localized share label instead of its
			// raw name.
			if("share".equalsIgnoreCase(enterFolderName) && routeBar.getAbsRoute().size() == 1){
				routeBar.push(new RouteEntity(getString(R.string.share_folder),folderDTO));
			}else{
				routeBar.push(new RouteEntity(enterFolderName, folderDTO));	
			}
			
		} else {
			//还原
			if (SaveRouteData.getInstance().getMap().containsKey(enterFolderName) && routeBar.getAbsRoute().size() == 1){
				// At the top level of the personal disk, a folder name found as a key in the
				// shared map is displayed as the string form of the mapped value.
				routeBar.push(new RouteEntity(String.valueOf(SaveRouteData.getInstance().getMap().get(enterFolderName)),folderDTO));
			}else{
				routeBar.push(new RouteEntity(enterFolderName, folderDTO));
			}
			
		}
	}
	
	/**
	 * An unchecked cast of whatever saveCurrentPath stored under the target's key.
	 */
	protected ArrayList<RouteEntity> getCurrentPath(){
		return (ArrayList<RouteEntity>) SaveRouteData.getInstance().getMap().get(getListRouteKey());
	}
	
	protected void saveCurrentPath(){
		// Stores the current absolute route so that loadRouteBar rebuilds the same path the next
		// time this screen opens.
		SaveRouteData.getInstance().getMap().put(getListRouteKey(), routeBar.getAbsRoute());
	}
	
	private String getListRouteKey(){
		// Enterprise and personal targets keep separate saved routes under these two keys.
		return getArguments().getInt("key_upload_to") == 0 ? 
				"enterprise_main_data_list" : "personal_main_data_list";
	}
	
	/**
	 * Builds the label shown in the "others" picker. With key_upload_from 0 and at least two route
	 * entries, it appends each folder name followed by "/" and skips null names. For example,
	 * names null, "A" and "B" give the upload_to text, then "/A/B/". Otherwise it returns the
	 * empty string.
	 */
	private String getUploadPath() {

		StringBuffer stringBuffer = new StringBuffer();
		ArrayList<RouteEntity> list = routeBar.getAbsRoute();
		if (list != null
				&& getArguments().getInt("key_upload_from") == 0
				&& list.size() > 1) {
			stringBuffer.append(getResources().getString(R.string.upload_to));

			if (isUploadToEnterprise()) {
				stringBuffer.append("/");
			} else {
				stringBuffer.append("/");
			}
			String folderName;
			for (int i = 0; i < list.size(); i++) {
				
				if(isUploadToEnterprise()){
					// The data cast follows the target: enterprise entries must carry
					// EnterpriseFolderDTO and personal ones PersonalFolderDTO, or a
					// ClassCastException is thrown.
					EnterpriseFolderDTO entFolderDTO=(EnterpriseFolderDTO) list.get(i).data;
					folderName = entFolderDTO.getName();
				}else{
					PersonalFolderDTO perFolderDTO=(PersonalFolderDTO) list.get(i).data;
					folderName = perFolderDTO.getName();
				}

				if (folderName != null) {
					stringBuffer.append(folderName).append("/");
				}
			}
		}

		return stringBuffer.toString();
	}

	@Override
	protected View getOperatingSlidingMenuView() {
		return findViewById(R.id.operating_button);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			backFragment();
			break;
		// 新建文件夹
		case R.id.add_folder_layout:
			showDialog();
			break;

		case R.id.taking_pictures_layout:
			// 拍照
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The output Uri is kept in a field because the camera result intent does not carry it
			// back; onActivityResult reads fileUri to hand the captured image on. When no directory
			// could be created it is null, and no capture is started.
			fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
			if (fileUri == null)
				break;
			intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
			startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
			break;

		case R.id.taking_videos_layout:
			// 拍视频
			Intent newIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			startActivityForResult(newIntent,
					CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
			break;

		case R.id.upload_pictures_layout:
			selectLocalFile(PICTURE);
			
			break;

		case R.id.upload_musics_layout:
			selectLocalFile(MUSIC);
			
			break;

		case R.id.upload_videos_layout:
			selectLocalFile(VIDEO);
			
			break;

		case R.id.upload_others_layout:

			Intent selectIntent = new Intent(getContext(),
					LocalUploadActivity.class);
			// Only the "others" picker is given the upload path label.
			selectIntent.putExtra("uploadPath", getUploadPath());
			selectIntent.putExtra("fileName",
					getString(R.string.local_upload));
			startActivityForResult(selectIntent,
					LOCAL_FILE_ACTIVITY_REQUEST_CODE);
			break;

		case R.id.jumpto_transferlist_layout:
			// Clears the stack before showing the transfer list, while enter_uploadlist_layout
			// pushes it on top with "position" 1.
			clearFragmentStack();
			loadFragment(TransferListFragment.class);
			break;

		case R.id.enter_uploadlist_layout:
			Bundle bundleTransport = new Bundle();
			bundleTransport.putInt("position", 1);
			loadFragment(TransferListFragment.class, bundleTransport);
			break;

		default:
			break;
		}
	}

	/**
	 * Uses the same request code as the "others" picker, so both results go through
	 * uploadLocalFile.
	 */
	private void selectLocalFile(int selectType){
		Intent selectIntent = new Intent(getContext(),LocalUploadCategoryAct.class);
		selectIntent.putExtra("fileName",getString(R.string.local_upload));
		selectIntent.putExtra("selectType", selectType);
		startActivityForResult(selectIntent, LOCAL_FILE_ACTIVITY_REQUEST_CODE);
	}
	
	@SuppressWarnings("deprecation")
	private void showDialog() {
		final AlertButtonDialog dialog = new AlertButtonDialog(getContext(),
				getResources().getString(R.string.newfloder_dialogtitle),
				Boolean.valueOf(true));
		dialog.setCanceledOnTouchOutside(false);
		dialog.setEnterClickListener(new AlertButtonDialog.OnEnterClickListener() {
			@Override
			public void onClick() {
				dialog.dismiss();
				EditText editText = (EditText) dialog
						.findViewById(R.id.dialog_edit);
				fileNameEdit = editText.getText().toString();
				// A name made only of spaces, such as "   ", fails the trim check and is rejected
				// with a toast, the same as an empty name.
				if (fileNameEdit.equals("")
						|| fileNameEdit.trim().equals("")) {
					Tools.toast(getContext(), R.string.name_not_null);
					bottomSelectMenuBar.setCurrentMenu(1);
				} else {
					addFolderFn(fileNameEdit);
				}
			}

		});
		dialog.setCancelClickListener(new AlertButtonDialog.OnCancelClickListener() {
			@Override
			public void onClick() {
				bottomSelectMenuBar.setCurrentMenu(1);
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	protected void addFolderFn(String folderName){
		// The parent id stays null when there is no current route or the current folder id is -1;
		// otherwise it is the current folder's id.
		Long curIdLong=null;
		if (routeBar.getCurrentRoute() != null) {
			FolderDTO curFolderDTO=(FolderDTO) routeBar.getCurrentRoute().data;
			if(curFolderDTO.getFolderId() != -1){
				curIdLong=curFolderDTO.getFolderId();
			}
		}
		
		if (isUploadToEnterprise()) {
			//创建文件夹 判断在企业分享下不能创建同名文件夹
			if(getString(R.string.share_folder).equals(folderName) && (getCurrentPath() == null || getCurrentPath().size() == 1)){
				Tools.toast(getContext(),R.string.same_folder);
			}else {
				new EntDiskAsyncTask(this,Operation.NewFolder).execute((BaseParam)ParamTool
						.getCreateFolderParam(curIdLong, folderName));
			}
		} else {//创建文件夹 判断在个人根下不能创建同名文件夹
			// Each entry of rootFolderNameIntArr is a string resource id. The first reserved root
			// name that matches shows a toast and stops without starting the task.
			for (int folderId : FragmentConst.rootFolderNameIntArr) {
				if (getString(folderId).equals(folderName) && (getCurrentPath() == null || getCurrentPath().size() == 1)) {
					Tools.toast(getContext(),R.string.same_folder);
					return;
				}
			}
			// The outcome comes back through onFinsh or onError with Operation.NewFolder.
			new PerDiskAsyncTask(this,Operation.NewFolder)
			.execute((BaseParam)ParamTool.getCreateFolderParam(curIdLong, folderName));
		}
	}
	
	private void clearSFMessages(){
		 // Only for the enterprise target, and only when the service is available; a
		 // RemoteException is logged and otherwise ignored.
		 if(isUploadToEnterprise() && getOatosService() != null){
			 try {
				getOatosService().clearSFMessages();
			} catch (RemoteException e) {
				Log.e("UploadFragment","", e);
			}
		 } 
	}

	protected void refreshdDisk() {
		if (isUploadToEnterprise()) {
		} 
		clearSFMessages();
	}

	@Override
	public void update(Observable observable, Object data) {
		super.update(observable, data);
		selfUpdate(observable, data);
	}

	/**
	 * The data is treated as a List of ChatEntry. The visible "SFNew" counts are summed and the
	 * badge on menu child 3 is shown when the sum is positive. Null data, or the personal target,
	 * leaves the badge as it is.
	 */
	protected void selfUpdate(Observable observable, Object data){
		if(isUploadToEnterprise()){
			if(data != null){
				long count = 0;
				for(ChatEntry entry : (List<ChatEntry>)data){
					count += entry.getVisibleMsgCount("SFNew");
				}
				if(count > 0){
					bottomSelectMenuBar.getChildMenuViewAt(3).findViewById(R.id.new_msg).setVisibility(View.VISIBLE);
				}else{
					bottomSelectMenuBar.getChildMenuViewAt(3).findViewById(R.id.new_msg).setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results skip all handling and go straight to the superclass.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
				// A photo result is not queued here: the capture Uri and both upload arguments are
				// passed to CameraImageFragment after the stack is cleared.
				Bundle bundle = new Bundle();
				bundle.putParcelable("key_file", fileUri);
				bundle.putInt("key_upload_to", getArguments()
						.getInt("key_upload_to"));
				bundle.putInt("key_upload_from", getArguments()
						.getInt("key_upload_from"));
				clearFragmentStack();
				loadFragment(CameraImageFragment.class, bundle);
			} else if (requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE) {
				uploadVideo(data);
			} else if (requestCode == LOCAL_FILE_ACTIVITY_REQUEST_CODE) {
				uploadLocalFile(data);
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** Create a file Uri for saving an image */
	private static Uri getOutputMediaFileUri(int type) {
		// A null file, from failed directory creation or an unsupported type, gives a null Uri,
		// and onClick then does not start the camera.
		File file = getOutputMediaFile(type);
		return file == null ? null : Uri.fromFile(file);
	}
	

	/**
	 * This is the only type getOutputMediaFile builds a file for; any other type yields null.
	 */
	public static final int MEDIA_TYPE_IMAGE = 1;

	/** Create a File for saving an image */
	@SuppressLint({ "SimpleDateFormat", "InlinedApi" })
	private static File getOutputMediaFile(int type) {
		File file = null;

		File mediaStorageDir = null;

		// The public Pictures directory is used only when FileUtil.sdDir() is non-null; otherwise
		// the file goes in FileUtil.getTempDir().
		if (type == MEDIA_TYPE_IMAGE && FileUtil.sdDir() != null) {
			mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath());
		} 

		if(mediaStorageDir != null){
			// This location works best if you want the created images to be shared
			// between applications and persist after your app has been uninstalled.
			if (!mediaStorageDir.exists()) {
				if (!mediaStorageDir.mkdirs()) {
					Log.d("UploadFragment", "failed to create directory");
					return file;
				}
			}
		} else {
			mediaStorageDir = FileUtil.getTempDir();
		}
		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		if (type == MEDIA_TYPE_IMAGE) {
			file = new File(mediaStorageDir.getPath() + File.separator + "IMG_"
					+ timeStamp + ".jpg");
		} 
		return file;
	}

	private void uploadVideo(Intent data) {
		// Without a result Uri the user gets an error toast and nothing is queued.
		Uri uri = data == null ? null : data.getData();
		Log.e("uploadVideo", "" + uri);
		Log.e("uploadVideo", "" + getContext().getContentResolver());
		if (uri == null) {
			Tools.toast(getContext(), R.string.uploadVideo_error);
		} else {
			Cursor cursor = getContext().getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA,
							MediaStore.Images.Media.DISPLAY_NAME }, null,
					null, null);
			if (cursor != null) {
				// Only the first row's DATA path is queued. The cursor is closed whether or not a
				// row was found.
				if (cursor.moveToFirst()) {
					String path = cursor.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
					upload(path);
					BackgroundUpoadService.backgroundUploadTaskChange(getContext());
					Tools.toast(getContext(), R.string.upload_transport);
				}
				cursor.close();
			}

		}
	}

	private void uploadLocalFile(Intent data) {

		// The picker must return its selection under "LocalFileSelectList". Each path is queued,
		// then the background service is notified once and one toast is shown.
		ArrayList<String> filePathList = data
				.getStringArrayListExtra("LocalFileSelectList");
		
		for (String filePath : filePathList) {
			upload(filePath);
		}
		BackgroundUpoadService.backgroundUploadTaskChange(getContext());
		Tools.toast(getContext(), R.string.upload_transport);
	}

	private void upload(String file) {
		// Stays -1 unless key_upload_from is 0; in that case the last route entry's folder id is
		// used. For example, a route of root then a folder with id 42 uploads into 42.
		long folderId = -1;
		if (getArguments().getInt("key_upload_from") == 0) {
			ArrayList<RouteEntity> list = routeBar.getAbsRoute();
			folderId = ((FolderDTO)list.get(list.size()-1).data)
					.getFolderId();

		}
		// Queues the file under the current enterprise and user ids.
		OatosTools.addBackgroundUp(getContext(),UserPreferences.getEnterpriseId(),UserPreferences.getUserId(),file,folderId,null);
	}

	private boolean isUploadToEnterprise() {
		return getArguments().getInt("key_upload_to") == 0;
	}

	@Override
	public void onFinsh(BaseDTO baseDTO, Operation operation,Long... ids) {
		if (operation == Operation.NewFolder) {
			// Pushes the new folder as the current route entry, labelled with the typed name, and
			// saves the path, so later uploads and reloads target that folder.
			routeBar.push(new RouteEntity(fileNameEdit,baseDTO));
			saveCurrentPath();
		}
		bottomSelectMenuBar.setCurrentMenu(1);
	}

	@Override
	public void onError(BaseDTO baseDTO, Operation operation,Long... ids) {
		if (operation == Operation.NewFolder) {
			// Turns the error in the returned DTO into a toast message through ErrorCenter.
			Tools.toast(getContext(),ErrorCenter.OatosError.getErrorToast(baseDTO.getError()));
		}
		bottomSelectMenuBar.setCurrentMenu(1);
	}
	
	/**
	 * Packs the finished count into arg1, the total into arg2 and the error count into what,
	 * matching how mHandler reads them.
	 */
	private class TransferRunnable implements Runnable {
		public void run() {
			Message message=new Message();
			int imageCount = transferProvider.getUploadCount(UserPreferences.getEnterpriseId(), UserPreferences.getUserId());
			int imageFinish = transferProvider.getUploadFinish(UserPreferences.getEnterpriseId(), UserPreferences.getUserId());
			int imageError = transferProvider.getUploadError(UserPreferences.getEnterpriseId(), UserPreferences.getUserId());
			message.arg1=imageFinish;
			message.arg2=imageCount;
			message.what=imageError;
			mHandler.sendMessage(message);
		}
	}
	
	private class TransferObserver extends ContentObserver {

		private boolean flag;
		/**
		 * Creates a content observer.
		 * 
		 * @param handler
		 *            The handler to run {@link #onChange} on, or null if none.
		 */
		public TransferObserver(Handler handler) {
			super(handler);
			flag=true;
		}
		
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			if(flag){
				mHandler.postDelayed(new TransferRunnable(), 1000);
			}
		}
		
		
		
	}
	
}
