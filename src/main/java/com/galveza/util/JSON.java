package com.galveza.util;

import com.selrolin.oatos.dto.Json;

import org.codehaus.jackson.type.TypeReference;

/**
 * JSON helpers for the app; the work is done by com.selrolin.oatos.dto.Json. None of them
 * throws: a failure gives null.
 */
public class JSON {

	/**
	 * The object as JSON text; null if it cannot be written.
	 */
	public static String toJson(Object obj) {
		try {
			return Json.toJson(obj);
		} catch (RuntimeException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The object read from the text; null for null or unparsable text.
	 */
	public static <T> T fromJsonAsObject(String json, Class<T> cls) {
		return Json.fromJsonAsObject(json, cls);
	}

	/**
	 * The list (or other generic type) the type reference describes, e.g.
	 * {@code new TypeReference<ArrayList<String>>(){}}; null for null or unparsable text.
	 */
	public static <T> T fromJsonAsArray(String json, TypeReference<?> typeReference) {
		return Json.<T> fromJsonAsArray(json, typeReference);
	}
}
