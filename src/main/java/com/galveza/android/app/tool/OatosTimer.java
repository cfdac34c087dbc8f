/*
 * Process-wide single ticker counting seconds for a registered listener. startTask schedules a
 * Timer that fires at once and then every second, reporting the count and incrementing it; past
 * 120 the task stops itself. stopTask keeps the count, so a restart with the same string continues
 * from it.
 */
package com.galveza.android.app.tool;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * @ClassName: OatosTimer
 * @Descrition: 自动取消定时类
 */
public class OatosTimer
{
	private Timer timer;
	private TimerTask task;
	private static OatosTimer oatosTimer;
	private volatile int second = 0;
	private TimerTaskListener listener;
	private String mobilString;

	private OatosTimer()
	{

	}

	public static OatosTimer getInstance()
	{
		synchronized (OatosTimer.class)
		{
			if (oatosTimer == null)
				oatosTimer = new OatosTimer();
		}
		return oatosTimer;
	}

	public void register(String mobilString, TimerTaskListener listener)
	{
		this.mobilString = mobilString;
		this.listener = listener;
	}

	public void unRegister()
	{
		listener = null;
	}

	public void startTask(String mobilString)
	{
		// With no timer, the count resets only when the string differs from the registered one.
		// While running, a different string resets and restarts, and the same string does nothing.
		// startTask never changes the registered string.
		if (task == null || timer == null)
		{
			if (this.mobilString != null && !this.mobilString.equals(mobilString))
				second = 0;
			timer = new Timer();
			task = new OatosTimerTask();
			timer.schedule(task, 0, 1000);
		}
		else if (this.mobilString != null && !this.mobilString.equals(mobilString))
		{
			second = 0;
			stopTask();
			startTask(mobilString);
		}
	}

	public void stopTask()
	{
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}

		if (task != null)
		{
			task.cancel();
			task = null;
		}
	}

	public int getSecond()
	{
		return second;
	}

	public void setSecond(int second)
	{
		this.second = second;
	}

	public interface TimerTaskListener
	{
		public void notify(int second);
	}

	private class OatosTimerTask extends TimerTask
	{
		@Override
		public void run()
		{
			// Ticks report 0 through 120, then at 121 the count exceeds 5*24 and the timer cancels
			// itself from its own thread.
			if (second > 5 * 24)
			{
				stopTask();
			}
			else
			{
				if (listener != null)
					listener.notify(second);
				second++;
			}
		}
	}
}
