package com.selrolin.oatos.dto.param;

/**
 * A paging window: skipResults items are passed over, then at most maxResults are returned.
 */
public class PageQueryParam extends BaseParam {

	private static final long serialVersionUID = 1L;

	//起始值
	private int skipResults;
	//数量
	private int maxResults;

	/**
	 * Both default to 0; e.g. page 3 of 20 is skipResults 40 and maxResults 20.
	 */
	public int getSkipResults() {
		return skipResults;
	}

	public void setSkipResults(int skipResults) {
		this.skipResults = skipResults;
	}

	public int getMaxResults() {
		return maxResults;
	}

	public void setMaxResults(int maxResults) {
		this.maxResults = maxResults;
	}

}
