/*
 * Calls the contact and department endpoints through BaseServer, sending the token as the UT
 * header and the endpoint path as serviceType.
 */
package com.galveza.business.server;

import com.selrolin.oatos.dto.client.user.ContactGroupAndUserDTO;
import com.selrolin.oatos.dto.client.user.DeptAndUserDTO;
import com.selrolin.oatos.dto.param.BaseParam;
import com.selrolin.oatos.dto.param.contact.AddContactParam;
import com.selrolin.oatos.dto.param.contact.ContactParam;
import com.galveza.business.moudle.OKMarkDTO;

public class ColleagueServer extends  BaseServer{

    /**
     * @param url
     */
    public ColleagueServer(String url) {
        super(url);
    }
    
    /**
     * 部门、联系人查询，得到部门列表
     * @param token
     * @param object
     * @return
     */
    public DeptAndUserDTO departmentAndUsersList(String token,BaseParam object){
	// Parsed with json2DTO, so a failed call still returns a DeptAndUserDTO that carries the
	// error.
	String json = postParamService(token,"/sc/user/getDeptAndUserWithStatus",object);
	return json2DTO(json, DeptAndUserDTO.class);
    }

    /**
     * Des:Delete Contact
     * @param token
     * @param contactParam
     */
    public OKMarkDTO delUsualContact(String token, ContactParam contactParam){
	// The add and delete calls return an OKMarkDTO holding the raw reply as result or error,
	// without parsing it.
	return toOKMarkDTO(postParamService(token,"/sc/contact/deleteContact",contactParam));
    }

    /**
     * Des:Add Contact
     * @param dto
     * @return
     */
    public OKMarkDTO addUsualContact(String token, AddContactParam dto) {
	return toOKMarkDTO(postParamService(token,"/sc/contact/addContact", dto));
    }
    /**
     * Des:常用联系人
     * @param token
     * @return
     */
    public ContactGroupAndUserDTO getUsualContactList(String token,BaseParam dto) {
	// On failure this returns a ContactGroupAndUserDTO with its error set, never null.
	return json2DTO(postParamService(token,"/sc/contact/getContactGroupAndUser",dto), ContactGroupAndUserDTO.class);
    }
}
