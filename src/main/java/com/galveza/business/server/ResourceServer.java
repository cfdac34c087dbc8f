/*
 * Downloads raw resources over HTTP GET instead of posting parameters: user icons are fetched
 * relative to the server address and decoded to a Bitmap, and adverts are fetched by full URL and
 * returned as bytes.
 */
package com.galveza.business.server;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galveza.net.http.HttpExecute;
import com.galveza.net.http.HttpResourceExecute;

import java.util.HashMap;

public class ResourceServer extends BaseServer {

	public ResourceServer(String serverAddress) {
		super(serverAddress, "os");
	}
	
	/**
	 * Appends a slash so loadUserIcon can join a relative path: base "host" and iconPath
	 * "icons/a.png" give "host/icons/a.png".
	 */
	@Override
	protected String getServerAddress() {
		return super.getServerAddress()+"/";
	}

	public Bitmap loadUserIcon(String ut, String iconPath) {
		if (iconPath == null)
			return null;
		HashMap<String, String>  header = new HashMap<String, String>();
		header.put("UT", ut);
		HttpResourceExecute executeable = new HttpResourceExecute(getServerAddress()+iconPath, HttpExecute.HttpMethod.GET, header, null);
		executeable.httpExecute();
		// On a null result no decode is attempted and null is returned; decodeByteArray itself
		// also returns null for bytes it cannot read as an image.
		byte[] imageData = executeable.getResult();
        if (imageData != null )
		    return BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        return null;
	}

	public byte[] loadAdvert(String url) {
		if (url==null)
			return null;
		HashMap<String, String>  header = new HashMap<String, String>();
		HttpResourceExecute executeable = new HttpResourceExecute(url, HttpExecute.HttpMethod.GET, header, null);
		executeable.httpExecute();
		return executeable.getResult();
	}

}
