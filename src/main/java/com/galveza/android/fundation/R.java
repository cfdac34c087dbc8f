package com.galveza.android.fundation;

/**
 * <b>ClassName</b> R.java <br/>
 */
public final class R
{
	public static final class styleable
	{
		/** <p>Description</p>: partition条工具条最外层容器 */
		public static final int[] MenuBar = {com.galveza.android.fundation.R.attr.divider};
		/** <p>Description</p>: 菜单项尺寸标题 */
		public static final int MenuBar_divider = 0;

		/** <p>Description</p>: 下拉刷新属性 */
		public static final int[] PullToRefresh = new int[] { com.galveza.android.fundation.R.attr.adapterViewBackground,
			com.galveza.android.fundation.R.attr.headerBackground,com.galveza.android.fundation.R.attr.headerTextColor,
			com.galveza.android.fundation.R.attr.pullToMode };
		/** <p>Description</p>: 自定义前景背景颜色 */
		public static final int PullToRefresh_adapterViewBackground = 0;
		/** <p>Description</p>: 自定义顶部背景颜色 */
		public static final int PullToRefresh_headerBackground = 1;
		/** <p>Description</p>: 自定义头部字体颜色 */
		public static final int PullToRefresh_headerTextColor = 2;
		/** <p>Description</p>: 下拉刷新时下拉还是上拉 */
		public static final int PullToRefresh_pullToMode = 3;

		/** <p>Description</p>: 导航栏 */
		public static final int[] RouteBar = {com.galveza.android.fundation.R.attr.separator,com.galveza.android.fundation.R.attr.root};
		public static final int RouteBar_separator = 0;
		public static final int RouteBar_root = 1;

		/** <p>Description</p>: partition决定滑动属性 */
		public static final int[] SlideLayout = {com.galveza.android.fundation.R.attr.keepX,com.galveza.android.fundation.R.attr.keepY,com.galveza.android.fundation.R.attr.duration};
		/** <p>Description</p>: X轴保持不拖动 */
		public static final int SlideLayout_keepX = 0;
		/** <p>Description</p>: Y轴保持不拖动 */
		public static final int SlideLayout_keepY = 1;
		/** <p>Description</p>: 滑动特技所用的时间 */
		public static final int SlideLayout_duration = 2;

		/** <p>Description</p>: 滑动菜单属性描述 */
		public static final int[] SlidingMenu = {com.galveza.android.fundation.R.attr.mode,
			com.galveza.android.fundation.R.attr.viewAbove,com.galveza.android.fundation.R.attr.viewBehind,
			com.galveza.android.fundation.R.attr.behindOffset,com.galveza.android.fundation.R.attr.behindWidth,
			com.galveza.android.fundation.R.attr.behindScrollScale,com.galveza.android.fundation.R.attr.touchModeAbove,
			com.galveza.android.fundation.R.attr.touchModeBehind,com.galveza.android.fundation.R.attr.shadowDrawable,
			com.galveza.android.fundation.R.attr.shadowWidth,com.galveza.android.fundation.R.attr.fadeEnabled,
			com.galveza.android.fundation.R.attr.fadeDegree,com.galveza.android.fundation.R.attr.selectorEnabled,
			com.galveza.android.fundation.R.attr.selectorDrawable };
		/** <p>Description</p>: 滑动菜单的模式（左，右，双侧） */
		public static final int SlidingMenu_mode = 0;
		public static final int SlidingMenu_viewAbove = 1;
		public static final int SlidingMenu_viewBehind = 2;
		public static final int SlidingMenu_behindOffset = 3;
		public static final int SlidingMenu_behindWidth = 4;
		public static final int SlidingMenu_behindScrollScale = 5;
		public static final int SlidingMenu_touchModeAbove = 6;
		public static final int SlidingMenu_touchModeBehind = 7;
		public static final int SlidingMenu_shadowDrawable = 8;
		public static final int SlidingMenu_shadowWidth = 9;
		public static final int SlidingMenu_fadeEnabled = 10;
		public static final int SlidingMenu_fadeDegree = 11;
		public static final int SlidingMenu_selectorEnabled = 12;
		public static final int SlidingMenu_selectorDrawable = 13;
	};

