/*
 * Provides the shared HTTP plumbing for the service clients below. The constructor fixes a server
 * address. The post methods serialize a parameter object to JSON, send it as a POST body with
 * serviceType and UT headers, and return the raw reply text. json2DTO or toOKMarkDTO then turn
 * that text into a result object. Subclasses pass an endpoint path as serviceType, so every call
 * goes to one address and the header picks the operation.
 */
package com.galveza.business.server;

import android.net.Uri;

import com.galveza.business.moudle.OKMarkDTO;
import com.galveza.net.http.HttpExecute;
import com.galveza.net.http.HttpNormalExecute;
import com.galveza.util.JSON;

import java.util.HashMap;
import java.util.Map;

/**
 * Android client BaseServer.
 */
public abstract class BaseServer {


    public static final String TOKEN = "UT";
    public static final String SERVICE_TYPE = "serviceType";
    
    /**
     * Set only during construction, so it stays fixed for the life of the instance.
     */
    private String serverAddress;
    
    protected String getServerAddress() {
        return serverAddress;
    }

    private void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
        // The field is assigned before the check, but the throw aborts the constructor, so no
        // instance is created with a null address.
        if(serverAddress==null){
            throw new RuntimeException("serverAddress  is null ...");// 如果serverAddress为空，就直接抛出
        }
    }

    public BaseServer(String serverAddress) {
        // Appends the os and flexService segments, so a base address B becomes B/os/flexService.
        this(serverAddress, "os", "flexService");
    }
    
    public BaseServer(String url,String ...pathNames) {
        // Validating url first makes a null url throw before Uri.parse sees it.
        setServerAddress(url);
        Uri mUri = Uri.parse(url);
        // This is null only when an explicit null array is passed, and then the address stays url;
        // an empty varargs list still rewrites it as the parsed Uri's string form.
        if(pathNames!=null){
            for (String pathName : pathNames) {
                mUri = Uri.withAppendedPath(mUri, pathName);
            }
            setServerAddress(mUri.toString());
        }
    }
    /**
     * Post param server.
     * @param serviceType the service type
     * @param object the object
     * @return the string
     */
    public String postParamService(String serviceType,Object object){
	String pDTO = JSON.toJson(object);
	return postStringService(null,serviceType,pDTO,(Map<String, Object>)null);
    }
    
    public String postParamService(String serviceType, Object object, Map<String, Object> header) {
        String pDTO = JSON.toJson(object);
        return postStringService(null,serviceType, pDTO, header);
    }
    
    public String postParamService(String token,String serviceType,Object object){
	String pDTO = JSON.toJson(object);
	return postStringService(token, serviceType, pDTO,(Map<String, Object>)null);
    }
    
    public String postParamService(String token, String serviceType, Object object, Map<String, Object> header) {
        String pDTO = JSON.toJson(object);
        return postStringService(token, serviceType, pDTO, header);
    }
   
    public String postStringService(String serviceType, String content){
        return postStringService(null,serviceType, content,(Map<String, Object>)null);
    }
    
    public String postStringService(String token, String serviceType, String content){
        return postStringService(token,serviceType, content,(Map<String, Object>)null);
    }
    /**
     * 通用的HttpPost
     * @param serviceType
     * @param content
     * @param header
     * @return
     */
    public String postStringService(String serviceType, String content, Map<String, Object> header){
        return postStringService(null,serviceType, content,header);
    }
    public String postStringService(String token, String serviceType, String content, Map<String, Object> header,String url){
        
        // Headers are filled in the order serviceType, UT, then the caller's map, so a map entry
        // keyed UT or serviceType overrides the argument; each map value must be non-null because
        // toString is called on it.
        HashMap<String, String> mHeaders=new HashMap<String, String>();
        if(serviceType!=null)
            mHeaders.put(SERVICE_TYPE, serviceType);
        if(token!=null)
            mHeaders.put(TOKEN, token);
        if(header!=null){
            for (Map.Entry<String, Object> entry : header.entrySet()) {
                mHeaders.put(entry.getKey(), entry.getValue().toString());
            }
        }
        HttpNormalExecute mExecuteable=null;
        // A non-null url replaces the configured server address for this request only.
        if(url==null){
            mExecuteable = new HttpNormalExecute(getServerAddress(), HttpExecute.HttpMethod.POST, mHeaders, content);
        }else{
            mExecuteable = new HttpNormalExecute(url, HttpExecute.HttpMethod.POST, mHeaders, content);
        }
        // httpExecute must run before getResult, which returns the reply text the executor
        // produced.
        mExecuteable.httpExecute();
        return mExecuteable.getResult();
    }
    public String postStringService(String token, String serviceType, String content, Map<String, Object> header){
        return postStringService(token, serviceType, content, header, null);
    }
    @SuppressWarnings("unchecked")
    public <T> T json2DTO(String json,Class<T> cls){
	T mObject=null;
	// Failure replies are still parsed into cls by wrapping them in an error object, so callers
	// get a DTO rather than null; for example, connetFail becomes {"error":"connetFail"} and a
	// null json becomes {"error":"null"}.
	if (json != null && !"".equals(json.trim()) && !json.startsWith("error") && !json.startsWith("connetFail")) {
	    mObject = (T) JSON.fromJsonAsObject(json,cls);
	    // If parsing yields null, the reply is replaced by an object whose error is
	    // JSON_ParseError.
	    if(mObject==null)
		mObject = (T) JSON.fromJsonAsObject(builderError("JSON_ParseError"),cls);
	} else {
	    mObject = (T) JSON.fromJsonAsObject(builderError(json),cls);
	}
	return mObject;
    }
    /**
     * To ok mark dto.
     * @param json the json
     * @return the OK mark dto
     */
    public OKMarkDTO toOKMarkDTO(String json){
	// Unlike json2DTO, nothing is parsed here: the raw text is stored as the result or as the
	// error.
	OKMarkDTO mObject=new OKMarkDTO();
	if (json != null && !"".equals(json.trim()) && !json.startsWith("error") && !json.startsWith("connetFail")) {
	    mObject.setResult(json);
	} else {
	    mObject.setError(json);
	}
	return mObject;
    }
    private final static String builderError(String error){
	return "{\"error\":\""+error+"\"}";
    }
}
