/*
 * Turns a JSON array reply into a typed list, or keeps the raw reply as the error when the reply
 * is not usable.
 */
package com.galveza.business.moudle;

import com.selrolin.oatos.dto.client.BaseDTO;
import com.galveza.util.JSON;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.type.TypeReference;

/**
 * The Class ListDTOContainer.
 */
public class ListDTOContainer<T> extends BaseDTO{
    
    private static final long serialVersionUID = 1L;
    /**
     * Starts empty, so on the error path getListDTO returns an empty list, not null.
     */
    private List<T> listDTO=new ArrayList<T>();
    public ListDTOContainer(String json,TypeReference<?> cls) {
	super();
	json2ListDTOContainer(json, cls);
    }
    public List<T> getListDTO() {
        return listDTO;
    }

    public void setListDTO(List<T> listDTO) {
        this.listDTO = listDTO;
    }
    /**
     * 由json转换成DTO容器
     * @param json
     * @param cls
     */
    @SuppressWarnings("unchecked")
    public void json2ListDTOContainer(String json,TypeReference<?> cls){
        // Blank replies and replies beginning with error or connetFail skip parsing; for example,
        // connetFail leaves the list empty and passes connetFail to setError, which isError then
        // reports.
        if (json != null && !"".equals(json.trim()) && !json.startsWith("error") && !json.startsWith("connetFail")) {
            this.listDTO =(List<T>) JSON.fromJsonAsArray(json, cls);
        } else {
            setError(json);
        }
    }
    
    public boolean isError(){
	return getError()!=null;
    }
    public boolean notError(){
	return !isError();
    }
}
