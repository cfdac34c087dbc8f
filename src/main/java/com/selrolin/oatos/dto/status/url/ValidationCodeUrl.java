package com.selrolin.oatos.dto.status.url;

/**
 * @description 验证码服务
 */
public interface ValidationCodeUrl {
	/**
	 * 创建验证码
	 *
	 * @param Source 必填 验证码来源 注册、登录、修改密码等
	 */
	public static final String createValidationCode = "/pub/createValidationCode";
	/**
	 * 验证码校验
	 *
	 * @param Code   必填 验证码编号
	 * @param CheckC 必填 验证码
	 */
	public static final String checkValidationCode = "/pub/checkValidationCode";
}
