/*
 * Holds a file's location on a distributed file store as a group name plus a remote file name, and
 * converts between that pair and a single guid string.
 */
package com.selrolin.oatos.file;

import com.selrolin.oatos.dto.Json;
import com.selrolin.oatos.dto.status.CommonUtil;

public class DFSFileModel {
    private String groupName; //组名称
    private String remoteFileName; //远程文件名

    public DFSFileModel() {
    }

    public DFSFileModel(String groupName, String remoteFileName) {
        this.groupName = groupName;
        this.remoteFileName = remoteFileName;
    }

    /**
     * Splits the guid with CommonUtil.parseGuid and keeps the first two parts; toGuid joins the
     * two fields with '/'.
     */
    public DFSFileModel(String guid) {
        String[] strs = CommonUtil.parseGuid(guid);
        this.groupName = strs[0];
        this.remoteFileName = strs[1];
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getRemoteFileName() {
        return remoteFileName;
    }

    public void setRemoteFileName(String remoteFileName) {
        this.remoteFileName = remoteFileName;
    }

    public String toGuid() {
        return groupName + "/" + remoteFileName;
    }

    @Override
    public String toString() {
        String s = null;
        // Falls back to a hand-built text when Json.toJson throws.
        try {
            s = Json.toJson(this);
        } catch (Exception e) {
            e.printStackTrace();
            s = "DFSFileModel [groupName=" + groupName
                    + ", remoteFileName=" + remoteFileName + "]";

        }
        return s;
    }
}
