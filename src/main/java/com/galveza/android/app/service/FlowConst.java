/*
 * Task id arrays that MessageCenter passes to startFlowByThread; each id selects one case in
 * OatosServiceFlow.executeTaskById.
 */
package com.galveza.android.app.service;

public class FlowConst {
	
	final public static int[] NOLOGIN_FLOW = {2, 3, 4, 6};
	
	/**
	 *无条件去取未取到的数据
	 */
	final public static int[] GETMESG_ERROR_FLOW = {4};
	
	/**
	 * 如果isReLogin则执行，避免用户长时间没退出应用,long时间没登陆
	 */
	final public static int[] RELOGIN_FLOW = {1};
	
	final public static int[] UPLOADUSERSTATUS_FLOW = {5};
	
	final public static int[] getDepartmentAndUsersLis_FLOW = {3};
	
	final public static int[] getAD = {8};
}
