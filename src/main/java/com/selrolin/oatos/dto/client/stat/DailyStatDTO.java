package com.selrolin.oatos.dto.client.stat;

import com.selrolin.oatos.dto.client.BaseDTO;

// 日统计记录
public class DailyStatDTO extends BaseDTO
{
    private static final long serialVersionUID = 1L;

    /**
     * A String, not a Date, so the format comes from whoever fills it in.
     */
    private String            date;                 // 统计日期

    /**
     * Space totals are primitive longs and read as 0 until set.
     */
    private long              totalUsedSpace;       // 1.全部用户总使用空间

    private long              vacUser;              // 2.统计VIP版帐户数

    private long              totalAllotSpace;      // 3.全部用户分配空间

    private long              activeUser;           // 4.统计激活帐户数

    private long              addUser;              // 5.统计注册帐户数

    private long              lockUser;             // 6.统计上锁帐户

    private long              logonCount;           // 7.统计登入次数

    private long              logonUser;            // 8.统计登入帐户数

    private long              totalFileCount;       // 9.全部用户总文件数

    /**
     * @return the date
     */
    public String getDate()
    {
        return date;
    }

    /**
     * @param date
     *            the date to set
     */
    public void setDate(String date)
    {
        this.date = date;
    }

    /**
     * @return the vacUser
     */
    public long getVacUser()
    {
        return vacUser;
    }

    /**
     * @param vacUser
     *            the vacUser to set
     */
    public void setVacUser(long vacUser)
    {
        this.vacUser = vacUser;
    }

    /**
     * @return the activeUser
     */
    public long getActiveUser()
    {
        return activeUser;
    }

    /**
     * @param activeUser
     *            the activeUser to set
     */
    public void setActiveUser(long activeUser)
    {
        this.activeUser = activeUser;
    }

    /**
     * @return the addUser
     */
    public long getAddUser()
    {
        return addUser;
    }

    /**
     * @param addUser
     *            the addUser to set
     */
    public void setAddUser(long addUser)
    {
        this.addUser = addUser;
    }

    /**
     * @return the lockUser
     */
    public long getLockUser()
    {
        return lockUser;
    }

    /**
     * @param lockUser
     *            the lockUser to set
     */
    public void setLockUser(long lockUser)
    {
        this.lockUser = lockUser;
    }

    /**
     * @return the logonCount
     */
    public long getLogonCount()
    {
        return logonCount;
    }

    /**
     * @param logonCount
     *            the logonCount to set
     */
    public void setLogonCount(long logonCount)
    {
        this.logonCount = logonCount;
    }

    /**
     * @return the logonUser
     */
    public long getLogonUser()
    {
        return logonUser;
    }

    /**
     * @param logonUser
     *            the logonUser to set
     */
    public void setLogonUser(long logonUser)
    {
        this.logonUser = logonUser;
    }

    public long getTotalUsedSpace()
    {
        return totalUsedSpace;
    }

    public void setTotalUsedSpace(long totalUsedSpace)
    {
        this.totalUsedSpace = totalUsedSpace;
    }

    public long getTotalAllotSpace()
    {
        return totalAllotSpace;
    }

    public void setTotalAllotSpace(long totalAllotSpace)
    {
        this.totalAllotSpace = totalAllotSpace;
    }

    public long getTotalFileCount()
    {
        return totalFileCount;
    }

    public void setTotalFileCount(long totalFileCount)
    {
        this.totalFileCount = totalFileCount;
    }

}
