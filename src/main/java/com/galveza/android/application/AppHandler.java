/*
 * Android Handler that passes each delivered message to the callback given at construction,
 * dropping messages when that callback is null.
 */
package com.galveza.android.application;

import android.os.Handler;
import android.os.Message;

public class AppHandler extends Handler
{
  private AppHandler.HandleMessage handleMessage;

  public AppHandler(AppHandler.HandleMessage handleMessage)
  {
    this.handleMessage = handleMessage;
  }

  public void handleMessage(Message msg)
  {
    if (this.handleMessage != null)
      this.handleMessage.handleMessage(msg);
  }

  public static abstract interface HandleMessage
  {
    public abstract void handleMessage(Message msg);
  }
}
