package com.g.a.a.listener;

public interface ProgressListener {
	/**
	 * 回调函数 
	 * @param completed 已完成流的传输字节数
	 * @param total 流总字节数
	 */
	public void onProgress(long completed, long total);
}
