/*
 * Request path constants for personal share links: creating folder and file links, listing linked
 * content, updating, deleting one or many, lookup by code or id, and download checks and counts.
 */
package com.selrolin.oatos.dto.status.url;

public interface PersonalLinkUrl {
	String createPersonalLinkFolder = "/sc/personalLink/createPersonalLinkFolder";
	String getPersonalFolderAndFileByLinkFolder = "/sc/personalLink/getPersonalFolderAndFileByLinkFolder";
	String getLinkPersonalFolderAndFile = "/sc/personalLink/getLinkPersonalFolderAndFile";
	String updatePersonalLink = "/sc/personalLink/updatePersonalLink";
	String createPersonalFileLink = "/sc/personalLink/createPersonalFileLink";
	
	@Deprecated
	String createPersonalFolderLink = "/sc/personalLink/createPersonalFolderLink";
	
	@Deprecated
	String enablePersonalLink = "/sc/personalLink/enablePersonalLink";
	String deletePersonalLink = "/sc/personalLink/deletePersonalLink";
	String deletePersonalLinks = "/sc/personalLink/deletePersonalLinks";
	/**
	 * The only /pub/ path in this set.
	 */
	String getPersonalLinkByCode = "/pub/personalLink/getPersonalLinkByCode";
	String getPersonalLinkByLinkId = "/sc/personalLink/getPersonalLinkByLinkId";
	String checkPersonalLinkDownload = "/sc/personalLink/checkPersonalLinkDownload";
	String updatePersonalLinkDownCount = "/sc/personalLink/updatePersonalLinkDownCount";
}
