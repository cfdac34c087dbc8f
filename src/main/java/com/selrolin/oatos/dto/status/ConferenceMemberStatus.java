/*
 * String codes tracking a conference member from invitation to refusal or attendance.
 */
package com.selrolin.oatos.dto.status;

public interface ConferenceMemberStatus {
	String Invited = "invited";
	String Accepted = "accepted";
	String Refused = "refused";
	String Attending = "attending";
	String Attended = "attended";
}
