/*
 * String names for folders and lists used to build relative paths in the app's local storage. The
 * shown code reads only ICONFOLDER, SHAREDDISK and USERDISK, each as the first segment of a path
 * built in QYFileStore, which AndroidFileSystem then resolves under its root.
 */
package com.galveza.android.file;

public class LocalURL {
		
	public static final String LOGFOLDER="log";		//存放log的文件夹	
	public static final String ICONFOLDER="icon";	//默认icon
	public static final String DATAFOLDER="data";	//缓存数据
	public static final String TEMP="temp";			//文件缓存的文件夹	
	public static final String DATAMSG="msg";//消息的文件夹
	public static final String DATACNTACTS="contacts";//联系人的文件夹
	public static final String DATAFAVORITES="favorites";//我喜欢的文件的夹
    /**
     * AndroidFileSystem builds its storage root from its own SDSAVEPATH constant, not from this
     * one, so changing this value does not move that root.
     */
    public static final String SDSAVEPATH=".oatos_android";// 设置保存路径用户名信息目录
    public static final String ROOT ="/";
    public static final String DATADEPARTMENTS = "department_data";
    public static final String DATAFAVORITESLINK="favoritesList";
    public static final String DATAENTUSERSLIST="entUsersList";//用于记录数据库中存放用于企业信息的用户列表
    public static final String DATADEPARTMENTSLISK="departmentsList";//用于记录数据库中存放着用户部门信息
    public static final String DATAREMINDSLINK="remindsList";//任务提醒
    public static final String DATARECYCLESENTLINK="recyclesEntList";//回收站
    public static final String DATARECYCLESUSERLINK="recyclesUserList";
    public static final String DATASHAREDDISKLISK="sharedDiskDataList";
    public static final String DATAUSERDISKLISK="userDiskDataList";
    public static final String DATASHARELINK="sharelink";
    public static final String SHAREDDISK="sharedDisk";//企业网盘
    public static final String USERDISK="userDisk";//个人网盘
    public static final String ENETDISKHISTORY="UpdateData";//历史
    
    
}
