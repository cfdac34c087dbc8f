package com.selrolin.oatos.dto.status.url;

/**
 * @description 用户服务
 */
public interface UserUrl {
	/**
	 * 修改用户头像
	 *
	 * @param UserId
	 *            必填
	 * @param IconPath
	 *            必填
	 * @param IconFilePath
	 *            必填
	 */
	public static final String changeUserIcon = "/sc/user/changeUserIcon";
	/**
	 * 重置用户个人信息
	 *
	 * @param UserId
	 *            必填
	 * @param LoginName
	 *            必填
	 * @param UserName
	 *            必填
	 * @param Mobile
	 *            必填
	 * @param Fax
	 *            必填
	 * @param UserPhone
	 *            必填
	 * @param Email
	 *            必填
	 * @param Job
	 *            必填
	 * @param UserNo
	 *            必填
	 * @param WeiXin
	 *            必填
	 * @param QQ
	 *            必填
	 */
	public static final String resetUserInfo = "/sc/user/resetUserInfo";
	/**
	 * 获取用户部门信息，包括网盘配置
	 *
	 * @param LoginName
	 *            必填
	 */
	public static final String getUserInfo = "/sc/user/getUserInfo";
	/**
	 * 查看用户信息
	 *
	 */
	public static final String getOtherUserInfo = "/sc/user/getOtherUserInfo";
	/**
	 * 更改用户个人信息
	 *
	 * @param UserId
	 *            必填
	 * @param LoginName
	 *            必填
	 * @param UserName
	 *            必填
	 * @param Mobile
	 *            必填
	 * @param Fax
	 *            必填
	 * @param UserPhone
	 *            必填
	 * @param Email
	 *            必填
	 * @param Job
	 *            必填
	 * @param UserNo
	 *            必填
	 * @param WeiXin
	 *            必填
	 * @param QQ
	 *            必填
	 */
	public static final String updateUserInfo = "/sc/user/updateUserInfo";
	/**
	 * 重置用户密码
	 *
	 * @param UserId
	 *            必填
	 * @param OldPw
	 *            必填
	 * @param NewPw
	 *            必填
	 */
	public static final String resetPassword = "/sc/user/resetPassword";
	/**
	 * 用户上下线
	 *
	 * @param UserId
	 *            必填
	 * @param IsOnline
	 *            必填
	 * @param ClientType
	 *            必填
	 */
	public static final String changeOlineStatus = "/sc/user/changeOlineStatus";
	/**
	 * Deprecated path. It stays declared so existing callers still compile and resolve to the same
	 * string.
	 */
	@Deprecated
	public static final String getDeptList = "/sc/user/getDeptList";
	/**
	 * 获取组织结构
	 *
	 * @param UserId
	 *            必填
	 * @param IsFilter
	 *            必填
	 * @param DeptId
	 *            必填
	 */
	@Deprecated
	public static final String getDeptAndUser = "/sc/user/getDeptAndUser";
	/**
	 * Variant of getDeptAndUser that is not marked deprecated. Its value differs only by the
	 * "ByDeptId" suffix.
	 */
	public static final String getDeptAndUserByDeptId = "/sc/user/getDeptAndUserByDeptId";
	/**
	 * 获取组织结构\带状态
	 *
	 * @param DeptId
	 */
	public static final String getDeptAndUserWithStatus = "/sc/user/getDeptAndUserWithStatus";
	/**
	 * Same relation to getDeptAndUserWithStatus as getDeptAndUserByDeptId has to getDeptAndUser:
	 * identical prefix plus a "ByDeptId" suffix.
	 */
	public static final String getDeptAndUserWithStatusByDeptId = "/sc/user/getDeptAndUserWithStatusByDeptId";
	/**
	 * 获取后台配置部门列表
	 *
	 */
	public static final String getAdminDeptList = "/sc/user/getAdminDeptList";
	/**
	 * 获取后台部门信息
	 *
	 * @param DeptId
	 *            必填
	 */
	public static final String getDeptById = "/sc/user/getDeptById";
	/**
	 * 获取后台部门&用户信息
	 *
	 * @param DeptId
	 *            必填
	 */
	public static final String getAdminDeptAndUser = "/sc/user/getAdminDeptAndUser";
	/**
	 * 根据部门id获取所有子用户
	 *
	 * @param DeptId
	 *            必填
	 */
	public static final String getUserByDeptId = "/sc/user/getUserByDeptId";
	/**
	 * 添加部门
	 *
	 * @param DeptName
	 *            必填
	 * @param SortNo
	 *            必填
	 * @param ParDeptNo
	 *            必填
	 */
	public static final String addDept = "/sc/user/addDept";
	/**
	 * 重命名部门
	 *
	 * @param DeptId
	 *            必填
	 * @param DeptName
	 *            必填
	 */
	public static final String renameDept = "/sc/user/renameDept";
	/**
	 * 修改部门排序
	 *
	 * @param DeptId
	 *            必填
	 * @param ParDeptId
	 *            必填
	 * @param SortNo
	 *            必填
	 */
	public static final String updateDeptOrder = "/sc/user/updateDeptOrder";
	/**
	 * 重置部门用户组织结构
	 *
	 * @param DeptId
	 *            必填
	 * @param DeptName
	 *            必填
	 * @param IsAutoUpdate
	 *            必填
	 * @param Emails
	 *            必填
	 */
	public static final String updateDeptUser = "/sc/user/updateDeptUser";
	/**
	 * 删除部门
	 *
	 * @param DeptId
	 *            必填
	 * @param IsForce
	 *            必填
	 */
	public static final String deleteDept = "/sc/user/deleteDept";
	/**
	 * 移动用户
	 *
	 * @param DeptNo
	 *            必填
	 * @param LoginName
	 *            必填
	 */
	public static final String moveUser = "/sc/user/moveUser";
	/**
	 * Path for adding a user, on the /sc/user prefix shared by the other account-management routes
	 * here.
	 */
	public static final String addUser = "/sc/user/addUser";
	/**
	 * 删除用户
	 *
	 * @param LoginName
	 *            必填
	 */
	public static final String deleteUser = "/sc/user/deleteUser";
	/**
	 * 批量删除用户
	 *
	 * @param LoginNames
	 *            必填
	 */
	public static final String deleteUsers = "/sc/user/deleteUsers";
	/**
	 * 锁定用户
	 *
	 * @param LoginName
	 *            必填
	 * @param IsLock
	 *            必填
	 */
	public static final String lockUser = "/sc/user/lockUser";
	/**
	 * 批量锁定用户
	 *
	 * @param LoginNames
	 *            必填
	 * @param IsLock
	 *            必填
	 */
	public static final String lockUsers = "/sc/user/lockUsers";
	/**
	 * 解锁用户
	 *
	 * @param LoginName
	 *            必填
	 * @param IsLock
	 *            必填
	 */
	public static final String unlockUser = "/sc/user/unlockUser";
	/**
	 * 批量解锁用户
	 *
	 * @param LoginNames
	 *            必填
	 * @param IsLock
	 *            必填
	 */
	public static final String unlockUsers = "/sc/user/unlockUsers";
	/**
	 * 统计用户状态及个数
	 */
	public static final String statisticalUser = "/pub/statisticalUser";
	/**
	 * 解析并返回用户列表
	 *
	 */
	public static final String parseImportUsers = "/pub/user/parseImportUsers";
	/**
	 * 导入用户
	 *
	 * @param DeptId
	 *            必填
	 * @param PreLoginNum
	 *            必填
	 */
	public static final String importUser = "/sc/user/importUser";
	/**
	 * 获取用户列表
	 *
	 * @param Pwd
	 *            管理员密码校验
	 * @param IsSetPwd
	 *            是否设置用户密码
	 * @param DeptId
	 *            部门编号

	 */
	public static final String getUserList = "/sc/user/getUserList";
	/**
	 * Path for user statuses, on the same /sc/user prefix as getUserList above.
	 */
	public static final String getUserStatuses = "/sc/user/getUserStatuses";
	/**
	 * 更新用户个人网盘限制
	 *
	 * @param LoginNames
	 *            必填
	 * @param PersonalSize
	 *            必填
	 */
	public static final String updatePersonalDiskSize = "/sc/user/updatePersonalDiskSize";
}
