/*
 * Keeps one shared XStream, configured once in a static block, and uses it for every XML read and
 * write.
 */
package com.galveza.business.util;

import com.galveza.business.moudle.Advert;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class XmlUtil {
	private static XStream xstream;
	static{
		xstream = new XStream(new DomDriver("UTF-8"));
		// Default security is enabled first, then only types in the two listed package trees are
		// allowed when reading.
		XStream.setupDefaultSecurity(xstream);
		xstream.allowTypesByWildcard(new String[]{"com.galveza.**", "com.selrolin.oatos.dto.**"});
		xstream.processAnnotations(Advert.class);
	}
	public static <T> T fromXML(File file){
		T t = null;
		// The cast is unchecked, so a type mismatch surfaces as a ClassCastException where the
		// caller assigns the result.
		t= (T)xstream.fromXML(file);
		return t;
	}
	public static <T> T fromXML(InputStream is){
		T t = null;
		t= (T)xstream.fromXML(is);
		return t;
	}
	public static <T> T fromXML(String is){
		T t = null;
		t= (T)xstream.fromXML(is);
		return t;
	}
	public void toXml(Object obj,File file)throws Exception{
		FileOutputStream out = null;
		try{
			out = new FileOutputStream(file);
			xstream.toXML(obj, out);
		}finally{
			if(out!=null){
				// A failure to close is swallowed, so only errors from writing propagate.
				try{
					out.close();
				}catch(Exception e){
				}
			}
		}
	}
	public String toXmlString(Object obj){
		return xstream.toXML(obj);
	}

}
