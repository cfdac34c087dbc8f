/*
 * Collects read confirmations as one date per sender and drains them on a single-thread task
 * service. addConfirmMessage merges entries into the shared map under its lock and queues a Task
 * when the service reports finished; the Task removes one sender at a time, calls
 * confirmReadMessage and puts failures back.
 */
package com.galveza.android.message;

import com.galveza.android.util.Log;
import com.galveza.task.BaseTask;
import com.galveza.task.service.SingleThreadTaskService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * 实现对聊天消息的消息确认
 * 
 */
public class ConfirmChatMessage {
	private SingleThreadTaskService service = new SingleThreadTaskService();
	/**
	 * Shared map from sender id to date; every access locks on this map.
	 */
	private HashMap<Long, Date> container = new HashMap<Long, Date>();

	/**
	 * 添加确认消息
	 * 
	 * @param entries
	 */
	public void addConfirmMessage(List<Entry> entries) {

		// A local map with the field's name first collapses the batch to the latest date per
		// sender, e.g. (5,t1),(5,t3),(7,t2) becomes {5:t3, 7:t2}.
		HashMap<Long, Date> container = new HashMap<Long, Date>();

		for (Entry e : entries) {
			if (container.containsKey(e.sender)) {
				Date d = container.get(e.sender);
				if (e.date.after(d))
					container.put(e.sender, e.date);

			} else
				container.put(e.sender, e.date);
		}

		Iterator<Long> its = container.keySet().iterator();
		synchronized (this.container) {
			while (its.hasNext()) {

				long key = its.next();

				Date tdate = container.get(key);

				// Merging into the field also keeps the later date for a sender already waiting.
				if (this.container.containsKey(key)) {
					Date gdate = this.container.get(key);

					if (tdate.after(gdate))
						this.container.put(key, tdate);

				} else
					this.container.put(key, tdate);
			}
		}

		// Only when taskFinish reports true is a new Task queued; either way the merged entries
		// stay in the map.
		if (this.service.taskFinish()) {
			this.service.addTask(new Task());
		}

	}

	/**
	 * 添加单条消息确认
	 * 
	 * @param entry
	 */
	public void addConfirmMessage(Entry entry) {
		List<Entry> entries = new ArrayList<ConfirmChatMessage.Entry>(1);
		entries.add(entry);
		addConfirmMessage(entries);
	}

	/**
	 * 将发送失败的确认消息重新添加到容器中
	 * 
	 * @param sender
	 * @param date
	 */
	private void addFailConfirmMessge(long sender, Date date) {
		synchronized (container) {
			if (container.containsKey(sender)) {
				if (container.get(sender).after(date))
					container.put(sender, date);

			} else
				container.put(sender, date);
		}
	}

	private boolean isContainerEmpty() {
		synchronized (container) {
			return container.isEmpty();
		}
	}

	/**
	 * 分为成功的和失败的
	 * 
	 * @param sender
	 * @param date
	 * @return
	 */
	protected boolean confirmReadMessage(long sender, Date date) {
		// In this class every confirmation succeeds, so entries are re-added only by an override
		// returning false.
		return true;
	}

	public static class Entry {
		private long sender;
		private Date date;

		public long getSender() {
			return sender;
		}

		public void setSender(long sender) {
			this.sender = sender;
		}

		public Date getDate() {
			return date;
		}

		public void setDate(Date date) {
			this.date = date;
		}

		public Entry(long sender, Date date) {
			super();
			this.sender = sender;
			this.date = date;
		}

		public Entry() {
			super();
		}

	}

	private class Task extends BaseTask {

		public Task() {
			super(null);
		}

		@Override
		public void doTask() {
			// Takes one entry per pass under the lock and confirms it outside the lock, so adders
			// are not blocked during confirmation.
			while (!isContainerEmpty()) {

				Long key = null;
				Date date = null;
				synchronized (container) {
					Iterator<Long> its = container.keySet().iterator();
					if (its.hasNext()) {
						key = its.next();
						date = container.get(key);
						container.remove(key);
					}
				}
				if (key != null) {

					if (confirmReadMessage(key, date)) {
						Log.d("ConfirmChatMessage", "confirm sucess!");
					} else {
						Log.d("ConfirmChatMessage", "confirm fail!");

						addFailConfirmMessge(key, date);
					}

				}

			}

		}
	}

}
