/*
 * Kinds of file and folder actions, from creating and editing through recycling, sharing, transfer
 * and finished conversion.
 */
package com.selrolin.oatos.dto.status;

public enum FileOperation {
	NewFolder,
	NewFile,
	RenameFolder,
	RenameFile,
	Delete,
	DeletePermanently,
	EditFile,
	Copy,
	Move,
	Lock,
	Unlock,
	SetFolderSize,
	RestoreFromRecycle,
	Update,
	RestoreVersion,
	EmptyRecycle,
	SetThumb,
	SetRemark,
	ShareFile,
	FileView,
	FileDown,
	UploadFile,
	SendFile,
	FileConvertDone,
}
