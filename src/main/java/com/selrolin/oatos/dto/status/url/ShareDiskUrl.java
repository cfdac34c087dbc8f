package com.selrolin.oatos.dto.status.url;

/**
 * @description 网盘服务
 */
public interface ShareDiskUrl extends EntDiskHistoryUrl, RemindUrl,
		FavoriteFileUrl {
	/**
	 * 返回用户我的共享根目录
	 */
	public static final String getEntFolderByUserId = "/sc/entDisk/getEntFolderByUserId";
	/**
	 * 根据文件夹userid&entId返回folderlist 需要权限判断
	 * 
	 */
	@Deprecated
	public static final String getEntFolderByEntId = "/sc/entDisk/getEntFolderByEntId";
	/**
	 * 根据文件夹id返回文件夹
	 * 
	 * @param FolderId
	 *            必填
	 */
	public static final String getEntFoldersByFolderId = "/sc/entDisk/getEntFoldersByFolderId";
	/**
	 * 返回文件夹所有上级文件夹及自身
	 * 
	 * @param FolderId
	 *            必填
	 */
	public static final String getParentEntFoldersAndSelfByFolder = "/sc/entDisk/getParentEntFoldersAndSelfByFolder";
	/**
	 * 返回文件夹下所有上级文件夹
	 * 
	 * @param FolderId
	 *            必填
	 */
	public static final String getParentEntFoldersByFolder = "/sc/entDisk/getParentEntFoldersByFolder";
	/**
	 * 返回文件下所有上级文件夹
	 * 
	 * @param FileId
	 *            必填
	 */
	public static final String getParentEntFoldersByFile = "/sc/entDisk/getParentEntFoldersByFile";
	/**
	 * 获取当前文件夹的父文夹id列表
	 * 
	 * @param FolderId
	 *            必填
	 */
	public static final String getEntParentIdsByFolder = "/sc/entDisk/getEntParentIdsByFolder";
	/**
	 * 获取当前文件的父文夹id列表
	 * 
	 * @param FileId
	 *            必填
	 */
	public static final String getEntParentIdsByFile = "/sc/entDisk/getEntParentIdsByFile";
	/**
	 * 获取批量文件夹复杂结构 用于在后期需要获取父路径层级较多的文件时，可减少频繁交互
	 * 
	 * @param FolderIds
	 *            必填
	 */
	public static final String getEntComplexFolder = "/sc/entDisk/getEntComplexFolder";
	/**
	 * 返回文件夹下所有子文件夹&文件
	 * 
	 * @param FolderId
	 *            必填
	 */
	public static final String getEntFolderAndFileByFolderId = "/sc/entDisk/getEntFolderAndFileByFolderId";
	/**
	 * 批量返回文件夹下所有子文件夹&文件
	 * 
	 * @param FolderId
	 *            必填
	 */
	public static final String getEntFolderAndFileByFolderIds = "/sc/entDisk/getEntFolderAndFileByFolderIds";
	/**
	 * 返回文件夹基本信息
	 * 
	 * @param FolderId
	 *            必填
	 */
	public static final String getEntFolderById = "/sc/entDisk/getEntFolderById";
	/**
	 * 返回文件夹&文件基本信息
	 * 
	 * @param FolderId
	 *            必填
	 */
	public static final String getEntFolderAndFileById = "/sc/entDisk/getEntFolderAndFileById";
	/**
	 * 重命名文件夹
	 * 
	 * @param FolderId
	 *            必填
	 * @param FolderName
	 *            必填
	 */
	public static final String renameEntFolder = "/sc/entDisk/renameEntFolder";
	/**
	 * 移动文件夹&文件
	 * 
	 * @param FolderId
	 *            必填
	 * @param MoveFolderId
	 *            必填
	 */
	public static final String moveEntFolderAndFile = "/sc/entDisk/moveEntFolderAndFile";
	/**
	 * 移动文件夹
	 * 
	 * @param MoveFolderId
	 *            必填
	 */
	public static final String moveEntFolder = "/sc/entDisk/moveEntFolder";
	/**
	 * 移动文件
	 * 
	 * @param MoveFileId
	 *            必填
	 */
	public static final String moveEntFile = "/sc/entDisk/moveEntFile";
	/**
	 * 创建文件夹
	 * 
	 * @param ParentId
	 *            必填
	 * @param FolderName
	 *            必填
	 */
	public static final String createEntFolder = "/sc/entDisk/createEntFolder";
	/**
	 * 更新文件夹备注
	 * 
	 * @param FolderId
	 *            必填
	 * @param Remark
	 *            必填
	 */
	public static final String updateEntFolderRemark = "/sc/entDisk/updateEntFolderRemark";
	/**
	 * 更新文件夹大小
	 * 
	 * @param FolderId
	 *            必填
	 * @param FolderSize
	 *            必填
	 */
	public static final String updateEntFolderSize = "/sc/entDisk/updateEntFolderSize";
	/**
	 * 逻辑删除文件夹
	 * 
	 * @param FolderId
	 *            必填
	 */
	public static final String deleteEntFolderToRecycle = "/sc/entDisk/deleteEntFolderToRecycle";
	/**
	 * 恢复回收站文件夹
	 * 
	 * @param FolderId
	 *            必填
	 */
	public static final String restoreEntFolder = "/sc/entDisk/restoreEntFolder";
	/**
	 * 物理删除文件夹
	 * 
	 * @param FolderId
	 *            必填
	 */
	public static final String deleteRecycleEntFolder = "/sc/entDisk/deleteRecycleEntFolder";
	/**
	 * 逻辑删除文件夹&文件
	 * 
	 * @param FolderId
	 *            必填
	 */
	public static final String deleteEntFolderAndFileToRecycle = "/sc/entDisk/deleteEntFolderAndFileToRecycle";

	/**
	 * 分页返回文件夹子文件
	 * 
	 * @param FolderId
	 *            必填
	 * @param PageIndex
	 *            必填
	 * @param PageSize
	 *            必填
	 */
	public static final String getPagedEntFilesByFolder = "/sc/entDisk/getPagedEntFilesByFolder";
	/**
	 * 返回文件
	 * 
	 * @param FileId
	 *            必填
	 */
	public static final String getEntFileById = "/sc/entDisk/getEntFileById";
	/**
	 * 重命名文件
	 * 
	 * @param FileId
	 *            必填
	 * @param FolderId
	 *            必填
	 */
	public static final String renameEntFile = "/sc/entDisk/renameEntFile";
	/**
	 * 检查并下载编辑文件
	 * 
	 * @param FileId
	 *            必填
	 */
	public static final String checkEditEntFile = "/sc/entDisk/checkEditEntFile";
	/**
	 * 上传编辑文件
	 * 
	 * @param File
	 *            必填
	 * @param FolderId
	 *            必填
	 * @param FileName
	 *            必填
	 * @param OriFileId
	 *            必填
	 */
	public static final String saveEntFile = "/sc/entDisk/saveEntFile";
	/**
	 * 添加文件
	 * 
	 * @param FileName
	 *            必填
	 * @param FileSuffix
	 *            必填
	 * @param HashCode
	 *            必填
	 * @param FileType
	 *            必填
	 * @param FileTypeCode
	 *            必填
	 * @param FileSize
	 *            必填
	 * @param PageCount
	 *            必填
	 * @param FolderId
	 *            必填
	 */
	public static final String addEntFile = "/sc/entDisk/addEntFile";
	/**
	 * Batch counterpart of addEntFile, on the same /sc/entDisk prefix. Its value must stay
	 * distinct from "/sc/entDisk/addEntFile", because a path that matched both would route a batch
	 * body to the single-file handler.
	 */
	public static final String addEntFiles = "/sc/entDisk/addEntFiles";
	/**
	 * 检查上传文件
	 * 
	 * @param File
	 *            必填
	 */
	public static final String checkEntFileUpload = "/sc/entDisk/checkEntFileUpload";
	/**
	 * 文件标记未转换
	 * 
	 * @param HashCode
	 *            必填
	 */
	public static final String getUnConvertedEntFile = "/pub/entDisk/getUnConvertedEntFile";
	/**
	 * 文件转换状态更新
	 * 
	 * @param FileId
	 *            必填
	 * @param PageCount
	 *            必填
	 */
	public static final String updateEntFileConvStatus = "/pub/entDisk/updateEntFileConvStatus";
	/**
	 * 更新文件页数
	 * 
	 * @param HashCode
	 *            必填
	 * @param PageCount
	 *            必填
	 */
	public static final String updateEntFilePageCount = "/pub/entDisk/updateEntFilePageCount";
	/**
	 * 标记未同步
	 * 
	 * @param Md5
	 *            必填
	 * @param FileType 分类 分别是后台同步还是手机同步
	 */
	public static final String getUnSyncEntFile = "/pub/entDisk/getUnSyncEntFile";
	/**
	 * 更新文件同步状态
	 * 
	 * @param Md5
	 *            必填
	 * @param SyncStatus
	 *            必填
	 */
	public static final String updateEntFileSyncStatus = "/pub/entDisk/updateEntFileSyncStatus";
	/**
	 * 更新文件签名
	 * 
	 * @param FileId
	 *            必填
	 * @param Md5
	 *            必填
	 */
	public static final String updateEntFileMd5 = "/pub/entDisk/updateEntFileMd5";
	/**
	 * 标记无签名
	 */
	public static final String getEntFileOfNoMd5 = "/pub/entDisk/getEntFileOfNoMd5";
	/**
	 * 检查是否需要线下同步
	 * 
	 * @param Md5
	 *            必填
	 * @param PageCount
	 *            必填
	 * @param FileId
	 *            必填
	 */
	public static final String checkSyncEntFile = "/sc/entDisk/checkSyncEntFile";
	/**
	 * 同步文件
	 * 
	 * @param FileId
	 *            必填
	 * @param Md5
	 *            必填
	 * @param PageCount
	 *            必填
	 */
	public static final String syncEntFile = "/sc/entDisk/syncEntFile";
	/**
	 * 更新文件备注
	 * 
	 * @param FileId
	 *            必填
	 * @param Remark
	 *            必填
	 */
	public static final String updateEntFileRemark = "/sc/entDisk/updateEntFileRemark";
	/**
	 * 更新文件缩率图
	 * 
	 * @param FileId
	 *            必填
	 */
	public static final String updateEntFileThumb = "/sc/entDisk/updateEntFileThumb";
	/**
	 * 逻辑删除文件
	 * 
	 * @param FileId
	 *            必填
	 */
	public static final String deleteEntFileToRecycle = "/sc/entDisk/deleteEntFileToRecycle";
	/**
	 * 恢复回收站文件
	 * 
	 * @param FileId
	 *            必填
	 */
	public static final String restoreEntFile = "/sc/entDisk/restoreEntFile";
	/**
	 * 物理删除文件
	 * 
	 * @param FileId
	 *            必填
	 */
	public static final String deleteRecycleEntFile = "/sc/entDisk/deleteRecycleEntFile";
	/**
	 * Lists what sits in the recycle bin. Like every /sc path in this interface, it is a plain
	 * string constant: interface fields are implicitly public static final, so the repeated
	 * modifiers add nothing.
	 */
	public static final String getRecycleEntFolderAndFile = "/sc/entDisk/getRecycleEntFolderAndFile";
	/**
	 * Paged form of getRecycleEntFolderAndFile. Keep both constants, since callers pick the one
	 * that matches the response shape they expect.
	 */
	public static final String getPagedRecycleEntFolderAndFile = "/sc/entDisk/getPagedRecycleEntFolderAndFile";
	/**
	 * 恢复回收站文件夹&文件
	 * 
	 * @param FolderId
	 *            必填
	 */
	public static final String restoreEntFolderAndFile = "/sc/entDisk/restoreEntFolderAndFile";
	/**
	 * 物理删除文件夹&文件
	 * 
	 * @param FolderId
	 *            必填
	 */
	public static final String deleteRecycleEntFolderAndFile = "/sc/entDisk/deleteRecycleEntFolderAndFile";
	/**
	 * 清空回收站
	 * 
	 */
	public static final String emptyEntRecycle = "/sc/entDisk/emptyEntRecycle";
	/**
	 * 文件锁定
	 * 
	 * @param FileId
	 *            必填
	 */
	public static final String lockEntFile = "/sc/entDisk/lockEntFile";
	/**
	 * 文件解锁
	 * 
	 * @param FileId
	 *            必填
	 */
	public static final String unlockEntFile = "/sc/entDisk/unlockEntFile";
	/**
	 * 添加文件访问日志
	 */
	@Deprecated
	public static final String insertFileAccessLog = "/sc/entDisk/insertFileAccessLog";
	/**
	 * 获取文件夹与文件id
	 * 
	 * @param SourceType
	 *            必填
	 */
	public static final String getEntFolderAndFile = "/sc/entDisk/getEntFolderAndFile";
	/**
	 * 可根据共享权限查询
	 */
	public static final String getAdminEntFolders = "/sc/entDisk/getAdminEntFolders";
	/**
	 * Value and name differ in wording: the path reads "getAdminFoldersFolderId", without "Ent".
	 * Client and server must use this exact string, so spell-correcting either side would break
	 * the match.
	 */
	public static final String getAdminFoldersFolderId = "/sc/entDisk/getAdminFoldersFolderId";
	/**
	 * 统计文件夹大小
	 * 
	 * @param FolderId
	 *            必填
	 */
	public static final String getEntFolderSizes = "/sc/entDisk/getEntFolderSizes";
	/**
	 * 获取文件夹
	 * 
	 * @param FolderId
	 *            必填
	 */
	public static final String getEntFolder = "/sc/entDisk/getEntFolder";
	/**
	 * 获取文件
	 * 
	 * @param FileId
	 *            必填
	 */
	public static final String getEntFile = "/sc/entDisk/getEntFile";
	// 查询网盘已经用数
	public static final String getEntDiskUsedSize = "/sc/entDisk/getEntDiskUsedSize";
}
