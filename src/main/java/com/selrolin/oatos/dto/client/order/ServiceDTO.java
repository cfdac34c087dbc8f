/*
 * Describes one service of a ServiceName type, with three capacity figures and a start and end
 * date, all plain fields behind getters and setters. Unlike its neighbours, it implements IBaseDTO
 * directly rather than extending BaseDTO.
 */
package com.selrolin.oatos.dto.client.order;

import com.selrolin.oatos.dto.IBaseDTO;
import com.selrolin.oatos.dto.status.ServiceName;

import java.util.Date;

public class ServiceDTO implements IBaseDTO
{

    /**
     * 服务信息DTO
     */
    private static final long serialVersionUID = 1L;

    // 服务类型
    private ServiceName       type;

    // 免费容量
    private long              freeSize;

    // 购买容量
    private long              buySize;

    // 已使用容量
    private long              usedSize;

    // 开始时间
    private Date              startDate;

    // 到期时间
    private Date              endDate;

    public ServiceName getType()
    {
        return type;
    }

    public void setType(ServiceName type)
    {
        this.type = type;
    }

    public long getFreeSize()
    {
        return freeSize;
    }

    public void setFreeSize(long freeSize)
    {
        this.freeSize = freeSize;
    }

    /**
     * No relation among freeSize, buySize and usedSize is kept here; any total, for example
     * freeSize 10 plus buySize 20 giving 30, must be worked out by callers.
     */
    public long getBuySize()
    {
        return buySize;
    }

    public void setBuySize(long buySize)
    {
        this.buySize = buySize;
    }

    public long getUsedSize()
    {
        return usedSize;
    }

    public void setUsedSize(long usedSize)
    {
        this.usedSize = usedSize;
    }

    /**
     * The Date is stored and returned by reference, so changing it after a set or get also changes
     * this object's value.
     */
    public Date getStartDate()
    {
        return startDate;
    }

    public void setStartDate(Date startDate)
    {
        this.startDate = startDate;
    }

    /**
     * Nothing checks that endDate comes after startDate, and either one can be null.
     */
    public Date getEndDate()
    {
        return endDate;
    }

    public void setEndDate(Date endDate)
    {
        this.endDate = endDate;
    }

}
