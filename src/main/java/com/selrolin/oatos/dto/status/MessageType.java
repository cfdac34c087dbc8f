/*
 * Short string codes naming a message's kind, grouped into chat and user presence, audio and video
 * calls, conferences, file sharing and transfer, meeting attendance and edit status.
 */
package com.selrolin.oatos.dto.status;

public interface MessageType {
	String ChatMessage = "Chat";
	String ForceOffline = "ForOffl";
	String UserInfoUpdate = "UserUpd";
	String ColleagueNew = "ColNew";
	String UserJoin = "UserJoin";
	String UserLeave = "UserLea";
	String UserLocked = "UserLocked";
	String UserStatusChange = "UserSCh";
   
	/**
	 * Call signalling codes for inviting to, starting, ending and refusing audio or video calls.
	 */
	String AudioInvite = "AudInv";
	String VideoInvite = "VidInv";
	String VideoStart = "VidSta";
	String VideoEnd = "VidEnd";
	String VideoRefuse = "VidRef";
	String AudioStart = "AudSta";
	String AudioEnd = "AudEnd";
	String AudioRefuse = "AudRef";

	/**
	 * Conference notices for invitation, removal, addition, start and end, then a code for a newly
	 * shared file.
	 */
	String ConferenceInvite = "ConInv";
	String ConferenceDel = "ConDel";
	String ConferenceAdd = "ConAdd";
	String ConferenceStart = "ConSta";
	String ConferenceEnd = "ConEnd";
	String ShareFileNew = "SFNew";

	String PersonalDiskDisabled = "PersonalDiskDisabled";
  
	/**
	 * File notices for finished conversion and upload, sending, shared uploads and zipping.
	 */
	String FileConvertDone = "FileConvertDone";
	String FileUploadDone = "FileUploadDone";
	String SendFile = "DSFile";
	String ShareFileUpload = "SFUpload";
	String UploadSendFile = "USFile";
	String DoSendFile = "DSFile";
	String ZipFile = "ZipFile";
	

	String JoinMeeting = "JoinMeeting";
	String ExitMeeting = "ExitMeeting";
	
	String InformEditStatus = "InfEditSta";

}
