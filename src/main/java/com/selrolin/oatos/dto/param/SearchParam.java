package com.selrolin.oatos.dto.param;

/**
 * The search keyword shared by the search requests.
 */
public class SearchParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	//关键字
	private String key;

	/**
	 * Null until set; the key is neither trimmed nor checked here.
	 */
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

}
