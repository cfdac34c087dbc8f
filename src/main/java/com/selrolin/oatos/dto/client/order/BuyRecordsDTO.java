/*
 * Pairs a list of purchase records with a count. count is set separately and is never taken from
 * buyRecords.size(), so the two can differ, and buyRecords stays null until set.
 */
package com.selrolin.oatos.dto.client.order;

import com.selrolin.oatos.dto.client.BaseDTO;

import java.util.List;

public class BuyRecordsDTO extends BaseDTO
{

    /**
     * 购买容量记录DTO
     */
    private static final long  serialVersionUID = 1L;

    // 购买记录
    private List<BuyRecordDTO> buyRecords;

    // 记录条目数
    private int                count;

    public List<BuyRecordDTO> getBuyRecords()
    {
        return buyRecords;
    }

    public void setBuyRecords(List<BuyRecordDTO> buyRecords)
    {
        this.buyRecords = buyRecords;
    }

    public int getCount()
    {
        return count;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

}
