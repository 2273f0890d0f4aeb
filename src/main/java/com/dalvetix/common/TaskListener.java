/*
 * Declares one task callback, execute, that takes no arguments and returns nothing.
 */
package com.dalvetix.common;

public interface TaskListener {
	
	/**
	 * 执行任务
	 */
	public void execute() ;
}
