/*
 * Lazily created singleton holding one shared String-to-Object map that all callers read and
 * modify, emptied by clear.
 */
package com.galveza.android.app;

import java.util.HashMap;
import java.util.Map;

public class SaveRouteData {

	private static volatile SaveRouteData instance;
	/**
	 * The map is static but is assigned in the constructor, so it stays null until getInstance
	 * first runs.
	 */
	private static Map<String, Object> map;

	private SaveRouteData() {
		map = new HashMap<String, Object>();
	}

	public static SaveRouteData getInstance() {
		if (instance == null) {
			synchronized (SaveRouteData.class) {
				if (instance == null) {
					instance = new SaveRouteData();
				}
			}
		}
		return instance;
	}

	public Map<String, Object> getMap() {
		return map;
	}

	public void clear() {
		map.clear();
	}
}
