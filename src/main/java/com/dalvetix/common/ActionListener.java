/*
 * Declares one callback, execute, that takes no arguments and returns nothing.
 */
package com.dalvetix.common;

public interface ActionListener {
	
	/**
	 * 执行
	 */
	public void execute() ;
}