	/** <p>Description</p>: 布局 */
	public static final class layout
	{
		/** <p>Description</p>: 自动加载更多底部布局 */
		public static final int load_more_footer = 0x7f03003d;
		/** <p>Description</p>: 下拉刷新头部布局 */
		public static final int pull_refresh_header = 0x7f03005c;

		/** <p>Description</p>: slidingmenu界面 */
		public static final int slidingmenu = 0x7f030071;

	};

	/** <p>Description</p>: 资源参数 */
	public static final class array
	{
		/** <p>Description</p>: 所有文件类型 */
		public static final int mine_type = 0x7f090000;
	}

	/** <p>Description</p>: 根据id取得相应文字 */
	public static final class string
	{

		/** <p>Description</p>: application名称 */
		public static final int app_name = 0x7f060000;

		public static final int pull_to_refresh_pull_label = 0x7f060001;
		/** 释放刷新 */
		public static final int pull_to_refresh_release_label = 0x7f060002;
		/** 正在刷新 */
		public static final int pull_to_refresh_refreshing_label = 0x7f060003;
		public static final int pull_to_refresh_tap_label = 0x7f060004;
		/** 该企业已存在 */
		public static final int errorEnterpriseAlreadyExist = 0x7f06000c;
		/** 企业不存在 */
		public static final int errorEnterpriseNotExist = 0x7f06000d;
		/** 用户之前注册企业创建不成功 */
		public static final int errorUserNoOver = 0x7f06000f;
		/** 注册失败 */
		public static final int registerFail = 0x7f06000b;
		/** 登录失败 */
		public static final int loginFail = 0x7f06000a;
		/** JSON语法 */
		public static final int errorJSONParseError = 0x7f060006;
		/** 无法识别的异常 */
		public static final int errorNoRecognized = 0x7f060007;
		/** 根据账号获取企业为空 */
		public static final int errorWrongAccountor = 0x7f060008;

		/** 用户名或密码错误 */
		public static final int errorWrongPWD = 0x7f060009;

		/** 请检查hashkey */
		public static final int errorCheckHashkey = 0x7f06000e;
		/** 审核失败 */
		public static final int errorAuditFail = 0x7f060011;
		/** 员工已存在 */
		public static final int errorEmployeeAlreadyExist = 0x7f060010;
		/** 账号已过期 */
		public static final int errorAccountExpired = 0x7f060012;
		/** 付费已过期 */
		public static final int errorPayExpired = 0x7f060014;
		/** 用户已锁定 */
		public static final int errorUserLocked = 0x7f060013;
		/** 无权限操作 */
		public static final int errorNoPermission = 0x7f060016;
		/** 版本冲突 */
		public static final int errorVersionConflict = 0x7f060017;
		/** 同名文件夹 */
		public static final int errorSameFolder = 0x7f060019;
		/** 同名文件 */
		public static final int errorSameFile = 0x7f060018;
		/** 空间不足 */
		public static final int errorNoSpace = 0x7f06001a;
		/** 企业空间不足 */
		public static final int errorFolderSpaceOver = 0x7f06001b;

		/** 网络异常 */
		public static final int network_error = 0x7f06001c;
		/** 项目下有同名文件夹 */
		public static final int errorSameName = 0x7f06001d;
		/** 文件夹已删除 */
		public static final int errorFolderDeleted = 0x7f06001f;
		/** 文件已删除 */
		public static final int errorFileDeleted = 0x7f06001e;
		/** 文件被锁定 */
		public static final int errorFileLocked = 0x7f060020;
		/** 文件不存在 */
		public static final int errorFileNotFound = 0x7f060021;
		/** 账号已被使用 */
		public static final int errorAccountUsed = 0x7f060022;
		/** 验证码已发送到您手机，请注意查收 */
		public static final int errorValidationCode = 0x7f060023;
		/** 转码中... */
		public static final int errorFileConverting = 0x7f060024;
		/** 网络状态不稳定 */
		public static final int error500 = 0x7f060015;

