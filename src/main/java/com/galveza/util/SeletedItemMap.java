/*
 * Tracks which list positions are selected, storing true entries in a Hashtable keyed by position,
 * plus an isSeleteAll flag that makes every position read as selected. The listener hears
 * onItemSeleted when the selection goes from empty to non-empty and noneItemSeleted when it
 * becomes empty, so callers can react to those transitions.
 */
package com.galveza.util;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/***
 * 处理选中单行对象类
 */
public class SeletedItemMap {
	private Hashtable<Integer, Boolean> hashtable = new Hashtable<Integer, Boolean>();
	public boolean isSeleteAll;

	/**
	 * 当选中单行时，发出通知
	 */
	private SeletedItemMapListener listener;

	public SeletedItemMap(SeletedItemMapListener listener) {
		this.listener = listener;
	}

	/***
	 * 加载选中项
	 * 
	 * @param key
	 */
	public void put(Integer key, Boolean flag) {
		// Emptiness is sampled before the insert, so only the first selection notifies;
		// deselecting any row also clears isSeleteAll, and noneItemSeleted fires whenever the map
		// is empty afterwards, even if it was already empty.
		boolean first = hashtable.isEmpty();
		if (flag) {
			hashtable.put(key, flag);
			if (first && listener != null) {
				listener.onItemSeleted();
			}
		} else {
			isSeleteAll = false;
			if (hashtable.containsKey(key)) {
				hashtable.remove(key);
			}

			if (hashtable.isEmpty() && listener != null) {
				listener.noneItemSeleted();
			}
		}
	}

	/***
	 * 清空
	 */
	public void clear() {
		hashtable.clear();
		if (listener != null) {
			listener.noneItemSeleted();
		}
	}

	public void reset() {
		isSeleteAll = false;
		// Goes through clear() only when something is selected, so the listener is told only if
		// the selection was non-empty.
		if (getSeleted().size() > 0) {
			clear();
		} else {
			hashtable.clear();
		}

	}

	/***
	 * 判断此行是否选中
	 * 
	 * @param key
	 * @return
	 */
	public boolean getSeleted(Integer key) {
		// isSeleteAll overrides the table, so after seleteAll(0, n) positions at or beyond n also
		// read as selected.
		if (isSeleteAll) {
			return true;
		} else if (hashtable.containsKey(key)) {
			return hashtable.get(key);
		} else
			return false;
	}

	public boolean isSeleteAll() {
		return isSeleteAll;
	}

	/***
	 * 获取选中项
	 * 
	 * @return
	 */
	public List<Integer> getSeleted() {
		List<Integer> seleted = new ArrayList<Integer>();
		Set<Map.Entry<Integer, Boolean>> set = hashtable.entrySet();
		for (Map.Entry<Integer, Boolean> en : set) {
			if (en.getValue()) {
				seleted.add(en.getKey());
			}
		}
		return seleted;
	}

	/***
	 * 选中全部
	 * 
	 * @param startPosition
	 * @param count
	 */
	public void seleteAll(int startPosition, int count) {
		// isSeleteAll is set only when starting from 0; count is an exclusive end index, not a
		// length, and the listener is notified when this makes the selection non-empty.
		boolean first = hashtable.isEmpty();
		if (startPosition == 0) {
			this.isSeleteAll = true;
		}

		for (int i = startPosition; i < count; i++) {
			hashtable.put(i, true);
		}
		if (first && !hashtable.isEmpty() && listener != null) {
			listener.onItemSeleted();
		}
	}

	/***
	 * 取消全选
	 */
	public void unSeleteAll() {
		clear();
		isSeleteAll = false;
	}

	/***
	 * 获取大小
	 * 
	 * @return
	 */
	public int getSize() {
		return hashtable.size();
	}

	public interface SeletedItemMapListener {
		/**
		 * 当有项选中时调用
		 */
		void onItemSeleted();

		/****
		 * 选中的为空调用
		 */
		void noneItemSeleted();
	}

	public void setListener(SeletedItemMapListener listener) {
		this.listener = listener;
	}

}
