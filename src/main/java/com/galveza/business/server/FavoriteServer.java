/*
 * Adds, removes and lists favorite enterprise files through BaseServer posts, sending the caller's
 * jsessionID as the UT header.
 */
package com.galveza.business.server;

import com.selrolin.oatos.dto.client.entdisk.EnterpriseFileDTO;
import com.selrolin.oatos.dto.param.BaseParam;
import com.selrolin.oatos.dto.param.FileIdsParam;
import com.galveza.business.moudle.ListDTOContainer;
import com.galveza.business.moudle.OKMarkDTO;

import java.util.ArrayList;

import org.codehaus.jackson.type.TypeReference;

/**
 * Des:企业网盘收藏夹
 */
public class FavoriteServer extends BaseServer{

    /**
     * @param url
     */
    public FavoriteServer(String url) {
        super(url);
    }

    /**
     * Des:收藏
     * @param jsessionID
     * @param dto
     * @return
     */
    public OKMarkDTO addFavorites(String jsessionID,FileIdsParam dto) {
	// Add and delete share one FileIdsParam shape and return the raw reply in an OKMarkDTO.
	return toOKMarkDTO(postParamService(jsessionID,"/sc/entDisk/addFavFiles",dto));
    }
    /**
     * Des:删除收藏文件
     * @param jsessionID
     * @param dto
     * @return
     */
    public OKMarkDTO delFavorites(String jsessionID,FileIdsParam dto) {
	return toOKMarkDTO(	postParamService(jsessionID,"/sc/entDisk/deleteFavFiles",dto));
    }
    /**
     * Des:收藏列表
     * @param jsessionID
     * @return
     */
    public ListDTOContainer<EnterpriseFileDTO> getFavorites(String jsessionID,BaseParam dto) {
	String json = postParamService(jsessionID,"/sc/entDisk/getFavFileList",dto);
	// The anonymous TypeReference keeps EnterpriseFileDTO as the element type; a failed reply
	// yields an empty list with the error set, which isError reports.
	ListDTOContainer<EnterpriseFileDTO> listContainer = new ListDTOContainer<EnterpriseFileDTO>(json,new TypeReference<ArrayList<EnterpriseFileDTO>>(){});
	return listContainer;
    }
}
