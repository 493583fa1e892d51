package com.talnera.anfinal.refresh;

/**
 * 刷新加载生命周期监听器
 * 
 */
public interface RefreshLoaderListener {

	/**
	 * 开始侦听<br>
	 * 例如：开始下拉刷新、开始加载更多等
	 * 
	 * @param isLoadMore
	 *            true 加载更多，false 刷新或加载
	 */
	public void onLoading(boolean isLoadMore);

}
