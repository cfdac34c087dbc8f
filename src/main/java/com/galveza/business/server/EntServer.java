/*
 * Holds the calls sent without a login token, such as enterprise registration and the /pub/user
 * account steps, plus an enterprise lookup and an XML advert fetch. registerUser prepares its
 * parameter with encyptRegisterData before posting. getAdvert bypasses the post helpers and issues
 * a GET to an address derived from the server address.
 */
package com.galveza.business.server;

import android.text.TextUtils;

import com.selrolin.oatos.dto.client.enterprise.EnterpriseDTO;
import com.selrolin.oatos.dto.param.enterprise.RegisterParam;
import com.selrolin.oatos.dto.param.unicom.CheckValidationMsgParam;
import com.selrolin.oatos.dto.param.unicom.MobileParam;
import com.selrolin.oatos.dto.param.unicom.SendValidationMsgParam;
import com.selrolin.oatos.dto.param.unicom.UserRegisterParam;
import com.galveza.android.util.Log;
import com.galveza.business.moudle.Advert;
import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.business.util.XmlUtil;
import com.galveza.net.http.HttpExecute;
import com.galveza.net.http.HttpResourceExecute;
import com.galveza.util.EncyptData;

public class EntServer extends BaseServer{

    /**
     * @param serverAddress
     */
    public EntServer(String serverAddress) {
        super(serverAddress);
    }
    /**
     * 注册新企业
     * @return
     */
    public OKMarkDTO registerUser(String enterprise, String email, String phone, String password, String adminName,String contact) {
    RegisterParam registerDTO = new RegisterParam();
    registerDTO.setEntName(enterprise);
    registerDTO.setAdminPwd(password);
    registerDTO.setMail(email);
    registerDTO.setPhone(phone);
    registerDTO.setAdminName(adminName);
    registerDTO.setContact(contact);
    //添加参数agent
    registerDTO.setAgent("android");
    // Must run after all the setters, since it reads entName and adminPwd and then overwrites
    // adminPwd.
    encyptRegisterData(registerDTO);
	return toOKMarkDTO(postParamService("/pub/ent/register", registerDTO));
    }
    /**
     * 获取企业信息
     * @param eId
     * @return
     */
    public EnterpriseDTO getEnterpriseInfo(String jsessionID, long eId) {
	// The body is the id as decimal text, so eId 42 sends 42; the call resolves to the token,
	// serviceType, content overload.
	String json = postStringService(jsessionID,"/sc/ent/getEntInfoByEntId", eId + "");
	return json2DTO(json, EnterpriseDTO.class);
    }

    public OKMarkDTO chinaUnicomUserRegister(MobileParam dto) {
	return toOKMarkDTO(postParamService("/pub/user/userRegister", dto));
    }
    public OKMarkDTO chinaUnicomUserRegisterDone(UserRegisterParam registerParam) {
	return toOKMarkDTO(postParamService("/pub/user/userRegisterDone", registerParam));
    }
    public OKMarkDTO chinaUnicomSendValidationMsg(SendValidationMsgParam msgParam) {
	return 	toOKMarkDTO(postParamService("/pub/user/sendValidationMsg", msgParam));
    }
    public OKMarkDTO chinaUnicomCheckValidationMsg(CheckValidationMsgParam msgParam) {
	return toOKMarkDTO(postParamService("/pub/user/checkValidationMsg", msgParam));
    }
    public OKMarkDTO chinaUnicomResetPw(UserRegisterParam registerParam) {
	return toOKMarkDTO(postParamService("/pub/user/resetPw", registerParam));
    }
    /**
     * 对lDto中的敏感信息进行加密
     * @param lDto
     */
    private void encyptRegisterData(RegisterParam lDto){
	String pw = lDto.getAdminPwd();
	pw = EncyptData.SHA256(pw);		// 利用SHA256算法对pw加密
	lDto.setNonce(EncyptData.randomCharString());	// 生成nonce随机字符串
	// The hash key is built from entName, the SHA256 output and the nonce before pw is
	// hex-converted, so this order fixes what the hash covers.
	lDto.setHashKey(EncyptData.SHA256(lDto.getEntName()+pw+lDto.getNonce()));
	pw = EncyptData.byteStringToHexString(pw);
	// adminPwd is replaced last, after the hash key has used the earlier value of pw.
	lDto.setAdminPwd(new EncyptData().codeDecode(lDto.getNonce(), pw));
    }
    
    public Advert getAdvert(){
	// Removes the /os and /flexService segments the constructor added, so a server address
	// B/os/flexService gives B/advert/advert.xml.
	String mURI = getServerAddress().replace("/os", "").replace("/flexService", "");
	mURI+="/advert/advert.xml";
	Advert mAdvert=null;
	HttpResourceExecute mExecuteable= new HttpResourceExecute(mURI, HttpExecute.HttpMethod.GET, null, "");
	mExecuteable.httpExecute();
	byte[] result = mExecuteable.getResult();
	if(result!=null){
	    try {
		String mString = new String(result, "UTF-8");
		// An empty body or the connetFail marker leaves mAdvert null.
		if(!TextUtils.isEmpty(mString)&&!"connetFail".equals(mString)){
		    mAdvert = (Advert) XmlUtil.fromXML(mString);
		}
	    } catch (Exception e) {
		Log.e("EntServer", "getAdvert error", e);
	    }
	}
	return mAdvert;
    }
}
