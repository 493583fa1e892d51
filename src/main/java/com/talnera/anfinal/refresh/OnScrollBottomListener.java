package com.talnera.anfinal.refresh;

/**
 * 滚动到底部监听
 * 
 */
public interface OnScrollBottomListener {
	/**
	 * 判断是否需要监听 加载更多
	 * 
	 * @return true：监听
	 */
	public boolean isCheckScrollBottom();

	/**
	 * 触发 加载更多
	 */
	public void onScrollBottom();
}
