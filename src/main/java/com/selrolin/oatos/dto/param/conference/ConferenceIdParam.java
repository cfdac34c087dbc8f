/*
 * Identifies one conference by id on top of BaseParam; UpdateImmediateConfParam builds on it.
 */
package com.selrolin.oatos.dto.param.conference;

import com.selrolin.oatos.dto.param.BaseParam;

public class ConferenceIdParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	/**
	 * 会议的编号
	 */
	private long conferenceId;

	public ConferenceIdParam() {

	}

	/**
	 * Sets only the conference id; entId and userId stay 0 until set through the inherited
	 * setters.
	 */
	public ConferenceIdParam(long conferenceId) {
		this.conferenceId = conferenceId;
	}

	public long getConferenceId() {
		return conferenceId;
	}

	public void setConferenceId(long conferenceId) {
		this.conferenceId = conferenceId;
	}
}
