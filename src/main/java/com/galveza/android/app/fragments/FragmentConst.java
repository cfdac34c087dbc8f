/*
 * Shared constants for the fragment screens: bundle and intent keys, the form codes that tell a
 * screen which context opened it, operation markers, and file-extension lists that group files by
 * type. As interface fields, all are implicitly public static final, but the elements of the
 * arrays can still be changed at run time. Several int markers reuse the same values (NEW_FOLDER
 * and FUNCTION are both 1, DELETE_FILE and TOOL are both 2), so each value is only meaningful
 * within its own group.
 */
package com.galveza.android.app.fragments;

import com.evberia.gx.oatos.R;

/**
 * 存放fragment常量的接口
 */
public interface FragmentConst {
	/**分隔符*/
	String SEPARATOR = ">";
	/**跳转界面带参数标签*/
	String KEY_FORM = "key_form";
	/**传递参数键值*/
	String  KEY_UPLOAD_FROM = "key_upload_from";
	/**传递参数键值*/
	String  KEY_UPLOAD_TO = "key_upload_to";
	/**传递参数键值*/
	String KEY_RETURN_IMMEDIATELY = "key_return_immediately";
	String ERROR = "error";
	
	/**根目录名称字符串数组  */
	public static String[] rootFolderNameStrArr = { "My documents","My pictures", "Received files", "Send files" };
	
	/**
	 * The first four resource ids line up with the four names in rootFolderNameStrArr; the last
	 * four have no entry in that array.
	 */
	public static int[] rootFolderNameIntArr = {R.string.My_documents, R.string.My_pictures,R.string.Received_files, R.string.Send_files, 
		R.string.My_music, R.string.My_video, R.string.My_other,R.string.My_other2 };
	
	/**跳转到文件列表页面表示跳转的是共享磁盘*/
	short FORM_SHAREDISK = 1;
	
	/**跳转到文件列表页面表示跳转的是个人网盘*/
	short FORM_USERDISK = 2;
	
	/**跳转到侧栏-收藏界面*/
	short FORM_FAVORITE = 3;
	
	/**跳转到侧栏-分享界面*/
	short FORM_MYSHARE = 4;
	
	/**更新列表界面*/
	short FORM_UPDATELIST = 5;
	
	/**跳转到侧栏-我的提醒界面*/
	short FORM_MYREMIND = 6;
	/**跳转到回收站*/
	short FORM_RECYCLE = 7;
	
	/**搜索跳转到临时下载页面*/
	short FORM_RECUPDOWNLOAD = 8;
	
	/**跳转到本地文件界面*/
	short FORM_LOCAL_FILES = 9;
	

	/**返回按钮标签*/
	public int TOOL = 2;
	
	/**首页界面跳转标签*/
	public int HOME_PAGE = 0;
	
	/**内容集合标签 */
	String Data = "data";
	
	/**主菜单跳转标签 */
	public int FUNCTION = 1;
	
	/**新建文件夹操作标记 */
	public int NEW_FOLDER = 1;
	
	/**功能键标记 */
	public int SHARE = 3;
	
	/**功能键标记 */
	public int UPLOAD = 4;
	
	/**功能键标记 */
	public int MOVE = 5;
	
	/**上传标签 */
	public int UPLOAD_TO_EN = 0;
	/**
	 * Upload targets numbered alongside UPLOAD_TO_EN, so the three values run from 0 to 2.
	 */
	public int UPLOAD_TO_USER = 1;
	public int UPLOAD_TO_OTHER = 2;
	
	/**重命名操作标记 */
	public int RENAME_FILE = 3;
	
	/**删除操作标记 */
	public int DELETE_FILE = 2;
	
	/**操作标签 */
	String OPERATION = "operation";
	
	/**选中下载文件夹标签*/
	String SELECT_DOWN_FOLDER = "selectDownFolder";
	
	/**图片列表标签*/
	String IMAGELIST = "imageList";
	/**文件对象标签*/
	String FILEDTO = "filedto";
	
	/**共享参数配置对象标签*/
	String PERMISSIONDTO = "permissiondto";
	/**是否从用户网盘分享标签*/
	String IS_FORM_USER_TO_SHARE = "isFormUserToShare";
	/**是否从分享磁盘的分享界面进入编辑界面*/
	String IS_FORM_SHARE_OPERATE = "isFormShareOperate";
	
	/**文件选中数量*/
	String SELECTNUM = "selectNum";
	
	/**跳转位置标签 */
	String POSITION = "position";
	
	/**操作的文件所在路径*/
	String FilePath = "filePath";
	/**URL*/
	String NetUrl = "netUrl";
	
	/**删除操作的文件Id集合*/
	String FILEIDS = "fileIds";
	/**操作的文件名称*/
	String FileName = "fileName";
	/**操作的文件父路径*/
	String FileParentPath = "fileParentPath";
	
	/**已下载文件标签*/
	String DOWNED = "downed";
	/**未下载文件标签*/
	String UNDOWN = "undown";
	
	String Type = "type";
	String MOBILE = "mobile";
	String PASSCODE = "passcode";
	String MOBILE_NUM = "mobile_num";
	String SEARCHKEY = "search_key";
	
	/**主界面数据及根目录对象键值*/
	String PERSONAL_MAIN_DATA_LIST = "personal_main_data_list";
	/**
	 * Keys paired with PERSONAL_MAIN_DATA_LIST, one for the enterprise list and one for each root
	 * folder object.
	 */
	String ENTERPRISE_MAIN_DATA_LIST = "enterprise_main_data_list";
	String ROOT_PERSONAL_FOLDER_DTO = "root_personal_folder_dto";
	String ROOT_ENTERPRISE_FOLDER_DTO = "root_enterprise_folder_DTO";
	
	/**语音格式常量*/
	String[] RECORD_TYPE = { "amr", "wav","awb"};
	/**音乐格式常量*/
	String[] MUSIC_TYPE = { "mp3"};
	/**铃声格式常量*/
	String[] RINGING_TYPE = { "mp3", "mid", "mmf", "wav","amr", "aac", "wma", "m4a", "ogg", "m4r"};
	/**文本格式常量*/
	String[] TEXT_TYPE = { "doc", "docx", "pdf", "txt"};
	/**表格格式常量*/
	String[] TABLE_TYPE = { "xls", "xlsx"};
	/**幻灯片格式常量*/
	String[] FILM_TYPE = { "ppt", "pptx"};
	/**意见反馈是否从通过口令进入标志位*/
	String IS_PASS_BACK = "is_pass_back"; 
	
}
