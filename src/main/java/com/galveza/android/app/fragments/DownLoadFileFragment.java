/*
 * Download screen for one file whose DTO, permission, origin form and parent path come from the
 * fragment arguments. On its first resume it starts a download through IOatosService with this
 * fragment as FileDownloadListener. onProgress updates the bar and text, onFail allows a retry by
 * tapping the icon, and onFinish stores the local path. Once finished and resumed, it leaves this
 * screen and opens the file in a viewer chosen from FileSupport's kind code. The form value
 * chooses the title, the DTO class (personal or enterprise), the disk name sent to the service and
 * the route-bar text. Back or return sends downloadFileStatus(taskId, -1) for the task.
 */
package com.galveza.android.app.fragments;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evberia.gx.oatos.R;
import com.selrolin.oatos.dto.client.FileDTO;
import com.selrolin.oatos.dto.client.entdisk.EnterpriseFileDTO;
import com.selrolin.oatos.dto.client.permission.PermissionDTO;
import com.selrolin.oatos.dto.client.personaldisk.PersonalFileDTO;
import com.galveza.android.app.ErrorCenter;
import com.galveza.android.app.download.FileDownloadListener;
import com.galveza.android.app.download.HandleComFileDownloadListener;
import com.galveza.android.app.tool.OatosTools;
import com.galveza.android.process.communication.IOatosService;
import com.galveza.android.support.FileSupport;
import com.galveza.android.tools.Tools;
import com.galveza.android.widget.RouteBar;
import com.galveza.util.FileUtil;

import java.io.Serializable;

