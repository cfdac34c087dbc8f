/*
 * Holds the request path strings for file viewing, downloading, zipping, uploading, messaging and
 * configuration endpoints, as interface constants that are implicitly public, static and final.
 * Several names and values repeat those in ViewUrl, so a class implementing both interfaces must
 * qualify those names to avoid an ambiguous reference.
 */
package com.selrolin.oatos.dto.status.url;

/**
 * @description Web服务
 */
public interface WebServiceUrl {

	/**
	 * 直接访问RSWF或者PDF或者html的方式查看文件（共享网盘）
	 */
	public static final String viewFileAsSwf = "/sc/file/viewFileAsSwf";
	/**
	 * The message paths sit at the root, without the /sc or /pub prefix that most paths here
	 * carry.
	 */
	public static final String sendMsg = "/sendmsg";
	public static final String sendMsgs = "/sendmsgs";
	public static final String viewFileAsImage = "/sc/file/viewFileAsImage";
	/**
	 * 通过流的形式查看会议文件如果存在直接返回流，如果不存在，等待一段时间后，直接返回流
	 */
	public static final String getFileStream = "/sc/file/getFileStream";
	public static final String userIconUpload = "/sc/user/icon/upload";
	public static final String getVersoin = "/getVersion";
	public static final String getConfig = "/getConfig";
	public static final String WebfileDownload = "/sc/file/fileDownload";
	/**
	 * The constant name says section while the path says sectionOnline, so look callers up by the
	 * constant name.
	 */
	public static final String sectionFileDownload = "/sc/file/sectionOnlineFileDownload";
	/**
	 * 网盘选择文件上传
	 */
	public static final String selectionFileUpload = "/sc/file/sectionFileUpload";
	/**
	 * 分享链接文件下载
	 */
	public static final String shareLinkFileDownload = "/sc/file/shareLinkDownload";
	/**
	 * 验证码 servlet
	 */
	public static final String wordVerify = "/servlet/wordVerify";
	/**
	 * The double asterisk makes this a wildcard pattern covering every path under /onlinedisk, not
	 * a single endpoint.
	 */
	public static final String fileRouting = "/onlinedisk/**";
	/**
	 * 以PDF的形式查看文档（共享网盘）
	 */
	public static final String viewFileAsPdf = "/sc/file/viewFileAsPdf";
	/**
	 * 以html的编辑文档（共享网盘）
	 */
	public static final String editFileAsHtml = "/sc/file/editFileAsHtml";
	/**
	 * The path ends in saveHtml although the constant is named saveFile.
	 */
	public static final String saveFile = "/sc/file/saveHtml";
	/**
	 * 文件路由上传
	 */
	@Deprecated
	public static final String fileRoutingUpload = "/sc/file/fileRoutingUpload";
	/**
	 * Folder and multi-file operations each come as a download and zip pair under separate /sc
	 * prefixes.
	 */
	public static final String downloadFolder = "/sc/folder/download";
	public static final String downloadMultiFiles = "/sc/multifile/download";
	public static final String zipFolder = "/sc/folder/zip";
	public static final String zipMultiFiles = "/sc/multifile/zip";
	/**
	 * Unlike viewFileAsMedia below, this stream path has no /sc prefix.
	 */
	public static final String getMediaStream = "/file/getMediaStream";
	public static final String viewFileAsMedia = "/sc/file/viewFileAsMedia";
	
	public static final String downloadZipFile = "/sc/download/zipfile";
	/**
	 * 保存企业文件到文件系统
	 */
	public static final String saveEntFileToDisk = "/sc/file/saveFileToDisk";
	/**
	 * These values match ViewUrl's; changing one copy alone lets the two interfaces disagree.
	 */
	public static final String viewFileAsHtml = "/sc/file/viewFileAsHtml";
	public static final String viewConferenceDoc = "/sc/file/viewConferenceDoc";
	public static final String checkDiskFile = "/sc/checkDiskFile";
	public static final String sharePersonalFile = "/sc/shareDisk/sharePersonalFile";
	/**
	 * This servlet path is separate from the wordVerify path above.
	 */
	public static final String verifyCode = "/validationCodeServlet";
	public static final String writeLog = "/sc/write/log";
}
