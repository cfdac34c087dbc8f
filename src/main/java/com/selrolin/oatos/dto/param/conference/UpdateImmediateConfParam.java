/*
 * Carries an edit to a conference: a new theme, recording and relay switches, members to add, and
 * documents to add or to remove by id.
 */
package com.selrolin.oatos.dto.param.conference;

import java.util.List;

public class UpdateImmediateConfParam extends ConferenceIdParam {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 会议主题
	 */
	private String theme;
	
	/**
	 * 
	 * 是否录制 true代表开启，false代表关闭
	 * 
	 */
	private boolean record;
	
	/**
	 * 是否开启实时转播 true代表开启，false代表关闭
	 */
	private boolean note;
	
	/**
	 * 要添加为会议成员的用户的uid集合
	 */
	private List<Long> memberUserIds;
	
	/**
	 * 要添加的会议文档
	 */
	private List<ConferenceDocItem> addDocs;
	
	/**
	 * 要删除的现有会议文档，即会议文档文件的编号
	 */
	private List<Long> deleteDocIds;

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}


	/**
	 * record and note are primitive booleans, so an unset flag reads as false and cannot be told
	 * apart from an explicit off.
	 */
	public boolean isRecord() {
		return record;
	}


	public void setRecord(boolean record) {
		this.record = record;
	}


	public boolean isNote() {
		return note;
	}


	public void setNote(boolean note) {
		this.note = note;
	}


	/**
	 * The list fields stay null unless set, and the setters keep the caller's list reference
	 * instead of copying it, so later changes to that list show through.
	 */
	public List<Long> getMemberUserIds() {
		return memberUserIds;
	}


	public void setMemberUserIds(List<Long> memberUserIds) {
		this.memberUserIds = memberUserIds;
	}


	public List<ConferenceDocItem> getAddDocs() {
		return addDocs;
	}


	public void setAddDocs(List<ConferenceDocItem> addDocs) {
		this.addDocs = addDocs;
	}


	public List<Long> getDeleteDocIds() {
		return deleteDocIds;
	}


	public void setDeleteDocIds(List<Long> deleteDocIds) {
		this.deleteDocIds = deleteDocIds;
	}
	
}
