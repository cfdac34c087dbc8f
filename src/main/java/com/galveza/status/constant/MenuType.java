package com.galveza.status.constant;

/**
 * Menu position codes; the numbers jump from 9 to 16, so no value is derived from the order.
 */
public final class MenuType {
	public static final int INDEX = 0;
	public static final int PERSONAL_DISC = 1;
	public static final int COLLEAGUES = 2;
	public static final int FAVORITES = 3;
	public static final int MY_REMIDE = 4;
	public static final int MY_SHARE = 5;
	public static final int SETTINGS = 6;
	public static final int ADMIN_SETTING = 7;
	public static final int VIDEO_CONFERENCE = 8;
	public static final int RECYCLE = 9;
	/** The enterprise disk's recent changes (UpdateListFragment). */
	public static final int UPDATE_LIST = 10;
	/** The downloaded files on the phone (LocalFilesFragment). */
	public static final int LOCAL_FILES = 11;
	/** The downloads (DownLoadListFragment). */
	public static final int DOWNLOAD_LIST = 12;
	/** Recent uploads and downloads (RecUpDownloadFragment). */
	public static final int REC_UPDOWNLOAD = 13;
	public static final int ENTERPRISE_DISC = 16;

}
