/*
 * Groups two independent lists, calls and meetings, into one response. Each list starts null and
 * its setter stores the reference as given, so null and empty are separate states a reader has to
 * handle.
 */
package com.selrolin.oatos.dto.client.tel;

import com.selrolin.oatos.dto.client.BaseDTO;

import java.util.List;

public class UncheckedTelDTO extends BaseDTO
{

    /**
     * 未查看的通话和会议列表DTO
     */
    private static final long     serialVersionUID = 1L;

    // 通话列表
    private List<TelCallDTO>      calls;

    // 会议列表
    private List<TelMeetingDTO>   meetings;

    public List<TelCallDTO> getCalls()
    {
        return calls;
    }

    public void setCalls(List<TelCallDTO> calls)
    {
        this.calls = calls;
    }

    public List<TelMeetingDTO> getMeetings()
    {
        return meetings;
    }

    public void setMeetings(List<TelMeetingDTO> meetings)
    {
        this.meetings = meetings;
    }

}
