/*
 * Callback used by VideoConferenceAsyncTask to hand back a conference list container, tagged with
 * the operation it belongs to.
 */
package com.galveza.android.app.listener;

import com.selrolin.oatos.dto.client.conference.ConferenceDTO;
import com.galveza.business.moudle.ListDTOContainer;
import com.galveza.status.constant.Operation;

/**
 * 
 * 监听
 */
public interface VideoConferenceListener {
    void onFinsh(ListDTOContainer<ConferenceDTO> conferenceDTOs , Operation operation);
    void onError(ListDTOContainer<ConferenceDTO> conferenceDTOs , Operation operation);
}
