package com.dalvetix.common;

/**
 * 事件回调接口
 * 
 */
public interface DrawerListener {

	/**
	 * 打开时事件
	 */
	public void onOpen() ;

	/**
	 * 关闭时事件
	 */
	public void onClose() ;

}
