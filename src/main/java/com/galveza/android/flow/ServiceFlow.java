/*
 * Runs a queue of task ids in order, passing each id and one shared FlowTaskResult to the
 * subclass's executeTaskById, on the calling thread or a new one, then hands that result to the
 * optional FlowFinish. A failed task is retried every 10 seconds unless oneFailNext is set, and
 * clearing flag ends the retrying. The time checks compare the current time against loginTime,
 * adlast and lastuploaduserTime.
 */
package com.galveza.android.flow;

import com.galveza.android.util.Log;

public abstract class ServiceFlow
{
	static final String TAG = "ServviceFlow";

	/** 请求异常或者tingken不正确后的重试时间 */
	protected final static int action_retry = 10000;

	protected long loginTime = System.currentTimeMillis();
	protected long lastuploaduserTime = loginTime;
	protected long adlast;
	/**
	 * 290,000 ms, i.e. 4 min 50 s between user status uploads.
	 */
	protected static final long CHECKTIME = 290 * 1000;
	/**
	 * 180,000 ms, i.e. 3 minutes between ad fetches.
	 */
	protected static final long CHECKAD = 3 * 60 * 1000;
	protected String[] randomstr;
	protected boolean flag = true;

	public synchronized String[] getRandomstr()
	{

		return randomstr;
	}

	public synchronized void setRandomstr(String[] randomstr)
	{
		this.randomstr = randomstr;
	}

	/**
	 * 以线程方式开启任务流
	 * 
	 * @param taskQueue
	 * @param oneFailNext
	 */
	public final void startFlowByThread(final int[] taskQueue, final boolean oneFailNext)
	{
		startFlowByThread(taskQueue, oneFailNext, null);
	}

	/**
	 * 以线程方式开启任务流
	 * 
	 * @param taskQueue
	 * @param oneFailNext
	 * @param finish
	 */
	public final void startFlowByThread(final int[] taskQueue, final boolean oneFailNext, final FlowFinish finish)
	{
		Log.i(TAG, "startFlowByThread");
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				startFlow(taskQueue, oneFailNext, finish);

			}
		}, "FlowThread").start();
	}

	/**
	 * 开启任务流
	 * 
	 * @param taskQueue
	 * @param oneFailNext
	 *            一个失败是否进行下一个
	 */
	public final void startFlow(int[] taskQueue, boolean oneFailNext)
	{
		startFlow(taskQueue, oneFailNext, null);
	}

	/**
	 * 开启任务流
	 * 
	 * @param taskQueue
	 * @param oneFailNext
	 *            一个失败是否进行下一个
	 * @param finish
	 *            流程结束运行的方法
	 */
	public final void startFlow(int[] taskQueue, boolean oneFailNext, FlowFinish finish)
	{
		Log.i(TAG, "startFlow taskQueue:" + taskQueue + " oneFailNext:" + oneFailNext + " finish:" + finish);
		start(taskQueue, oneFailNext, finish);
	}

	private final void start(int[] taskQueue, boolean oneFailNext, FlowFinish finish)
	{
		FlowTaskResult result = new FlowTaskResult();
		for (int i = 0; i < taskQueue.length; i++)
		{
			int taskId = taskQueue[i];
			// With flag false a task is never executed, and each later task is skipped the same
			// way, yet finish still runs.
			while (flag)
			{
				long ttt = System.currentTimeMillis();
				boolean result0 = executeTaskById(taskId, result);
				Log.e(TAG, "end executeTaskById " + taskId + " time:" + (System.currentTimeMillis() - ttt) + " result:" + result0);
				// Same as oneFailNext || result0: move on after a success, or after any outcome
				// when oneFailNext is true.
				if ((!oneFailNext && result0) || oneFailNext)
				{
					break;
				}
				sleepThread();
			}

		}
		if (finish != null)
		{
			Log.i(TAG, "flowFinish ...");
			// Runs on the thread that ran the flow, with no extra objects passed.
			finish.flowFinish(result);
		}
	}

	/**
	 * 是否需重登录
	 * 
	 * @return
	 */
	public boolean isReLogin()
	{
		// 30*60*1000*3*8 = 43,200,000 ms, so this turns true 12 hours after loginTime; the product
		// fits in an int.
		return System.currentTimeMillis() - loginTime > 30 * 60 * 1000 * 3 * 8;
	}

	/**
	 * 是否应该获取广告
	 * 
	 * @return
	 */
	public boolean isGetAd()
	{
		// adlast starts at 0, so this is true until a time is stored in adlast.
		return System.currentTimeMillis() - adlast > CHECKAD;
	}

	/**
	 * 是否应该上传用户状态信息
	 * 
	 * @return
	 */
	public boolean isUpLoadUserStatus()
	{
		return System.currentTimeMillis() - lastuploaduserTime > CHECKTIME;
	}

	/**
	 * 执行任务
	 * 
	 * @param taskId
	 * @param result
	 * @return
	 */
	protected abstract boolean executeTaskById(int taskId, FlowTaskResult result);

	static final void sleepThread()
	{
		try
		{
			Log.w(TAG, "sleepThread time:" + action_retry);
			// An interrupt only ends this sleep early; the caller's retry loop keeps going.
			Thread.sleep(action_retry);
		}
		catch (InterruptedException e)
		{
			Log.e(TAG, "", e);
		}
	}

	public void setFlag(boolean flag)
	{
		this.flag = flag;
	}

}
