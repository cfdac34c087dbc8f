package com.selrolin.oatos.dto.status.url;

/**
 * @description 分享链接服务
 */
public interface ShareLinkUrl {
	/**
	 * 生成文件夹外链
	 * 
	 * @param ClientType
	 *            必填 终端类型
	 * @param LinkFolderId
	 *            必填 文件夹id
	 * @param Pwd
	 *            必填 密码
	 * @param ExpireDays
	 *            必填 有限期
	 * @param IsAllow
	 *            必填 是否允许访问子文件夹
	 */
	public static final String createLinkFolder = "/sc/shareLink/createLinkFolder";
	/**
	 * 生成文件外链
	 * 
	 * @param ClientType
	 *            必填 终端类型
	 * @param FileId
	 *            必填 文件id 不能为空
	 * @param ExpireDays
	 *            必填 有限期
	 */
	public static final String createEntFileLink = "/sc/shareLink/createEntFileLink";
	/**
	 * 生成文件夹外链
	 * 
	 * @param ClientType
	 *            必填 终端类型
	 * @param EntId
	 *            必填 entId
	 * @param FolderId
	 *            必填 文件夹id
	 * @param StartDate
	 *            必填 生效时间
	 * @param ExpDate
	 *            必填 失效时间
	 * @param Pwd
	 *            必填 密码
	 * @param ValidDays
	 *            必填 有效天数
	 */
	public static final String createEntFolderLink = "/sc/shareLink/createEntFolderLink";
	/**
	 * 分页获取分享链接的文件夹&文件
	 * 
	 * @param LinkFolderId
	 *            必填 分享文件夹id
	 * @param FolderId
	 *            必填
	 */
	public static final String getEntFolderAndFileByLinkFolder = "/sc/shareLink/getEntFolderAndFileByLinkFolder";
	/**
	 * 根据分享编码获取分享链接
	 * 
	 * @param Code
	 *            必填 分享编码
	 * @param Pwd
	 *            非外链方式
	 * @param LinkId
	 *            链接Id
	 */
	public static final String getLinkByCode = "/pub/shareLink/getLinkByCode";
	/**
	 * 文件夹链接更新
	 * 
	 * @param Code
	 *            必填 分享链
	 * @param LinkFolderId
	 *            必填 文件夹Id
	 * @param IsAllow
	 *            必填 是否允许访问子文件夹
	 */
	public static final String updateLink = "/sc/shareLink/updateLink";
	/**
	 * 删除分享文件夹链接
	 * 
	 * @param Code
	 *            必填 分享编码
	 */
	public static final String deleteLink = "/sc/shareLink/deleteLink";
	/**
	 * 根据链接id获取分享链接
	 * 
	 * @param LinkId
	 *            必填 分享文件id
	 */
	public static final String getLinkByLinkId = "/sc/shareLink/getLinkByLinkId";
	/**
	 * 校验链接下载
	 * 
	 * @param Code
	 *            必填 分享编码
	 * @param Pwd
	 *            非外链 必填
	 * @param ShareUserId
	 *            非外链 必填
	 * @param FileId
	 *            外链 必填
	 */
	public static final String checkLinkDownload = "/sc/shareLink/checkLinkDownload";
	/**
	 * 更新链接的下载次数
	 * 
	 * @param LinkId
	 *            必填 分享链接id
	 */
	public static final String updateLinkDownCount = "/sc/shareLink/updateLinkDownCount";
	/**
	 * 获取链接的子文件夹&文件
	 * 
	 * @param FolderId
	 *            必填
	 * @param LinkId
	 *            必填
	 */
	public static final String getLinkEntFolderAndFile = "/sc/shareLink/getLinkEntFolderAndFile";
	/**
	 * Though declared in the share-link interface, this path sits under /sc/entDisk, not
	 * /sc/shareLink. Any prefix-based mapping or filter must treat it as a disk route.
	 */
	public static final String getPagedLinkEntFiles = "/sc/entDisk/getPagedLinkEntFiles";
	@Deprecated
	public static final String sendLinkMail = "/sc/shareLink/sendLinkMail";
	/**
	 * Plural of deleteLink, on the same /sc/shareLink prefix. The one-letter difference from
	 * "/sc/shareLink/deleteLink" is the only thing that tells the two routes apart.
	 */
	public static final String deleteLinks = "/sc/shareLink/deleteLinks";

}
