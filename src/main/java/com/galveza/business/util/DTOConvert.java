/*
 * Converts a UserDTO into a new UpdateUserParam by copying profile fields one setter at a time.
 */
package com.galveza.business.util;

import com.selrolin.oatos.dto.client.user.UserDTO;
import com.selrolin.oatos.dto.param.user.UpdateUserParam;

public final class DTOConvert {
	public static final UpdateUserParam userDTO2UpdateUserParam(UserDTO userDTO){
		UpdateUserParam param = null;
		// A null userDTO yields null rather than an empty param, so callers must check before use.
		if(userDTO!=null){
			// Exactly the fifteen fields below are copied; anything else on UpdateUserParam keeps
			// its default.
			param = new UpdateUserParam();
			param.setEntId(userDTO.getEntId());
			param.setUserId(userDTO.getUserId());
			param.setSignature(userDTO.getSignature());
			param.setIcon(userDTO.getIcon());
			param.setRealName(userDTO.getRealName());
			param.setGender(userDTO.getGender());
			param.setBirthday(userDTO.getBirthday());
			param.setAge(userDTO.getAge());
			param.setHobby(userDTO.getHobby());
			param.setJobTitle(userDTO.getJobTitle());
			param.setCity(userDTO.getCity());
			param.setMajor(userDTO.getMajor());
			param.setMail(userDTO.getMail());
			param.setPhone(userDTO.getPhone());
			param.setMobile(userDTO.getMobile());
		}
		return param;
	}

}
