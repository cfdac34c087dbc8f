/*
 * Request path constants for conferences: creating immediate and planned ones, changing their
 * status, managing members, and handling conference documents. Interface fields are implicitly
 * public static final, so callers reference them directly without an instance.
 */
package com.selrolin.oatos.dto.status.url;

public interface ConferenceUrl {
	String createImmediateConference = "/sc/conf/createImmediateConference";
	String createPlanConference = "/sc/conf/createPlanConference";
	String updatePlanConf = "/sc/conf/updatePlanConf";
	String updateConfStatus = "/sc/conf/updateConfStatus";
	String getConference = "/sc/conf/getConference";
	String getConferenceList = "/sc/conf/getConferenceList";
	String getConferenceMembers = "/sc/conf/getConferenceMembers";
	String inviteConfMember = "/sc/conf/inviteConfMember";
	String joinMeeting = "/sc/conf/joinMeeting";
	String exitMeeting = "/sc/conf/exitMeeting";
	String updateConfMemberStatus = "/sc/conf/updateConfMemberStatus";
	String updateImmediateConf = "/sc/conf/updateImmediateConf";
	String checkConfDocUpload = "/sc/conf/checkConfDocUpload";
	String addConferenceDoc = "/sc/conf/addConferenceDoc";
	String deleteConf = "/sc/conf/deleteConf";
	/**
	 * The only /pub/ path in this set; all the others start with /sc/.
	 */
	String updateConfDocPageCount = "/pub/conf/updateConfDocPageCount";
	String createMeetingRoom = "/sc/conf/createMeetingRoom";
	String getConferenceDocs = "/sc/conf/getConferenceDocs";
	String addConfDocFromEntDisk = "/sc/conf/addConfDocFromEntDisk";
	String addConfDocFromPersonalDisk = "/sc/conf/addConfDocFromPersonalDisk";
	/**
	 * This and the next two use the /sc/conference/ segment rather than /sc/conf/, so code that
	 * joins one shared prefix to a short name cannot build all conference paths.
	 */
	String getConferenceDocById = "/sc/conference/getConferenceDocById";
	String deleteConfDoc = "/sc/conference/deleteConfDoc";
	String emptyConfDoc = "/sc/conference/emptyConfDoc";
}
