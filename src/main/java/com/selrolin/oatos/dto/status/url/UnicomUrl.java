package com.selrolin.oatos.dto.status.url;

/**
 * @description 联通服务
 */
public interface UnicomUrl {

	/**
	 * 短信平台 获取验证码
	 */
	public static final String sendValidationMsg = "/pub/user/sendValidationMsg";
	/**
	 * 短信平台 验证码校验
	 */
	public static final String checkValidationMsg = "/pub/user/checkValidationMsg";
	/**
	 * 用户注册
	 *
	 * @param MobilePhoneNo
	 *            必填 手机号
	 * @param Password
	 *            必填 密码
	 * @param AbsAddress
	 *            必填 绝对地址
	 */
	public static final String userRegister = "/pub/user/userRegister";
	/**
	 * 用户注册
	 *
	 * @param MobilePhoneNo
	 *            必填 手机号
	 */
	public static final String userRegisterDone = "/pub/user/userRegisterDone";
	/**
	 * 重置用户密码,密码不加密
	 *
	 * @param UserId
	 *            必填
	 * @param NewMD5
	 *            必填
	 */
	public static final String resetPw = "/pub/user/resetPw";
	/**
	 * 获取用户网盘空间
	 */
	public static final String getUserDiskSpace = "/pub/wocloud/getUserDiskSpace";
	/**
	 * 更新用户网盘空间
	 */
	public static final String updateUserDiskSpace = "/pub/wocloud/updateUserDiskSpace";
	/**
	 * 联通云平台，创建用户
	 */
	public static final String vacImportUser = "/pub/unicom/importUser";

	/**
	 * This and the next four paths sit under /sc/unicom, while the account paths above use
	 * /pub/user, /pub/wocloud or /pub/unicom. The prefix, not the interface, decides which side of
	 * the /sc and /pub split a route falls on.
	 */
	public static final String getDiskSpace = "/sc/unicom/getDiskSpace";

	public static final String queryTraffic = "/sc/unicom/queryTraffic";

	/**
	 * exportReport and downloadReport are separate paths, so a client calls each one by its own
	 * constant.
	 */
	public static final String exportReport = "/sc/unicom/exportReport";

	public static final String downloadReport = "/sc/unicom/downloadReport";

	public static final String searchStat = "/sc/unicom/searchStat";

	//获取云盘备份联系人列表接口
	public static final String getContactBackupList = "/sc/tel/getContactBackupList";
	//删除云盘备份联系人接口
	public static final String deleteContactBackup = "/sc/tel/deleteContactBackup";
}
