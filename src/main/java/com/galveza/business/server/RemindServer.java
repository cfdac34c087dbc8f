/*
 * Manages reminders on enterprise disk folders and files: each method posts its id parameter and
 * the ut value to a path under /sc/entDisk and returns an OKMarkDTO, except the list query, which
 * parses an EntFolderAndFileDTO. Folder, file and combined folder-and-file calls come in set and
 * delete pairs, and the parameter type matches the kind of item.
 */
package com.galveza.business.server;

import com.selrolin.oatos.dto.client.entdisk.EntFolderAndFileDTO;
import com.selrolin.oatos.dto.param.BaseParam;
import com.selrolin.oatos.dto.param.FileIdParam;
import com.selrolin.oatos.dto.param.FolderAndFileIdParam;
import com.selrolin.oatos.dto.param.FolderIdParam;
import com.galveza.business.moudle.OKMarkDTO;

public class RemindServer extends BaseServer{

    public RemindServer(String serverAddress) {
        super(serverAddress);
    }

    public OKMarkDTO deleteRemindFolder(String ut, FolderIdParam folderIdParam){
        String data = postParamService(ut, "/sc/entDisk/deleteRemindEntFolder", folderIdParam);
        return toOKMarkDTO(data);
    }

    public OKMarkDTO deleteRemindFile(String ut, FileIdParam fileIdParam){
        String data = postParamService(ut, "/sc/entDisk/deleteRemindEntFile", fileIdParam);
        return toOKMarkDTO(data);
    }

    public OKMarkDTO remindEntFolder(String ut, FolderIdParam folderIdParam){
        String data = postParamService(ut, "/sc/entDisk/remindEntFolder", folderIdParam);
        return toOKMarkDTO(data);
    }

    public OKMarkDTO remindEntFile(String ut, FileIdParam fileIdParam){
        String data = postParamService(ut, "/sc/entDisk/remindEntFile", fileIdParam);
        return toOKMarkDTO(data);
    }

    /**
     * Takes folder and file ids together in one FolderAndFileIdParam, so a mixed selection goes in
     * a single request.
     */
    public OKMarkDTO deleteRemindEntFolderAndFile(String ut, FolderAndFileIdParam folderAndFileIdParam){
        String data = postParamService(ut, "/sc/entDisk/deleteRemindEntFolderAndFile", folderAndFileIdParam);
        return toOKMarkDTO(data);
    }

    public OKMarkDTO remindEntFolderAndFile(String ut, FolderAndFileIdParam folderAndFileIdParam){
        String data = postParamService(ut, "/sc/entDisk/remindEntFolderAndFile", folderAndFileIdParam);
        return toOKMarkDTO(data);
    }

    /**
     * Lists reminded folders and files together, parsed into one EntFolderAndFileDTO.
     */
    public EntFolderAndFileDTO getRemindFolderAndFileList(String ut, BaseParam dto) {
        String data = postParamService(ut, "/sc/entDisk/getRemindEntFolderAndFile", dto);
        return json2DTO(data, EntFolderAndFileDTO.class);
    }
}
