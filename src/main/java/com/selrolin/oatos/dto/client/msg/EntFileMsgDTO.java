/*
 * Collects file and folder messages for one enterprise and user under one FileOperation. Each add
 * method builds a new SingleFileMsgDTO, fills in its ids and name, appends it to the shared
 * msgList and returns it so the caller can set more fields. List order follows the order of the
 * add calls. msgList starts as an empty ArrayList, so adding works straight after either
 * constructor, unless setMsgList has swapped the list.
 */
package com.selrolin.oatos.dto.client.msg;

import com.selrolin.oatos.dto.client.BaseDTO;
import com.selrolin.oatos.dto.status.FileOperation;

import java.util.ArrayList;
import java.util.List;

public class EntFileMsgDTO extends BaseDTO
{

    private static final long     serialVersionUID = 1L;

    // 企业编号
    private long                  entId;

    // 用户编号
    private Long                  userId;

    // 文件和文件夹消息列表
    private List<SingleFileMsgDTO> msgList         = new ArrayList<SingleFileMsgDTO>();

    // 操作类型,FileOperation
    private FileOperation         operation;

    public EntFileMsgDTO()
    {
    }

    public EntFileMsgDTO(long entId, Long userId, FileOperation operation)
    {
        this.entId = entId;
        this.userId = userId;
        this.operation = operation;
    }

    /**
     * A file entry gets fileId but not folderId, and folderId is stored as its parentId. Null
     * arguments are stored as given, and adding the same file twice makes two entries.
     */
    public SingleFileMsgDTO addFileMsg(Long fileId, Long folderId, String fileName)
    {
        SingleFileMsgDTO fileMsgDTO = new SingleFileMsgDTO();
        fileMsgDTO.setFileId(fileId);
        fileMsgDTO.setParentId(folderId);
        fileMsgDTO.setName(fileName);
        msgList.add(fileMsgDTO);
        return fileMsgDTO;
    }

    /**
     * A folder entry gets folderId instead of fileId, with parentFolderId as its parentId, so the
     * two kinds differ only in which id setter was called.
     */
    public SingleFileMsgDTO addFolderMsg(Long folderId, Long parentFolderId, String folderName)
    {
        SingleFileMsgDTO folderMsgDTO = new SingleFileMsgDTO();
        folderMsgDTO.setFolderId(folderId);
        folderMsgDTO.setParentId(parentFolderId);
        folderMsgDTO.setName(folderName);
        msgList.add(folderMsgDTO);
        return folderMsgDTO;
    }

    public long getEntId()
    {
        return entId;
    }

    public void setEntId(long entId)
    {
        this.entId = entId;
    }

    public Long getUserId()
    {
        return userId;
    }

    public void setUserId(Long userId)
    {
        this.userId = userId;
    }

    public FileOperation getOperation()
    {
        return operation;
    }

    public void setOperation(FileOperation operation)
    {
        this.operation = operation;
    }

    /**
     * Returns the live list, not a copy, so changes the caller makes show up in this object.
     */
    public List<SingleFileMsgDTO> getMsgList()
    {
        return msgList;
    }

    /**
     * Replaces the list outright; passing null makes later addFileMsg or addFolderMsg calls throw
     * NullPointerException.
     */
    public void setMsgList(List<SingleFileMsgDTO> msgList)
    {
        this.msgList = msgList;
    }

}