		/** 企业不能为空 */
		public static final int enterprise_null = 0x7f060025;
		/** 企业长度不正确 */
		public static final int enterprise_len = 0x7f060026;
		/** 用户名不能为空 */
		public static final int username_null = 0x7f060027;
		/** 用户名长度不正确 */
		public static final int username_len = 0x7f060028;
		/** 密码不能为空 */
		public static final int password_null = 0x7f060029;
		/** 请输入旧密码 */
		public static final int old_password_null = 0x7f06002a;
		/** 请输入新密码 */
		public static final int new_password_null = 0x7f06002b;
		/** 请输入确认密码 */
		public static final int confirm_password_null = 0x7f06002c;
		/** 密码不一致 */
		public static final int ncmt_password = 0x7f06002d;
		/** 密码最少包含6个字符 */
		public static final int password_len = 0x7f06002e;

		/** 所属系统服务不能为空 */
		public static final int sysservice_null = 0x7f06002f;
		/** 所属系统服务必须为ONEDRIVE或SUGARSYNC */
		public static final int sysservice_nomacther = 0x7f060030;
		/** 联系人不能为空 */
		public static final int contactp_null = 0x7f060031;
		/** 联系人格式不正确 */
		public static final int contactpnomacther = 0x7f060032;
		/** 邮箱不能为空 */
		public static final int mail_null = 0x7f060033;
		/** 邮箱格式不正确 */
		public static final int mailnomacther = 0x7f060034;
		/** 电话不能为空 */
		public static final int phone_null = 0x7f060035;
		/** 电话格式不正确 */
		public static final int phonenomacther = 0x7f060036;
		/** 手机不能为空 */
		public static final int mobile_null = 0x7f060037;
		/** 手机格式不正确 */
		public static final int mobile_nomacther = 0x7f060038;
		/** 手机号码位数不正确 */
		public static final int mobile_digit_error = 0x7f060039;
		/** 该用户已被其他账号登录，您已被强制下线！ */
		public static final int forceOffline = 0x7f06003a;

		/** 用户锁定 */
		public static final int userLocked = 0x7f06003b;
		/** 我的文档 */
		public static final int My_documents = 0x7f06003c;
		/** 我的图片 */
		public static final int My_pictures = 0x7f06003d;
		/** 我的音乐 */
		public static final int My_music = 0x7f060040;
		/** 我的视频 */
		public static final int My_video = 0x7f060041;
		/** 其他 */
		public static final int My_other = 0x7f060042;
		/** 其他 */
		public static final int My_other2 = 0x7f060043;
		/** 收到的文件 */
		public static final int Received_files = 0x7f06003e;
		/** 发送的文件 */
		public static final int Send_files = 0x7f06003f;
		/** share */
		public static final int share = 0x7f060044;
		/** 没有收藏权限 */
		public static final int no_favorite_permission = 0x7f060046;
		/** 没有阅读权限 */
		public static final int no_read_permission = 0x7f060045;
		/** 没有提醒权限 */
		public static final int no_remind_permission = 0x7f060047;
		/** 没有外联权限 */
		public static final int no_link_permission = 0x7f060048;
		/** 没有删除权限 */
		public static final int no_delete_permission = 0x7f060049;
		/** 没有重命名权限 */
		public static final int no_rename_permission = 0x7f06004a;
		/** 没有移动权限 */
		public static final int no_move_permission = 0x7f06004b;
		/** 编辑系统文件夹 */
		public static final int errorEditSysFolder = 0x7f060005;

	};

	/** <p>Description</p>: 根据id取得相应图片 */
	public static final class drawable
	{
		/** <p>Description</p>: application图标 */
		public static final int ic_launcher = 0x7f020128;

