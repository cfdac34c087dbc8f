package com.selrolin.oatos.dto.status.url;

/**
 * @description 查看服务
 */
public interface ViewUrl {
	/**
	 * 以图片的形式查看文档（共享网盘）第x页
	 */
	public static final String viewFileAsImage = "/sc/file/viewFileAsImage";
	/**
	 * 以PDF的形式查看文档（共享网盘）
	 */
	public static final String viewFileAsPdf = "/sc/file/viewFileAsPdf";
	/**
	 * 以html的形式查看文档（共享网盘）
	 */
	public static final String viewFileAsHtml = "/sc/file/viewFileAsHtml";
	/**
	 * 直接访问RSWF的方式查看文件（共享网盘）
	 */
	public static final String viewFileAsSwf = "/sc/file/viewFileAsSwf";
	/**
	 * 以html或swf的形式查看会议文档
	 */
	public static final String viewConferenceDoc = "/sc/file/viewConferenceDoc";
}
