/*
 * Runs the numbered tasks of a service flow for the message center. The base ServiceFlow passes
 * ids from FlowConst to executeTaskById, and each task returns whether it succeeded. The class
 * also decides when the message center should log in again or upload the user status. It does this
 * by comparing inherited timestamps with the current time. The advert task loads the server's
 * advert, and it downloads the image only when the stored advert XML is missing or has a different
 * version.
 */
package com.galveza.android.app.service;

import android.annotation.SuppressLint;
import android.content.Context;

import com.selrolin.oatos.dto.client.user.UserDTO;
import com.selrolin.oatos.dto.client.user.UserStatusDTO;
import com.selrolin.oatos.dto.param.BaseParam;
import com.selrolin.oatos.dto.param.user.ChangeUserStatusParam;
import com.galveza.android.business.provider.UserProvider;
import com.galveza.android.factory.OatosBusiness;
import com.galveza.android.factory.impl.OatosBusinessFactory;
import com.galveza.android.flow.FlowTaskResult;
import com.galveza.android.flow.ServiceFlow;
import com.galveza.android.message.MessageCenter;
import com.galveza.android.preferences.SysPreferences;
import com.galveza.android.preferences.UserPreferences;
import com.galveza.android.util.Log;
import com.galveza.business.moudle.Advert;
import com.galveza.business.moudle.ListDTOContainer;
import com.galveza.business.util.XmlUtil;
import com.galveza.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class OatosServiceFlow extends ServiceFlow{

	static final String TAG = "OatosServiceFlow";
	
	/**
	 * One business factory instance serves all server calls made by this flow.
	 */
	private OatosBusiness oatosBusiness = OatosBusinessFactory.create();
	
	private Context mContext;
	
	private MessageCenter center;
	
	public OatosServiceFlow(Context context,MessageCenter center){
		mContext = context;
		this.center = center;
	}

	/**
	 * Returns the step's success flag. Id 5 and any id without a case, such as 7, return true
	 * without calling the server. Id 5 only stamps lastuploaduserTime, which resets the
	 * isUpLoadUserStatus timer.
	 */
	@Override
	protected boolean executeTaskById(int taskId, FlowTaskResult flowTaskResult) {
		boolean success = true;
		
		switch (taskId) {
		case 1:
			success = autoLogin(flowTaskResult);
			break;
		case 2:
			success = getUserInfo();
			break;
		case 3:
			success = getDepartmentAndUsersLis();
			break;
		case 4:
			success = getUnLiveMessage();
			break;
		case 5:
			lastuploaduserTime = System.currentTimeMillis();
			break;
		case 6:
			success = getRemindFolderAndFileList();
			break;
			
		case 8:
			success = getAd();
			break;

		default:
			break;
		}
		return success;
	}
	
	@SuppressLint("UseValueOf") 
	private boolean autoLogin(FlowTaskResult result){
		return true;

	}

	/**
	 * 获取用户信息
	 * @return
	 */
	private boolean getUserInfo(){
		Log.i(TAG,"getUserInfo");
		UserDTO userDTO = oatosBusiness.createUserServer().getUserInfo(
				UserPreferences.getToken(), UserPreferences.getUserId());
		// A null error means the server answered normally, so the user info is saved to
		// preferences.
		if(userDTO.getError() == null){
			UserPreferences.saveUserInfo(userDTO);
			Log.i(TAG,"getUserInfo success");
			return true;
		}else{
			Log.w(TAG,"getUserInfo fail");
			return false;
		}	
	}

	private boolean getDepartmentAndUsersLis(){
		return true;
	}
	
	private boolean getUnLiveMessage(){
		return true;
	}
	
	/**
	 * 获得用户状态
	 * @return
	 */
	private List<UserStatusDTO> getUserStatus(){
		Log.d(TAG,"getUserStatus");
		
		BaseParam param = new BaseParam();
		param.setEntId(UserPreferences.getEnterpriseId());
		param.setUserId(UserPreferences.getUserId());
		
		ListDTOContainer<UserStatusDTO> StatusResponse = oatosBusiness.createUserServer().getUserStatuses(UserPreferences.getToken(), param);
		if(StatusResponse.notError()){
			return StatusResponse.getListDTO();
		}
		
		return null;
	}
	
	/**
	 * Writes each status row through a new UserProvider. A null list is skipped.
	 */
	private void updateUserStatusToDataBase(List<UserStatusDTO> statusList){
		Log.d(TAG,"updateUserStatusToDataBase");
		if(statusList != null){
			for (UserStatusDTO userStatus : statusList) {
				UserProvider userProvider = new UserProvider(mContext);
				userProvider.updateUserStatus(userStatus);
			}
		}
	}
	
	/**
	 * Sends the new online status with the agent set to "android". The server's answer is not
	 * read.
	 */
	private void changeUserStatus(String status){
		Log.d(TAG,"changeUserStatus");
		ChangeUserStatusParam param = new ChangeUserStatusParam();
		param.setEntId(UserPreferences.getEnterpriseId());
		param.setUserId(UserPreferences.getUserId());
		param.setAgent("android");
		param.setStatus(status);
		oatosBusiness.createUserServer().changeOlineStatus(UserPreferences.getToken(),param);
	}
	
	private boolean getRemindFolderAndFileList(){
		return true;
	}
	
	/**
	 * Treats a response as failed when it is null, equals "connetFail", or starts with "error".
	 * For example, "error:500" gives false and "ok" gives true.
	 */
	static final boolean reponsePass(String response){
		
		if(response == null ){
			return false;
		}
	    
	    if(response.equals("connetFail") 
	    		|| response.startsWith("error")){
	    	return false;
	    }
	    
	    return true;
	}

	/**
	 * A null advert from the server counts as success with nothing to do. The version check keeps
	 * the image from being downloaded again when it has not changed.
	 */
	private boolean getAd(){
		Advert advertDTO = oatosBusiness.createEntServer().getAdvert();
		if(advertDTO != null){
			Advert advert = null;
			String string = SysPreferences.get("key_advert", "");
          
			// An empty stored string means no advert has been saved yet, so advert stays null and
			// the image is fetched.
			if(!string.equals("")){
				advert = (Advert) XmlUtil.fromXML(string);
			}

			if(advert != null){
				// For example, a stored version "2" and a server version "3" trigger a download,
				// while equal versions fall through to return true.
				if(!advert.getVersion().equals(advertDTO.getVersion())){
					return getImageUrl(advertDTO);
				}
			}else {
				return getImageUrl(advertDTO);
			}

		}
		return true;
	}

	/**
	 * Writes the image bytes into the app's files directory under the file name taken from the
	 * image URL. It then stamps adlast and saves the advert as XML. The XML is saved only after
	 * the write succeeds, so a failed write leaves the old version stored and the next getAd tries
	 * again. Null bytes or any exception give false.
	 */
	private boolean getImageUrl(Advert advertDTO){

		byte[] bs = oatosBusiness.createResourceServer().loadAdvert(advertDTO.getImgUrl());

		if(bs != null){

			try {
				String FilePath = mContext.getFilesDir().getAbsoluteFile()+File.separator+FileUtil.getFileName(advertDTO.getImgUrl());

				FileOutputStream fileOutputStream = new FileOutputStream(FilePath);
				fileOutputStream.write(bs);
				fileOutputStream.flush();
				fileOutputStream.close();
                 adlast = System.currentTimeMillis();
				XmlUtil xmlUtil = new XmlUtil();
				String xString = xmlUtil.toXmlString(advertDTO);
				SysPreferences.putString("key_advert",xString);
				return true;
			} catch (Exception e) {
				Log.e(TAG,"getImageUrl error");
			}
		}

		return false;
	}

	/**本次登录一段时间
	 * @return the loginTime
	 */
	public long getLoginTime() {
		return loginTime;
	}


	@Override
	public boolean isReLogin() {
		// 1 * 3600000 * 12 = 43,200,000 ms, so a relogin is due once more than 12 hours have
		// passed since loginTime.
		return (System.currentTimeMillis()-loginTime > 1*3600000*12);
	}
	
	@Override
	public boolean isUpLoadUserStatus() {
		// 290000 ms is 4 minutes 50 seconds since task 5 last stamped lastuploaduserTime.
		return (System.currentTimeMillis()-lastuploaduserTime > 290000);
	}

	
	/**
	 * Blocks the calling thread for 10 seconds. An interrupt is logged and the method returns
	 * early.
	 */
	static final void sleepThread(){
		try {
			Log.w(TAG,"sleepThread time:10000");
			Thread.sleep(10000L);
		} catch (InterruptedException e) {
			Log.e(TAG,"",e);
		}
	}
}
