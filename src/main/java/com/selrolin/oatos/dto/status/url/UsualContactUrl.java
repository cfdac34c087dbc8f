package com.selrolin.oatos.dto.status.url;

/**
 * @description 常用联系人服务
 */
public interface UsualContactUrl {
	/**
	 * 获取联系人组列表(包括用户列表)
	 * 
	 */
	public static final String getContactGroupList = "/sc/contact/getContactGroupList";
	/**
	 * 获取联系人组(包括用户列表)
	 * 
	 */
	public static final String getContactGroupAndUser = "/sc/contact/getContactGroupAndUser";
	/**
	 * 创建联系人组
	 * 
	 * @param Name
	 *            必填
	 */
	public static final String createContactGroup = "/sc/contact/createContactGroup";
	/**
	 * 重命名联系人组
	 * 
	 * @param Name
	 *            必填
	 * @param GroupId
	 *            必填
	 */
	public static final String renameContactGroup = "/sc/contact/renameContactGroup";
	/**
	 * 删除联系人组(对于组下用户会移到默认组,只有一条数据时,删除)
	 * 
	 * @param GroupId
	 *            必填
	 */
	public static final String deleteContactGroup = "/sc/contact/deleteContactGroup";
	/**
	 * 添加联系人(只有一条数据时,更新,不存在则添加)
	 * 
	 * @param GroupId
	 *            必填 传'-1'时，为默认常用联系人组
	 * @param Logins
	 *            必填
	 */
	public static final String addContact = "/sc/contact/addContact";
	/**
	 * 删除联系人(只有一条数据时,删除)
	 * 
	 * @param GroupId
	 *            必填 传'-1'时，为"默认"组
	 * @param ContactId
	 *            必填
	 */
	public static final String deleteContact = "/sc/contact/deleteContact";
	/**
	 * 批量添加联系人接口 批量添加时，只需将GroupId改成用户id，值保持不变仍为-1即可！！！
	 * 
	 * @param GroupNo
	 *            必填
	 * @param Logins
	 *            必填
	 */
	public static final String addContacts = "/sc/contact/addContacts";
	/**
	 * 批量删除联系人接口 批量删除时，只需将GroupId改成用户id，值保持不变仍为-1即可！！！
	 * 
	 * @param GroupNo
	 *            必填
	 * @param Logins
	 *            必填
	 */
	public static final String deleteContacts = "/sc/contact/deleteContacts";
}
