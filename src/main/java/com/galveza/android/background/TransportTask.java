/*
 * Lets the download service set a task's status and read its transfer record.
 */
package com.galveza.android.background;

import com.galveza.android.business.moudle.TransportDTO;

public abstract interface TransportTask
{
  public abstract void setTaskStatus(long taskStatus);

  public abstract TransportDTO getTransportDTO();
}
