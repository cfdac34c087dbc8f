/*
 * Client wrapper for the user, contact-backup, traffic, feedback and user-copy endpoints of a
 * remote service. Each public method sends a parameter object through the inherited
 * postParamService or postStringService, using a token and a path. It then turns the returned
 * string into a result object with toOKMarkDTO, json2DTO, ListDTOContainer or toAddUserResult. The
 * login, password and copy methods first rewrite the parameter in place: they run the password
 * through EncyptData.SHA256, set a random nonce, and derive a hash key from an identifier, the
 * digest and the nonce. They then replace the password with codeDecode of the nonce and the hex
 * form of the digest. uploadHead does not use the base helpers and posts a multipart file directly
 * with Apache HttpClient.
 */
package com.galveza.business.server;

import com.selrolin.oatos.dto.client.tel.TelContactsDTO;
import com.selrolin.oatos.dto.client.user.DeptAndUserDTO;
import com.selrolin.oatos.dto.client.user.LogonReaultDTO;
import com.selrolin.oatos.dto.client.user.UserDTO;
import com.selrolin.oatos.dto.client.user.UserStatusDTO;
import com.selrolin.oatos.dto.client.wocloud.ContactBackupsDTO;
import com.selrolin.oatos.dto.param.BaseParam;
import com.selrolin.oatos.dto.param.PageQueryParam;
import com.selrolin.oatos.dto.param.ldap.LdapLogonParam;
import com.selrolin.oatos.dto.param.log.FeedbackParam;
import com.selrolin.oatos.dto.param.tel.AddTelContactsParam;
import com.selrolin.oatos.dto.param.unicom.BackupParam;
import com.selrolin.oatos.dto.param.unicom.MobileParam;
import com.selrolin.oatos.dto.param.user.AddUserParam;
import com.selrolin.oatos.dto.param.user.ChangePasswordParam;
import com.selrolin.oatos.dto.param.user.ChangeUserStatusParam;
import com.selrolin.oatos.dto.param.user.DeleteUserParam;
import com.selrolin.oatos.dto.param.user.LogonMode;
import com.selrolin.oatos.dto.param.user.LogonParam;
import com.selrolin.oatos.dto.param.user.ResetPasswordParam;
import com.selrolin.oatos.dto.param.user.ResetUserParam;
import com.selrolin.oatos.dto.param.user.UpdateUserParam;
import com.galveza.business.moudle.ATraficDTO;
import com.galveza.business.moudle.AddUserResult;
import com.galveza.business.moudle.AndroidLogonParam;
import com.galveza.business.moudle.CopyUserParam;
import com.galveza.business.moudle.ListDTOContainer;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.util.EncyptData;
import com.galveza.util.JSON;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.codehaus.jackson.type.TypeReference;

public class UserServer extends BaseServer {
	final static String TAG = "UserServer";

	public UserServer(String server) {
		super(server);
	}

	/**
	 * Posts to the public logon path without a token and returns the raw response string, so the
	 * caller must parse it.
	 */
	public String login(AndroidLogonParam lDto) {
		lDto.setAgent("android");
		encyptLoginData(lDto);
		return postParamService("/pub/user/logon", lDto);
	}

	/**
	 * Only Account mode runs the credential rewrite; every other mode sends the password exactly
	 * as the caller set it. The full URL is built from getServerAddress, and the reply is bound to
	 * LogonReaultDTO.
	 */
	public LogonReaultDTO loginChinaUnicom(LogonParam lDto) {
		if (lDto.getMode().equals(LogonMode.Account)) {
			UserServer.encyptLoginData(lDto);
		}
		return (LogonReaultDTO) json2DTO(
				 postStringService(null,null,JSON.toJson(lDto),null,this.getServerAddress() + "/pub/user/logon"),
				LogonReaultDTO.class);
	}

	public String loginLdap(LdapLogonParam lDto) {
		lDto.setAgent("android");
		encyptLoginData(lDto);
		return postParamService("/pub/user/loginByLdap", lDto);
	}

	public OKMarkDTO logout(String token, BaseParam dto) {
		return toOKMarkDTO(postParamService(token, "/sc/user/logoff", dto));
	}

	/**
	 * Java picks the encyptResetPawdData overload by the static type ChangePasswordParam, so the
	 * version that also rewrites the old password runs here.
	 */
	public OKMarkDTO changePwd(String token, ChangePasswordParam dto) {
		encyptResetPawdData(dto);
		return toOKMarkDTO(postParamService(token, "/sc/user/changePwd", dto));
	}

