package com.talnera.anfinal.refresh;

import android.view.View;
import android.view.ViewGroup;

/**
 * 加载中UI 接口
 * 
 * 
 */
public interface RefreshLoaderUi {

	/**
	 * 添加到UI 容器
	 * 
	 * 
	 * @param parent
	 */
	public void addTo(ViewGroup parent);

	/**
	 * 显示UI
	 * 
	 * @param type
	 *            show 的类型
	 * @param msg
	 *            显示的文字
	 * @param resId
	 */
	public void showUi(RefreshLoaderUiTypeEnum type, String msg, int resId);

	/**
	 * 设置点击监听器<br>
	 * 
	 * 
	 * @param l
	 */
	public void setOnClickListener(View.OnClickListener l);

	/**
	 * 获取加载View
	 * 
	 * 
	 * @return
	 */
	public View getView();
}
