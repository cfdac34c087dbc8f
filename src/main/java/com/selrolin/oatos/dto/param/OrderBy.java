package com.selrolin.oatos.dto.param;

/**
 * Sort keys; account and disk carry no note on what they sort by.
 */
public enum OrderBy{
	name,//按文件名排序
	type,//按文件类型排序
	size,//按文件大小排序
	updateTime,//按更新时间排序
	createTime,//按创建时间排序
	account,
	disk;
}