	/**
	 * The user id is sent as its decimal string as the body, so an id of 42 is posted as "42".
	 */
	public UserDTO getUserInfo(String token, long uId) {

		return json2DTO(
				postStringService(token, "/sc/user/getUserInfo", uId+""),
				UserDTO.class);
	}

	public OKMarkDTO updateUserInfo(String token, UpdateUserParam userInfoDTO) {
		return toOKMarkDTO(postParamService(token, "/sc/user/updateUserInfo",
				userInfoDTO));
	}

	public OKMarkDTO changeOlineStatus(String token,
			ChangeUserStatusParam dto) {
		return toOKMarkDTO(postParamService(token,
				"/sc/user/changeOlineStatus", dto));
	}

	public ListDTOContainer<UserStatusDTO> getUserStatuses(String token,
			BaseParam dto) {

		 // The anonymous TypeReference subclass keeps the element type ArrayList<UserStatusDTO> at
		 // runtime. This lets the JSON array be bound to UserStatusDTO elements rather than
		 // untyped maps.
		 return new ListDTOContainer<UserStatusDTO>(postParamService(token, "/sc/user/getUserStatuses", dto),new TypeReference<ArrayList<UserStatusDTO>>(){});

	}

	public DeptAndUserDTO getAdminDeptAndUser(String token, BaseParam dto) {
		return json2DTO(postParamService(token, "/sc/user/getAdminDeptAndUser",
				dto), DeptAndUserDTO.class);
	}

	public OKMarkDTO resetPassword(String token, ResetPasswordParam dto) {
		encyptResetPawdData(dto);
		return toOKMarkDTO(postParamService(token, "/sc/user/resetPassword",
				dto));
	}

	public OKMarkDTO delUser(String token, DeleteUserParam dto) {
		return toOKMarkDTO(postParamService(token, "/sc/user/deleteUser", dto));
	}

	public AddUserResult addUser(String token, AddUserParam dto) {
		// encyptAddUserData has an empty body, so the fields are posted exactly as the caller set
		// them.
		encyptAddUserData(dto);
		return toAddUserResult(postParamService(token, "/sc/user/addUser", dto));
	}

	public OKMarkDTO resetUserInfo(String token, ResetUserParam dto) {
		return toOKMarkDTO(postParamService(token, "/sc/user/resetUserInfo",
				dto));
	}

	public String uploadHead(String UT, String headPutPath, long uId, long eId) {
		File rfile = new File(headPutPath);
		MultipartEntity reqEntity = new MultipartEntity();
		FileBody fileBody = new FileBody(rfile);
		reqEntity.addPart("file", fileBody);
		// The endpoint is reached by replacing "flexService" in the server address with "fm". uId
		// and eId go into the ui and ei query parameters, tp is fixed to icon, and the UT token is
		// sent both in the query and as a header.
		String url = this.getServerAddress().replace("flexService", "fm")
				+ "/sc/swf/takePicture?ui=" + uId + "&ei=" + eId + "&tp="
				+ "icon" + "&UT=" + UT;
		HttpPost httpPost = new HttpPost(url);
		httpPost.addHeader("UT", UT);
		httpPost.addHeader("Content-Disposition", "name=file");
		httpPost.setEntity(reqEntity);
		HttpResponse response = null;
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			response = client.execute(httpPost);
			// Only a 200 status returns the body, decoded as UTF-8. Any other status, or an
			// IOException, falls through to "connetFail", which is the same marker that
			// toAddUserResult treats as an error.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(response.getEntity(), "UTF-8");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "connetFail";

	}

	public OKMarkDTO addTelContacts(String token, AddTelContactsParam param) {
		return toOKMarkDTO(postParamService(token, "/sc/tel/addTelContacts",
				param));
	}

	public TelContactsDTO getTelContactList(String token, BackupParam param) {
		return (TelContactsDTO) json2DTO(
				postParamService(token, "/sc/tel/getTelContactList", param),
				TelContactsDTO.class);
	}

	public ContactBackupsDTO getContactBackupList(String userToken,
			PageQueryParam pageQueryParam) {
		return (ContactBackupsDTO) json2DTO(postParamService(userToken,
				"/sc/tel/getContactBackupList", pageQueryParam),
				ContactBackupsDTO.class);
	}