		/** <p>Description</p>: 下拉刷新（箭头） */
		public static final int ic_pulltorefresh_arrow = 0x7f020129;
		/** <p>Description</p>: 下拉刷新（向上箭头） */
		public static final int pulltorefresh_up_arrow = 0x7f02020e;
		/** <p>Description</p>: 下拉刷新（向下箭头） */
		public static final int pulltorefresh_down_arrow = 0x7f02020d;
		/** <p>Description</p>: 播放按钮 */
		public static final int play_icon = 0x7f0201fb;
		/** <p>Description</p>: 定制进度条 */
		public static final int costum_progress_bar = 0x7f0200a3;
		/** <p>Description</p>: 暂停按钮 */
		public static final int stop_icon = 0x7f02026f;
	};

	/** <p>Description</p>: 根据id取得相应ID */
	public static final class id
	{
		public static final int text = 0x7f070008;

		public static final int icon = 0x7f070007;

		public static final int selected_view = 0x7f070017;

		// / M: >>>>>>>>>>>>>>>>>> attr.xml ids >>>>>>>>>>>>>>>>
		/** <p>Description</p>: 左侧滑动菜单id */
		public static final int left = 0x7f070000;
		/** <p>Description</p>: 右侧滑动菜单id */
		public static final int right = 0x7f070001;
		/** <p>Description</p>: 根窗口滑动id */
		public static final int margin = 0x7f070002;
		/** <p>Description</p>: 全屏id */
		public static final int fullscreen = 0x7f070003;
		/** <p>Description</p>: 顶部往下拖id */
		public static final int pullDownFromTop = 0x7f070004;
		/** <p>Description</p>: 底部往上拖id */
		public static final int pullUpFromBottom = 0x7f070005;
		public static final int both = 0x7f070006;

		/** <p>Description</p>: video播放器播放时间控制条 */
		public static final int mediacontroller_progress = 0x7f07000a;
		/** <p>Description</p>: video播放器播放按钮 */
		public static final int play = 0x7f070009;
		/** <p>Description</p>: video播放器当前播放时间 */
		public static final int time_current = 0x7f07000b;
		/** <p>Description</p>: video播放器结束时间 */
		public static final int endtime = 0x7f07000c;
		/** <p>Description</p>: video播放器播放暂停按钮 */
		public static final int stop_icon = 0x7f07000d;

		/** <p>Description</p>: 播放图标 */
		public static final int play_icon = 0x7f07000e;

		/** <p>Description</p>: GridView */
		public static final int gridview = 0x7f07000f;

		/** <p>Description</p>: WebView */
		public static final int webview = 0x7f070010;

		public static final int free_progress = 0x7f070011;
		public static final int free_title = 0x7f070012;
		public static final int free_text = 0x7f070013;
		public static final int free_percent = 0x7f070014;
		public static final int used_text = 0x7f070015;
		public static final int remainder_text = 0x7f070016;
		public static final int slidelayout = 0x7f070018;
		public static final int selectmenubar = 0x7f070019;

		/** <p>Description</p>: 自动加载更多footer视图 */
		public static final int load_more_footer = 0x7f07011e;
		/** <p>Description</p>: 自动加载更多footer圆圈 */
		public static final int load_more_progressBar = 0x7f070120;
		/** <p>Description</p>: 自动加载更多footer显示顶部线分隔 */
		public static final int top_line = 0x7f07011f;

		/** <p>Description</p>: 刷新头窗口id */
		public static final int pull_to_refresh_header = 0x7f070185;
		/** <p>Description</p>: 刷新头图像id */
		public static final int pull_to_refresh_image = 0x7f070186;
		/** <p>Description</p>: 刷新头进度条id */
		public static final int pull_to_refresh_progress = 0x7f07011d;
		/** <p>Description</p>: 刷新头文字id */
		public static final int pull_to_refresh_text = 0x7f07011c;
		/** <p>Description</p>: 刷新头更新时间id */
		public static final int pull_to_refresh_updated_at = 0x7f070187;

		/** <p>Description</p>: 滑存菜单主体id */
		public static final int slidingmenumain = 0x7f0701c7;

	}

