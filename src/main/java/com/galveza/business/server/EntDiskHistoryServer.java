/*
 * Fetches one page of entDisk history by posting a PageQueryParam with the token and parsing the
 * reply with json2DTO, so failures come back inside the returned DTO.
 */
package com.galveza.business.server;

import com.selrolin.oatos.dto.client.entdisk.EntDiskHistoriesDTO;
import com.selrolin.oatos.dto.param.PageQueryParam;

public class EntDiskHistoryServer extends BaseServer{

    /**
     * @param url
     */
    public EntDiskHistoryServer(String url) {
        super(url);
    }
    
    /**
     * Des:分页获取企业网盘历史记录
     * @param token
     * @param pageQueryParam
     * @return
     */
    public EntDiskHistoriesDTO getFileMessgeRecord(String token,PageQueryParam pageQueryParam) {
	String json =postParamService(token,"/sc/entDisk/getEntDiskHistory",pageQueryParam);
	return json2DTO(json, EntDiskHistoriesDTO.class);
    }

}
