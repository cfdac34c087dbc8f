/*
 * Carries a batch of phone contacts together with the time of their backup.
 */
package com.selrolin.oatos.dto.client.tel;

import com.selrolin.oatos.dto.client.BaseDTO;

import java.util.Date;
import java.util.List;

public class TelContactsDTO extends BaseDTO
{

    /**
     * 移动端批量导入联系人信息
     */
    private static final long       serialVersionUID = 1L;
    // 手机备份联系人列表
    private List<TelContactDTO>     contactList;

    /**
     * Stored and returned by reference, so changing the Date after a set or get changes this
     * object's value; null means no time was set.
     */
    private Date                    backupTime;

    public List<TelContactDTO> getContactList()
    {
        return contactList;
    }

    public void setContactList(List<TelContactDTO> contactList)
    {
        this.contactList = contactList;
    }

    public Date getBackupTime()
    {
        return backupTime;
    }

    public void setBackupTime(Date backupTime)
    {
        this.backupTime = backupTime;
    }

}
