package com.selrolin.oatos.dto.client;

import com.selrolin.oatos.dto.param.BaseParam;

/**
 * Base of the requests that carry an encoded password: the random nonce, the hash key built from
 * it, and the client agent (e.g. "android").
 */
public class NonceDTO extends BaseParam {

	private static final long serialVersionUID = 1L;

	private String nonce;
	/**
	 * Built from nonce, so the two belong together: a new nonce needs a new hash key.
	 */
	private String hashKey;
	private String agent;

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public String getHashKey() {
		return hashKey;
	}

	public void setHashKey(String hashKey) {
		this.hashKey = hashKey;
	}

	public String getAgent() {
		return agent;
	}

	public void setAgent(String agent) {
		this.agent = agent;
	}
}
