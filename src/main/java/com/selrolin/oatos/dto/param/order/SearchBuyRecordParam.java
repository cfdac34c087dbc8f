/*
 * Paged query for records of purchased services, adding a ServiceName filter to the paging fields
 * inherited from PageQueryParam.
 */
package com.selrolin.oatos.dto.param.order;

import com.selrolin.oatos.dto.param.PageQueryParam;
import com.selrolin.oatos.dto.status.ServiceName;

/**
 * 搜索购买服务记录参数
 * 
 */
public class SearchBuyRecordParam extends PageQueryParam {

    private static final long serialVersionUID = 1L;
    
    /** 服务内容 */
    private ServiceName serviceName;

    
	public ServiceName getServiceName() {
		return serviceName;
	}

	public void setServiceName(ServiceName serviceName) {
		this.serviceName = serviceName;
	}
}
