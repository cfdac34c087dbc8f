package com.galveza.android.fundation;

/**
 * <b>ClassName</b> Manifest.java <br/>
 * <b>Description</b>: AndroidManifest.xml标签引用的类
 * 
 */
public final class Manifest
{
	/**
	 * <b>ClassName</b> permission <br/>
	 * <b>Description</b>: AndroidManifest.xml 权限标签引用的类
	 * 
	 */
	public static final class permission
	{
		/** <p>Description</p>: 读取系统提供者OATOS权限 */
		public static final java.lang.String READER_OATOSPROVIDER = "com.oatos.permission.READER_OATOSPROVIDER";

		/** <p>Description</p>: 写入系统提供者OATOS权限 */
		public static final java.lang.String WRITER_OATOSPROVIDER = "com.oatos.permission.WRITER_OATOSPROVIDER";
	}
}
