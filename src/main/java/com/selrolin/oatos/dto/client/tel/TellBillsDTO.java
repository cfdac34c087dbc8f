/*
 * Returns a list of call bills with a long count. count is a separate field, not bills.size(), so
 * the two can differ, and bills is null until set.
 */
package com.selrolin.oatos.dto.client.tel;

import com.selrolin.oatos.dto.client.BaseDTO;

import java.util.List;

// 通话账单记录DTO
public class TellBillsDTO extends BaseDTO
{

    /**
     * 批量通话账单
     */
    private static final long   serialVersionUID = 1L;

    // 账单列表
    private List<TelBillDTO>    bills;

    // 总条目数
    private long                count;

    public List<TelBillDTO> getBills()
    {
        return bills;
    }

    public void setBills(List<TelBillDTO> bills)
    {
        this.bills = bills;
    }

    public long getCount()
    {
        return count;
    }

    public void setCount(long count)
    {
        this.count = count;
    }

}
