/*
 * Integer codes 0 to 2 distinguishing appointment, immediate and meeting-room conferences.
 */
package com.selrolin.oatos.dto.status;

public interface ConferenceType {
	int appointment = 0;
	int immediate = 1;
	int meetingRoom = 2;
}
