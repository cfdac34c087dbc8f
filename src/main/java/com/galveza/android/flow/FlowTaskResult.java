/*
 * Stores task outputs under int keys and is shared by every task of one flow run; keys never
 * stored read back as null.
 */
package com.galveza.android.flow;

import java.util.Hashtable;

public class FlowTaskResult
{
	private Hashtable<Integer, Object> hashtable = new Hashtable<Integer, Object>();

	public void put(int order, Object obj)
	{
		hashtable.put(order, obj);
	}

	public Object get(int order)
	{
		return hashtable.containsKey(order) ? hashtable.get(order) : null;
	}
}
