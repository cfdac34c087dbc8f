/*
 * Bundles a call number, a key string and two time figures for a call service, each behind a plain
 * getter and setter.
 */
package com.selrolin.oatos.dto.client.tel;

import com.selrolin.oatos.dto.client.BaseDTO;

// 通话服务信息DTO
public class TelServiceDTO extends BaseDTO
{

    private static final long serialVersionUID = 1L;

    // 通话电话
    private String            telNumber;

    // 密钥
    private String            telKey;

    // 总时长
    private long              totalTime;

    // 剩余时间
    private long              avaiableTime;

    public String getTelNumber()
    {
        return telNumber;
    }

    public void setTelNumber(String telNumber)
    {
        this.telNumber = telNumber;
    }

    /**
     * The key is kept as a plain String and handed back unchanged by getTelKey, with no encoding
     * or check.
     */
    public String getTelKey()
    {
        return telKey;
    }

    public void setTelKey(String telKey)
    {
        this.telKey = telKey;
    }

    public long getTotalTime()
    {
        return totalTime;
    }

    public void setTotalTime(long totalTime)
    {
        this.totalTime = totalTime;
    }

    /**
     * avaiableTime is not computed from totalTime, and nothing stops it from exceeding totalTime
     * or going below zero.
     */
    public long getAvaiableTime()
    {
        return avaiableTime;
    }

    public void setAvaiableTime(long avaiableTime)
    {
        this.avaiableTime = avaiableTime;
    }

}
