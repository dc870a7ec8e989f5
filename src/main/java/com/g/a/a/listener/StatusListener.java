package com.g.a.a.listener;

public interface StatusListener 
{
	/**
	 * 回调函数
	 * @param ok	操作是否成功
	 * @param code 	操作状态码
	 */
	public void onStatus(boolean ok, int code);
}
