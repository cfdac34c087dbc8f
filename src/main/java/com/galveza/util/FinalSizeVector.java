/*
 * Vector capped at a fixed number of elements: add drops the oldest element before appending once
 * the cap is reached.
 */
package com.galveza.util;

import java.util.Vector;

/***
 * 固定大小的Vector,当实际大小达到规定值时，删除第一个元素，新值添加到尾部
 * 
 * @param <E>
 */
public class FinalSizeVector<E> extends Vector<E>
{

	private static final long	serialVersionUID	= 1L;

	private int					capacity;

	public FinalSizeVector(int capacity)
	{
		super(capacity);
		this.capacity = capacity;
	}

	@Override
	public synchronized boolean add(E object)
	{
		System.out.println("last size:" + this.size() + " capacity:" + capacity);
		// Example: capacity 3 holding [a, b, c]; adding d removes a, giving [b, c, d].
		if (this.size() == capacity)
		{
			this.remove(0);
		}
		return super.add(object);
	}

}
