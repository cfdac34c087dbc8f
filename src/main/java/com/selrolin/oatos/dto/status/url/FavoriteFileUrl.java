/*
 * Request path constants for favorite files on the enterprise disk, with single and batch add and
 * delete and plain or paged listing.
 */
package com.selrolin.oatos.dto.status.url;

public interface FavoriteFileUrl {
	String addFavFile = "/sc/entDisk/addFavFile";
	String deleteFavFile = "/sc/entDisk/deleteFavFile";
	String getFavFileList = "/sc/entDisk/getFavFileList";
	String getPagedFavFileList = "/sc/entDisk/getPagedFavFileList";
	String addFavFiles = "/sc/entDisk/addFavFiles";
	String deleteFavFiles = "/sc/entDisk/deleteFavFiles";
}