public class DownLoadFileFragment extends BaseFragment implements View.OnClickListener,FileDownloadListener {
	private Button backButton;
	private ImageView fileicon;
	private TextView fileNameText;
	private RouteBar routeBar; 
	private ProgressBar progressBar;
	private TextView progressText ;

	
	private String fileName;
	private String targetPath;
	/**
	 * Set only from the value a download call returns, so it keeps its previous value, or 0 at
	 * first, when no call is made or the call throws RemoteException.
	 */
	private long taskId;
	/**
	 * Read from "key_form" in onActivityCreated and compared with FragmentConst values in
	 * setTitle, downloadFile and the route-bar branch.
	 */
	private short form;//哪个模块点击引起
	private Serializable fileSerializable;
	private Serializable permissionSerializable;
	private Serializable imageListDTOStr;
	private String fileParentPath;
	private IOatosService iOatosService ;
	/**
	 * Set by onFinish and cleared in onDestroy; lets onResume open a file whose download finished
	 * while the fragment was not resumed.
	 */
	private boolean isDownFinish = false;
	/**
	 * Makes onResume start the download only once across repeated resumes.
	 */
	private boolean isDownStarted = false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.downloadfile, container, false);
	}
	@Override
	public void onDestroy() {
		isDownFinish = false;
		super.onDestroy();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		routeBar = (RouteBar) findViewById(R.id.routeBar); 
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressText = (TextView) findViewById(R.id.progressText);
		fileNameText = (TextView) findViewById(R.id.filename);
		fileicon = (ImageView) findViewById(R.id.fileicon);
		backButton = (Button)findViewById(R.id.return_button);
		findViewById(R.id.return_button).setOnClickListener(this);
		// Requires arguments to be set, since getArguments is dereferenced without a null check.
		form=getArguments().getShort("key_form");
		fileSerializable=getArguments().getSerializable("filedto");
		permissionSerializable = getArguments().getSerializable("permissiondto");
		setTitle();
		
	}

	/**
	 * Makes the overridden backFragment pop only once, even if the return button and finish
	 * handling both call it.
	 */
	private boolean isBackFragment = false;
	
	@Override
	public void onResume() {
		// Fetched again on every resume and before downloadFile runs, which uses it without a null
		// check.
		iOatosService = getOatosService();
		if(isDownFinish){
			FileDTO fileDTO=(FileDTO) fileSerializable;	
			if(FileSupport.supportFile(fileDTO.getName())){
				switch (FileSupport.getSupportFile(fileDTO.getName())) {
				case 1:
					// The viewer branches call backFragment before opening the viewer. The same
					// kind codes are handled in onFinish.
					backFragment();
					imageListDTOStr=getArguments().getSerializable("imageList");
					OatosTools.openImage(this,targetPath,fileDTO.getName(),form,fileDTO,(PermissionDTO)permissionSerializable,fileParentPath,imageListDTOStr);
					break;
				case 2:
				case 3:
					backFragment();
					OatosTools.openPdf(this, targetPath, fileDTO.getName(), form, fileDTO, (PermissionDTO)permissionSerializable,fileParentPath);
					break;	
				case 5:// txt
					backFragment();
					OatosTools.openTxt(this,targetPath, fileDTO.getName(), form, fileDTO, (PermissionDTO)permissionSerializable,fileParentPath);
					break;
				case 6:// html
					backFragment();
					OatosTools.openHtml(this,targetPath, fileDTO.getName(), form, fileDTO, (PermissionDTO)permissionSerializable,fileParentPath);
					break;	
				default:
					break;
				}
			}else{
				Tools.toast(getActivity(), R.string.non_suport_file);
			}
		}else if(!isDownStarted){
			// Set before the call, so a resume that follows a failed start does not retry; the
			// icon tap wired up in onFail is the retry path.
			isDownStarted = true;
			downloadFile();
		}
		super.onResume();
	}

	@Override
	protected void backFragment() {
		if(!isBackFragment){
			isBackFragment = true;
			super.backFragment();
		}
	}

	private void setTitle(){
		switch (form) {
		case FragmentConst.FORM_USERDISK:
			setTitle(getString(R.string.self_files));
			break;
		case FragmentConst.FORM_SHAREDISK:
			setTitle(getString(R.string.enterprise_files));
			break;
		case FragmentConst.FORM_FAVORITE:
			setTitle(getString(R.string.favorites));
			break;
		case FragmentConst.FORM_MYSHARE:
			setTitle(getString(R.string.myshare));
			break;
		case FragmentConst.FORM_MYREMIND:
			setTitle(getString(R.string.my_remind));
			break;
		case FragmentConst.FORM_RECUPDOWNLOAD:
			setTitle(getString(R.string.menu_updownload));
			break;
		default:
			break;
		}
	}
	
	private void downloadFile(){
		fileParentPath=getArguments().getString("fileParentPath");
		// These three forms expect a PersonalFileDTO and the "onlinedisk" disk name; every other
		// form casts to EnterpriseFileDTO and uses "sharedisk", so a DTO of the wrong class throws
		// ClassCastException.
		if(form==FragmentConst.FORM_MYSHARE||form==FragmentConst.FORM_USERDISK||form==FragmentConst.FORM_RECUPDOWNLOAD){
			PersonalFileDTO fileDTO=(PersonalFileDTO) fileSerializable;
			fileName=fileDTO.getName();
			// The max is truncated to int here and replaced by each onProgress call.
			progressBar.setMax((int)fileDTO.getSize());
			if(FileSupport.supportFile(fileName)){
				switch (FileSupport.getSupportFile(fileName)) {
				// Kind 3 downloads through downloadPdfFile with the guid passed through
				// Tools.convertToPDF; kind 4 starts no download; any other supported kind uses
				// downloadRawFile.
				case 3:
					try {
						taskId = iOatosService.downloadPdfFile(fileDTO.getFileId(), Tools.convertToPDF(fileDTO.getGuid()),"onlinedisk",fileDTO.getGuid(), new HandleComFileDownloadListener(this));	
					} catch (RemoteException e) {
						e.printStackTrace();
					}	
					break;
				case 4:
					break;
				default:
					try {
						taskId = iOatosService.downloadRawFile(fileDTO.getFileId(), fileDTO.getGuid(),"onlinedisk",fileDTO.getGuid(), new HandleComFileDownloadListener(this));
					} catch (RemoteException e) {
						e.printStackTrace();
					}	
					break;
				}
			}else{
				Tools.toast(getActivity(), R.string.non_suport_file);
			}
			
		}else{
			EnterpriseFileDTO entFileDTO=(EnterpriseFileDTO) fileSerializable;
			fileName=entFileDTO.getName();
			progressBar.setMax((int)entFileDTO.getSize());
			// Only the enterprise branch writes an initial progress text; the personal branch
			// shows none until the first onProgress.
			progressText.setText(FileUtil.uploadProcesString(0, entFileDTO.getSize() * 1024));
			if(FileSupport.supportFile(fileName)){
				switch (FileSupport.getSupportFile(fileName)) {
				case 3:
					try {
						taskId = iOatosService.downloadPdfFile(entFileDTO.getFileId(), Tools.convertToPDF(entFileDTO.getGuid()),"sharedisk",entFileDTO.getGuid(), new HandleComFileDownloadListener(this));	
					} catch (RemoteException e) {
						e.printStackTrace();
					}	
					break;
				case 4:
					break;
				default:
					try {
						taskId = iOatosService.downloadRawFile(entFileDTO.getFileId(), entFileDTO.getGuid(),"sharedisk",entFileDTO.getGuid(), new HandleComFileDownloadListener(this));	
					} catch (RemoteException e) {
						e.printStackTrace();
					}	
					break;
				}
			}else{
				Tools.toast(getActivity(), R.string.non_suport_file);
			}
		}
			// These forms show only the parent path. Otherwise the file name is appended after the
			// route bar's separator: with separator "/", parent "Docs" and name "a.pdf" give
			// "Docs/a.pdf".
			if(form==FragmentConst.FORM_FAVORITE||form==FragmentConst.FORM_MYREMIND||form==FragmentConst.FORM_MYSHARE){ 
				routeBar.setText(fileParentPath);
			}else{
				routeBar.setText(fileParentPath+routeBar.getSeparator()+fileName);
			}
			fileNameText.setText(fileName);
			fileicon.setImageDrawable(OatosTools.getFileTypeIcon(getActivity(), Tools.fileType(fileName)));
	}
	@Override
	protected boolean onBackPressed() {
		try {
			// Cancels the task and then returns false through the base, so the host still handles
			// the back press.
			iOatosService.downloadFileStatus(taskId, -1);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return super.onBackPressed();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.return_button:
			// Unhooks the button so a second tap cannot send the cancel or pop the fragment again.
			backButton.setOnClickListener(null);
			try {
				iOatosService.downloadFileStatus(taskId, -1);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			backFragment();
			break;
			
		case R.id.fileicon:
			// This listener exists only after onFail and is removed on tap, so each failure allows
			// one retry. The retry uses the service fetched at the last resume.
			fileicon.setOnClickListener(null);
			downloadFile();
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onProgress(long size, long pross) {
		// Progress and its max, in bytes, are truncated to int: sizes over 2 GB wrap.
		progressBar.setMax((int) size);
		progressBar.setProgress((int) pross);
		progressText.setText(FileUtil.uploadProcesString(pross, size));
	}
	
	@Override
	public void onFinish(String jsonObject) {
		FileDTO fileDTO=(FileDTO) fileSerializable;	
		targetPath = jsonObject;
		isDownFinish = true;
		if(isResumed()){
			if(FileSupport.supportFile(fileDTO.getName())){
				switch (FileSupport.getSupportFile(fileDTO.getName())) {
				case 1:
					backFragment();
					imageListDTOStr=getArguments().getSerializable("imageList");
					OatosTools.openImage(this,targetPath,fileDTO.getName(),form,fileDTO,(PermissionDTO)permissionSerializable,fileParentPath,imageListDTOStr);
					break;
				case 2:
				case 3:
					backFragment();
					OatosTools.openPdf(this, targetPath, fileDTO.getName(), form, fileDTO, (PermissionDTO)permissionSerializable,fileParentPath);
					break;	
				case 5:// txt
					backFragment();
					OatosTools.openTxt(this,targetPath, fileDTO.getName(), form, fileDTO, (PermissionDTO)permissionSerializable,fileParentPath);
					break;
				case 6:// html
					backFragment();
					OatosTools.openHtml(this,targetPath, fileDTO.getName(), form, fileDTO, (PermissionDTO)permissionSerializable,fileParentPath);
					break;	
				default:
					break;
				}
			}else{
				Tools.toast(getActivity(), R.string.non_suport_file);
			}
		}
	}
	
	@Override
	public void onFail(String errorCode) {
		// Lets a tap on the file icon restart the download and shows the toast ErrorCenter maps
		// from the error code.
		fileicon.setOnClickListener(this);
		Tools.toast(getContext(), ErrorCenter.OatosError.getErrorToast(errorCode));
	}
	
}
