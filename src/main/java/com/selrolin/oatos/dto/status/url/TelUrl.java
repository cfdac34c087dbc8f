package com.selrolin.oatos.dto.status.url;

/**
 * @description 电话服务
 */
public interface TelUrl {
	/**
	 * 获取电话业务信息
	 *
	 */
	public static final String getTelServiceInfo = "/sc/tel/getTelServiceInfo";
	/**
	 * 获取未查看电话
	 *
	 * @param UserTelId 必填
	 * @param StartTime 必填
	 * @param EndTime   必填
	 */
	public static final String getUnckeckedTels = "/pub/tel/getUnckeckedTels";
	/**
	 * 获取通讯录列表
	 *
	 * @param UserTelId 必填
	 */
	public static final String getTelContactList = "/sc/tel/getTelContactList";
	/**
	 * 添加通讯录(仅缓存)
	 *
	 * @param MemberId 必填
	 * @param TelId    必填
	 * @param TelNum   必填
	 * @param Name     必填
	 */
	public static final String addTelContact = "/sc/tel/addTelContact";
	/**
	 * 批量添加通讯录(仅缓存)
	 *
	 * @param MemberId 必填
	 * @param TelId    必填
	 * @param Contacts 必填
	 */
	public static final String addTelContacts = "/sc/tel/addTelContacts";
	/**
	 * 删除通讯录
	 *
	 * @param MemberId 必填
	 * @param TelId    必填
	 * @param TelNum   必填
	 */
	public static final String deleteTelContact = "/sc/tel/deleteTelContact";
	/**
	 * 批量删除通讯录
	 *
	 * @param MemberId 必填
	 * @param TelId    必填
	 */
	public static final String deleteTelContacts = "/sc/tel/deleteTelContacts";
	/**
	 * 更新通讯录
	 *
	 * @param MemberId   必填
	 * @param TelId      必填
	 * @param TelNum     必填
	 * @param toTelNum   必填
	 * @param toTelName  必填
	 * @param OldTelName 必填
	 */
	public static final String updateTelContact = "/sc/tel/updateTelContact";
	/**
	 * 账单查询
	 *
	 * @param StartDate 必填
	 * @param EndDate   必填
	 */
	public static final String getTelBills = "/sc/tel/getTelBills";
	/**
	 * 更新号码
	 *
	 * @param MemberId 必填
	 * @param TelId    必填
	 * @param OldTelNo 必填
	 * @param NewTelNo 必填
	 */
	public static final String updateTelNumber = "/sc/tel/updateTelNumber";

	/**
	 * 生成电话会议
	 *
	 * @param UserId      必填
	 * @param Subject     必填
	 * @param Description 必填
	 * @param StartTime   必填
	 * @param EndTime     必填
	 * @param Repeat      必填
	 * @param Alarm       必填
	 * @param HostId      必填
	 * @param HostJoin    必填
	 * @param SendSms     必填
	 * @param IsRecord    必填
	 * @param Members     必填
	 */
	public static final String createTelMeeting = "/sc/tel/createTelMeeting";
	/**
	 * 生成电话
	 *
	 * @param UserId 必填
	 * @param PriNum 必填
	 * @param PriPw  必填
	 * @param ToNum  必填
	 * @param ToPw   必填
	 * @param VcMsg  必填
	 */
	public static final String createTelCall = "/sc/tel/createTelCall";
	/**
	 * 电话挂断
	 *
	 * @param CallId 必填
	 */
	public static final String hangUpTelCall = "/pub/tel/hangUpTelCall";
	/**
	 * 电话会议挂断
	 *
	 * @param MtgId 必填
	 */
	public static final String hangUpTelMeeting = "/pub/tel/hangUpTelMeeting";
	/**
	 * 电话会议成员挂断
	 *
	 * @param MtgId  必填
	 * @param TelNum 必填
	 */
	public static final String hangUpTelMeetingMember = "/sc/tel/hangUpTelMeetingMember";
	/**
	 * 添加电话会议成员
	 *
	 * @param MtgId   必填
	 * @param Comer   必填
	 * @param Members 必填
	 */
	public static final String addTelMeetingMember = "/sc/tel/addTelMeetingMember";

}
