/*
 * Wraps a list of daily statistic records with a resultCount. resultCount is a separate long set
 * by the caller, not stats.size(), so the two can differ, and stats is null until setStats is
 * called.
 */
package com.selrolin.oatos.dto.client.stat;

import com.selrolin.oatos.dto.client.BaseDTO;

import java.util.List;

public class DailyStatsDTO extends BaseDTO
{

    /**
     * 每日统计记录
     */
    private static final long     serialVersionUID = 1L;

    // 每日统计记录
    private List<DailyStatDTO>    stats;

    private long                  resultCount;                   // 返回的条目数；

    public List<DailyStatDTO> getStats()
    {
        return stats;
    }

    public void setStats(List<DailyStatDTO> stats)
    {
        this.stats = stats;
    }

    public long getResultCount()
    {
        return resultCount;
    }

    public void setResultCount(long resultCount)
    {
        this.resultCount = resultCount;
    }

}
