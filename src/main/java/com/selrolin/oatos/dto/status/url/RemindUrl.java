/*
 * Request path constants for reminders on enterprise files and folders: setting, listing whole or
 * paged, deleting, and checking whether one or many files are reminded. Setting and deleting each
 * come in file, folder and combined variants.
 */
package com.selrolin.oatos.dto.status.url;

public interface RemindUrl {
	String remindEntFile = "/sc/entDisk/remindEntFile";
	String remindEntFolder = "/sc/entDisk/remindEntFolder";
	String remindEntFolderAndFile = "/sc/entDisk/remindEntFolderAndFile";
	String getRemindEntFolderAndFile = "/sc/entDisk/getRemindEntFolderAndFile";
	String getPagedRemindEntFiles = "/sc/entDisk/getPagedRemindEntFiles";
	String deleteRemindEntFile = "/sc/entDisk/deleteRemindEntFile";
	String deleteRemindEntFolder = "/sc/entDisk/deleteRemindEntFolder";
	String deleteRemindEntFolderAndFile = "/sc/entDisk/deleteRemindEntFolderAndFile";
	String isEntFileReminded = "/sc/entDisk/isEntFileReminded";
	String isEntFolderReminded = "/sc/entDisk/isEntFolderReminded";
	String isEntFilesReminded = "/sc/entDisk/isEntFilesReminded";
}
