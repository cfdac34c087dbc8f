/*
 * String codes for a conference being newly created, held or ended.
 */
package com.selrolin.oatos.dto.status;

public interface ConferenceStatus {
	String Created = "new";
	String Held = "held";
	String Ended = "ended";
}