	public OKMarkDTO deleteContactBackup(String token, BackupParam backupParam) {
		return toOKMarkDTO(postParamService(token,
				"/sc/tel/deleteContactBackup", backupParam));
	}

	public ATraficDTO queryTraffic(String token, MobileParam mobileParam) {
		return  json2DTO(
				postParamService(token, "/sc/unicom/queryTraffic", mobileParam),ATraficDTO.class
				);
	}

	/**
	 * Order matters here. The nonce must be set before the hash key reads getNonce, and the digest
	 * feeds the hash key before it is converted to hex for the password field.
	 */
	private static void encyptLoginData(LogonParam lDto) {
		String pw = lDto.getPassword();
		pw = EncyptData.SHA256(pw);
		lDto.setNonce(EncyptData.randomCharString());
		lDto.setHashKey(EncyptData.SHA256(lDto.getUserName() + pw
				+ lDto.getNonce()));
		pw = EncyptData.byteStringToHexString(pw);
		lDto.setPassword(new EncyptData().codeDecode(lDto.getNonce(), pw));
	}

	private static void encyptAddUserData(AddUserParam lDto) {

	}

	/**
	 * Uses the same scheme as the login rewrite, except that the hash key is built from
	 * getResetUserId instead of the user name.
	 */
	private static void encyptResetPawdData(ResetPasswordParam dto) {

		String pw = dto.getPassword();
		pw = EncyptData.SHA256(pw);
		dto.setNonce(EncyptData.randomCharString());
		dto.setHashKey(EncyptData.SHA256(dto.getResetUserId() + pw
				+ dto.getNonce()));
		pw = EncyptData.byteStringToHexString(pw);
		dto.setPassword(new EncyptData().codeDecode(dto.getNonce(), pw));
	}

	/**
	 * Works on the new password, while the old password only goes through SHA256 with no nonce.
	 * All values are computed into locals first, so the order of the setters below does not affect
	 * the result.
	 */
	private static void encyptResetPawdData(ChangePasswordParam dto) {
		String noce = EncyptData.randomCharString();
		String sha256 = EncyptData.SHA256(dto.getNewPassword());
		String hash = EncyptData.SHA256(dto.getUserId() + sha256 + noce);
		String h = EncyptData.byteStringToHexString(sha256);
		String ep = new EncyptData().codeDecode(noce, h);
		dto.setHashKey(hash);
		dto.setNonce(noce);
		dto.setOldPasswrod(EncyptData.SHA256(dto.getOldPasswrod()));
		dto.setNewPassword(ep);
	}

	/**
	 * Null, empty or whitespace-only strings, and strings that start with "error" or "connetFail",
	 * are stored as the error. Anything else is stored as the result. For example, "error: exists"
	 * becomes an error, while a JSON body becomes the result.
	 */
	public AddUserResult toAddUserResult(String string) {
		AddUserResult addUserResult = new AddUserResult();
		if(string ==null || "".equals(string.trim()) || string.startsWith("error") || string.startsWith("connetFail")){
			addUserResult.setError(string);
		}else{
			addUserResult.setResult(string);
		}
		
		return addUserResult;
	}

	/**
	 * Posts under the public /pub path but still forwards the token.
	 */
	public OKMarkDTO feedback(String token, FeedbackParam feedbackParam) {
		return toOKMarkDTO(postParamService(token, "/pub/log/feedback",
				feedbackParam));
	}

	/**
	 * Overload for CopyUserParam that repeats the LogonParam rewrite step for step; userDataCopy
	 * reaches it through its static parameter type.
	 */
	private static void encyptLoginData(CopyUserParam lDto) {
		String pw = lDto.getPassword();
		pw = EncyptData.SHA256(pw);
		lDto.setNonce(EncyptData.randomCharString());
		lDto.setHashKey(EncyptData.SHA256(lDto.getUserName() + pw
				+ lDto.getNonce()));
		pw = EncyptData.byteStringToHexString(pw);
		lDto.setPassword(new EncyptData().codeDecode(lDto.getNonce(), pw));
	}

	public OKMarkDTO userDataCopy(String token, CopyUserParam param) {
		encyptLoginData(param);
		return toOKMarkDTO(postParamService(token, "/sc/user/copy", param));
	}
}
