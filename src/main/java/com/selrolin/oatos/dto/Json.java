package com.selrolin.oatos.dto;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.codehaus.jackson.type.TypeReference;

/**
 * JSON reading and writing for the wire DTOs, on one shared Jackson mapper. Null properties are
 * left out of the output and unknown incoming properties are ignored.
 */
public final class Json {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	static {
		MAPPER.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		MAPPER.setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
	}

	private Json() {
	}

	/**
	 * A null object gives "null". Throws an unchecked exception if the object cannot be written.
	 */
	public static String toJson(Object obj) {
		try {
			return MAPPER.writeValueAsString(obj);
		} catch (Exception e) {
			throw new RuntimeException("toJson failed: " + e.getMessage(), e);
		}
	}

	/**
	 * Returns null for null or unparsable text, never throws.
	 */
	public static <T> T fromJsonAsObject(String json, Class<T> cls) {
		if (json == null) {
			return null;
		}
		try {
			return MAPPER.readValue(json, cls);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Reads a JSON array (or any generic type) described by the type reference, e.g.
	 * {@code new TypeReference<ArrayList<String>>(){}}. Returns null for null or unparsable text,
	 * never throws.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T fromJsonAsArray(String json, TypeReference<?> typeReference) {
		if (json == null) {
			return null;
		}
		try {
			return (T) MAPPER.readValue(json, typeReference);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
