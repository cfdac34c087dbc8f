package com.galveza.business.moudle;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The start-screen advert, read from the server's advert.xml and kept as XML in the preferences.
 * A new version means a new image to load from imgUrl.
 */
@XStreamAlias("advert")
public class Advert {

	/**
	 * Field names are the XML element names XStream maps by default; renaming one stops stored
	 * adverts from reading back.
	 */
	private String version;
	private String imgUrl;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
