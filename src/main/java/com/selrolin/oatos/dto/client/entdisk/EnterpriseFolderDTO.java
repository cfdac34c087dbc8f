/*
 * Adds enterprise disk properties to a folder: a version, the creator, a maximum size, the
 * enterprise id, a remind flag and a permission object. The fields are plain values with no checks
 * between them.
 */
package com.selrolin.oatos.dto.client.entdisk;

import com.selrolin.oatos.dto.client.FolderDTO;
import com.selrolin.oatos.dto.client.permission.PermissionDTO;

/**
 * FolderDTO扩展企业网盘属性
 */
public class EnterpriseFolderDTO extends FolderDTO {

	private static final long serialVersionUID = 1L;
	//版本号
	private long version;
	//创建者ID
	private Long createUserId;
	//最大占用空间
	private Long maxSize;
	//企业ID
	private Long entId;
	//是否提醒
	private boolean remind = false;
	//权限对象
    private PermissionDTO permissionDTO;
	
	public Long getEntId() {
		return entId;
	}
	public void setEntId(Long entId) {
		this.entId = entId;
	}
	/**
	 * maxSize is a nullable Long, so check it for null before unboxing it into a long.
	 */
	public Long getMaxSize() {
		return maxSize;
	}
	public void setMaxSize(Long maxSize) {
		this.maxSize = maxSize;
	}
	/**
	 * version is primitive, so it reads 0 until it is set.
	 */
	public long getVersion() {
		return version;
	}
	public void setVersion(long version) {
		this.version = version;
	}
	public Long getCreateUserId() {
		return createUserId;
	}
	public void setCreateUserId(Long createUserId) {
		this.createUserId = createUserId;
	}
	public boolean isRemind() {
		return remind;
	}
	public void setRemind(boolean remind) {
		this.remind = remind;
	}
	public PermissionDTO getPermissionDTO() {
		return permissionDTO;
	}
	public void setPermissionDTO(PermissionDTO permissionDTO) {
		this.permissionDTO = permissionDTO;
	}
	
	
	
	
	
}
