package com.dalvetix.common;

/**
 * Api响应回调
 *
 */
public interface ResponseCallback {
	
	/**
	 * Json响应回调
	 * @param response
	 */
	public void onResponse(JsonResponse response) ;
	
}
