/*
 * Adds enterprise disk properties to a file record: a version, the creator, the lock holder's id
 * and name, favorite and remind flags, and a permission object. The default constructor sets the
 * type, so these files are recognised as sharedisk.
 */
package com.selrolin.oatos.dto.client.entdisk;

import com.selrolin.oatos.dto.client.FileDTO;
import com.selrolin.oatos.dto.client.permission.PermissionDTO;

/**
 * 企业网盘文件DTO
 */
public class EnterpriseFileDTO extends FileDTO {

	private static final long serialVersionUID = 1L;
	//文件版本
	private long version;
	//创建者Id
	private Long createUserId;
	//加锁人Id
	private Long lockByUserId;
	//加锁人名称
	private String lockByUser;
	//是否收藏
	private boolean favorite = false;
	//是否提醒
	private boolean remind = false;
	//权限对象
    private PermissionDTO permissionDTO;
    
	
	/**
	 * Every new instance starts with type sharedisk, so ViewFileDTO.isSaved treats it as saved. A
	 * later setType call can still change the type.
	 */
	public EnterpriseFileDTO(){
		super();
		this.setType("sharedisk");
	}

	public long getVersion() {
		return version;
	}

	public void setVersion(long version) {
		this.version = version;
	}

	/**
	 * The creator and lock ids are boxed Long, so they can be null. The primitive version can't be
	 * null and defaults to 0.
	 */
	public Long getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(Long createUserId) {
		this.createUserId = createUserId;
	}

	public Long getLockByUserId() {
		return lockByUserId;
	}

	public void setLockByUserId(Long lockByUserId) {
		this.lockByUserId = lockByUserId;
	}

	public String getLockByUser() {
		return lockByUser;
	}

	public void setLockByUser(String lockByUser) {
		this.lockByUser = lockByUser;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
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
