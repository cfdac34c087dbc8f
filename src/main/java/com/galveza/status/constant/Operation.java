package com.galveza.status.constant;

/**
 * Names of remote operations. Any use of ordinal() changes when entries are inserted or reordered,
 * so add new ones at the end.
 */
public enum Operation {
	/**
	 * newFolder 新建文件夹， newFile 新建文件，renameFolder 重命名文件夹，delete 删除
	 * 文件和文件夹, renameFile 重命名文件，uploadFile 上传文件，editFile 编辑文件，shareFile
	 * 共享文件, move 移动移动文件和文件夹, copy 复制,lock 文件锁定 ,setFolderSize 设置文件夹大小 ,
	 * getRecycleList 获取回收站列表, CompletelyRemoveFromRecycle 从回收站中彻底删除,
	 * RestoreFromRecycle 从回收站中还原, emptyRecycle 清空回收站,update 更新
	 * ,RestoreVersion 还原特定查看版本, CopyToSharedDisk 复制到共享目录,createShareLink 创建共享连接
	 * ,createPersonalLink 创建个人连接,updateShareLink 更新共享连接,updatePersonalLink 更新个人连接
	 * ,deleteShareLink 删除共享连接,deletePersonalLink 删除个人连接,getShareLink 获取共享链接
	 * ,getPersonalLinkByLinkId ,getShareLinkList ,getUsersList .
	 */
	NewFolder, NewFile, RenameFolder, Delete, DeletePermanently, RenameFile, UploadFile, EditFile, ShareFile, Move, Copy, Lock, SetFolderSize, getRecycleList, CompletelyRemoveFromRecycle, RestoreFromRecycle, emptyRecycle, Update, RestoreVersion, CopyToSharedDisk, createShareLink, createPersonalLink, updateShareLink, updatePersonalLink, deleteShareLink, deletePersonalLink, getShareLink, getPersonalLinkByLinkId, getShareLinkList, getUsersList,

	/**
	 * addUser 添加用户,delUser 删除用户,updateUser 更新用户, delUsualContact 删除常用联系人,addUsualContact 添加常用联系人,
	 * getUsualContactList 获取常用联系人, getDeptAndUserWithStatus 获取部门及用户，包括用户状态,
	 * getFileMessageRecord 获取我的分享列表, getRemindList 获取我的提醒列表, remindFile 提醒文件
	 * deleteRemindFile 删除提醒文件, deleteRemindFolder 删除提醒文件夹,remindFolderAndFile
	 * 创建文件夹提醒和文件提醒, deleteRemindFolderAndFile 删除提醒文件夹和文件
	 */
	addUser, delUser, updateUser, delUsualContact, addUsualContact, getUsualContactList, getDeptAndUserWithStatus, getFileMessageRecord, getRemindList, remindFile, remindFolder, remindFolderAndFile, deleteRemindFile, deleteRemindFolder, deleteRemindFolderAndFile,

	/**
	 * 获取共享文件 ,获取共享文件夹
	 */
	getShareFile, getShareFolder,
	/**
	 * 获取企业文件夹和文件及其父目录
	 */
	getEntFolderAndFile, getParentFolderById, getEntParentIdsByFile, getParentEntFoldersAndSelfByFolder, getParentEntFoldersByFolder, getParentEntFoldersByFile,
	/**
	 * SetRemark 设置用户备注
	 */
	SetRemark,/**
	 * 更改密码
	 */
	changePwd,
	/**
	 * 获取视频会议列表
	 */
	getConferenceList,
	// 回收站
	/**
	 * 获取企业回收站列表
	 */
	getRecycleEntFolderAndFile,
	/**
	 * 获取个人回收站列表
	 */
	getRecyclePerFolderAndFile,
	/**
	 * 删除企业回收文件夹或文件
	 */
	deleteRecycleEntFolderAndFile,
	/**
	 * 删除个人回收文件夹或文件
	 */
	deleteRecyclePersonalFolderAndFile,
	/**
	 * 清空企业回收站
	 */
	emptyEntRecycle,
	/**
	 * 清空个人回收站
	 */
	emptyPersonalRecycle,
	/**
	 * 恢复企业文件夹和文件
	 */
	restoreEntFolderAndFile,
	/**
	 * 恢复个人文件夹和文件
	 */
	restorePersonalFolderAndFile,
	/**
	 * 获取企业信息
	 */
	getEntInfoByEntId,
	/**
	 * 重置密码
	 */
	resetPassword,
	/**
	 * 重设用户信息
	 */
	resetUserInfo,
	/**
	 * 获取收藏列表
	 */
	getFavorites,
	/**
	 * 添加收藏
	 */
	addFavorites,
	/**
	 * 删除收藏
	 */

	delFavorites,
	/**
	 * 搜索企业文件
	 */
	searchEntFile,

	/**
	 * 搜索个人文件
	 */
	searchPersonalFile,

	/**
	 * Lists personal folders and files, the personal counterpart of getEntFolderAndFile.
	 */
	getPerFolderAndFile,
	/**
	 * 获取媒体文件URL
	 */
	getMediaUrl,

	/**
	 * 按类型获取个人文件
	 */
	getPersonalFilesByType,
	/**
	 * 获取个人文件历史版本
	 */
	getPersonalFileHistory,

	/**
	 * 获取备份路径
	 */
	getBackupPicFolder,

	/**
	 * 校验验证码
	 */
	checkValidationMsg,
	/**
	 * 注册
	 */
	userRegisterDone,
	/**
	 * 设置密码
	 */
	resetPw,
	/**
	 * 发送验证码
	 **/
	sendValidationMsg,
	/**
	 * 添加手机联系人
	 */
	addTelContacts,
	/**
	 * 获取手机联系人列表
	 */
	getTelContactList,
	/**
	 * 获取备份的联系人列表
	 */
	getContactBackupList,
	/**
	 * 删除备份联系人
	 */
	deleteContactBackup,

	/**
	 * 分页获取个人文件
	 */
	getPagedPersonalFiles, queryTraffic,

	/**
	 * Counts backed-up images on the network side, alongside getBackupPicFolder.
	 */
	getNetBackupImgNums,
	/**
	 * 意见反馈
	 */
	feedback,
	/**
	 * 获取个人分享链接列表
	 */
	getPersonalLinkList,
	/**
	 * 用户数据复制
	 */
	userDataCopy;
}
