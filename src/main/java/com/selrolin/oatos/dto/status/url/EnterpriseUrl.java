/*
 * Request path constants for enterprise accounts: registration, name checks, info lookup and
 * updates, the default employee password and the logo.
 */
package com.selrolin.oatos.dto.status.url;

public interface EnterpriseUrl {
	String checkEntStatus = "/sc/ent/checkEntStatus";
	String getEntInfoByUserId = "/sc/ent/getEntInfoByUserId";
	/**
	 * Registration, the name check and the simple info lookup use /pub/; the rest use /sc/.
	 */
	String register = "/pub/ent/register";
	String updateEntInfo = "/sc/ent/updateEntInfo";
	String isEntNameUsable = "/pub/ent/isEntNameUsable";
	String getEntInfoByEntId = "/sc/ent/getEntInfoByEntId";
	String getSimpleEntInfoByEntId = "/pub/ent/getSimpleEntInfoByEntId";
	String updateEmpDefaultPwd = "/sc/ent/updateEmpDefaultPwd";
	String changeLogo = "/sc/ent/changeLogo";
}