	/** <p>Description</p>: 根据id取得相应色彩 */
	public static final class color
	{
		public static final int dark_slate_gray = 0x7f080000;
		public static final int gray_1 = 0x7f080002;
		public static final int gray_2 = 0x7f080001;
		public static final int gray_3 = 0x7f080003;
		public static final int black = 0x7f080004;
		public static final int red = 0x7f080005;
	}

	/** <p>Description</p>: 根据id取得相应属性 */
	public static final class attr
	{
		/** <p>Description</p>: 滑存菜单的模式
		 *  描述："left to only the left menu, right to only the right menu,
		 * left_right to both menus" */
		public static final int mode = 0x7f010000;
		/** <p>Description</p>: 滑存菜单的above view */
		public static final int viewAbove = 0x7f010001;
		/** <p>Description</p>: 滑存菜单behind view
		 *  描述："the layout that appears, uncovered, when the slidingmenu is scrolled
		 * to the side"*/
		public static final int viewBehind = 0x7f010002;
		/** <p>Description</p>: 滑存菜单拖动的距离
		 *  描述："the offset (from the side) of the slidingmenu"*/
		public static final int behindOffset = 0x7f010003;
		/** <p>Description</p>: 滑存菜单行为的宽度
		 *  描述："how wide the behind view of the slidingmenu is"*/
		public static final int behindWidth = 0x7f010004;
		/** <p>Description</p>: 滑存菜单的特技规模
		 *  描述："the minimum scroll scale of the behind view"*/
		public static final int behindScrollScale = 0x7f010005;
		/** <p>Description</p>: 点击公用的效果 */
		public static final int touchModeAbove = 0x7f010006;
		/** <p>Description</p>: 滑存菜单用户点击等能接受的区域
		 *  描述："the action for opening the behind view"*/
		public static final int touchModeBehind = 0x7f010007;
		/** <p>Description</p>: 滑存菜单阴影效果图
		 *  描述："the drawable used for the shadow between the left_menu and the content"*/
		public static final int shadowDrawable = 0x7f010008;
		/** <p>Description</p>: 滑存菜单阴影效果宽度
		 *  描述："the width of the shadow"*/
		public static final int shadowWidth = 0x7f010009;
		/** <p>Description</p>: 滑存菜单变浅效果是否可用
		 *  描述："whether the behind view should fade out when scrolled"*/
		public static final int fadeEnabled = 0x7f01000a;
		/** <p>Description</p>: 滑存菜单变浅效果的范围
		 *  描述："the minimum alpha of the behind view"*/
		public static final int fadeDegree = 0x7f01000b;
		/** <p>Description</p>: 滑存菜单行为描述角标是否可用
		 *  描述："whether the content should be selectable via the selector drawable"*/
		public static final int selectorEnabled = 0x7f01000c;
		/** <p>Description</p>: 滑存菜单行为描述角标图片
		 *  描述："the drawable used as the selcetor"*/
		public static final int selectorDrawable = 0x7f01000d;



		/** <p>Description</p>: 下拉刷新 */
		public static final int adapterViewBackground = 0x7f010014;
		public static final int headerBackground = 0x7f010015;
		public static final int headerTextColor = 0x7f010016;
		public static final int pullToMode = 0x7f010017;
		/** <p>Description</p>: 菜单栏可用尺寸 */
		public static final int divider = 0x7f010011;

		/** <p>Description</p>: 根加载布局 */
		public static final int root = 0x7f010013;
		/** <p>Description</p>: 能够分层加载 */
		public static final int separator = 0x7f010012;

		/** <p>Description</p>: SlideLayout X轴保持不拖动 */
		public static final int keepX = 0x7f01000e;
		/** <p>Description</p>: SlideLayout Y轴保持不拖动 */
		public static final int keepY = 0x7f01000f;
		/** <p>Description</p>: SlideLayout 滑动特技所用的时间 */
		public static final int duration = 0x7f010010;
	}
}
