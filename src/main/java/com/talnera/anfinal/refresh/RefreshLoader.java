/*
 * Coordinates three kinds of data loading for one screen: a first load shown on a loading view, a
 * pull refresh run by a subclass, and load-more triggered from the bottom of a list. Each kind
 * sets its own flag, and isRunLoading makes showLoading, showRefresh and onScrollBottom refuse to
 * start while any flag is set. Starting a load calls loaderListener.onLoading. The caller ends
 * each load through refreshComplete, whose overloads all reach the six-argument form; it clears
 * the flag and picks the error, empty, more or over state to show. init must run first, since it
 * sets the listener and attaches both views.
 */
package com.talnera.anfinal.refresh;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.talnera.anfinal.refresh.list.GridViewWithHeaderAndFooter;
import com.talnera.anfinal.refresh.recycler.WrapRecyclerView;
import com.talnera.anfinal.refresh.vlayout.VLayoutLoadMoreView;
import com.talnera.anfinal.utils.LogUtils;

/**
 * 刷新加载
 * 
 * 
 */
public abstract class RefreshLoader {
	// -------------------- var ----------------------
	protected Context context;

	/**
	 * May be null: setLoadingView drops it when no parent is given, and every use checks for null.
	 */
	protected RefreshLoaderUi loadingView;// 加载数据ui
	protected RefreshLoaderUi loadmoreView;// 更多数据ui
	/**
	 * Read only by PtrLoader's pull check, so showRefresh and showLoading ignore it.
	 */
	protected boolean canRefresh = true;// 是否可刷新，默认可刷新
	protected boolean canLoadMore = true;// 是否允许加载更多数据，默认允许
	protected boolean isRefreshRun = false;
	protected boolean isLoadingRun = false;
	protected boolean isLoadMoreRun = false;
	/**
	 * Holds the value from the last refreshComplete call. It starts false, so no scroll can
	 * trigger load-more until a load reports that more data exists.
	 */
	protected boolean isHasMore = false;

	protected RefreshLoaderListener loaderListener;// listener

	// ---------------------- load more -------------------------
	private OnScrollBottomListener bottomListener = new OnScrollBottomListener() {
		@Override
		public boolean isCheckScrollBottom() {
			// The list and recycler listeners here check this first, so with no more data only a
			// footer click reaches onScrollBottom and shows OVER.
			return canLoadMore && isHasMore;
		}

		// The order matters: a disabled loader does nothing, and no more data only shows OVER. A
		// running load of any kind then wins. Only after these checks is the flag set, before the
		// footer shows LOAD and the listener is told.
		@Override
		public void onScrollBottom() {
			if(!canLoadMore){
				return;
			}
			// 显示无更多数据，禁止点击
			if (!isHasMore) {
				loadmoreShowUi(RefreshLoaderUiTypeEnum.OVER);
				return;
			}

			if(isRunLoading()){
				return;
			}

			isLoadMoreRun = true;
			
			loadmoreShowUi(RefreshLoaderUiTypeEnum.LOAD);

			loaderListener.onLoading(true);
		}
	};
	/**
	 * A footer tap goes through the same checks as a scroll, so it retries a failed load-more but
	 * cannot start one while another load runs.
	 */
	OnClickListener loadMoreListener = new OnClickListener() {// 点击重新加载数据
		@Override
		public void onClick(View v) {
			bottomListener.onScrollBottom();
		}
	};

	// ---------------------- loading -------------------------
	OnClickListener refreshListener = new OnClickListener() {// 重新加载数据
		// Used as the default tap on the loading view, so tapping an error or empty state restarts
		// the first load through showLoading.
		@Override
		public void onClick(View v) {
			showLoading();
		}
	};

	// ----------------------------------------------------------

	public void init(ViewGroup loadingParent, View loadmoreParent,
			RefreshLoaderListener loaderListener, RefreshLoaderUi loadingView,
			RefreshLoaderUi loadmoreView) {
		this.context = loadingParent.getContext();

		this.loaderListener = loaderListener;

		setLoadingView(loadingView, loadingParent);
		setLoadMoreView(loadmoreView, loadmoreParent);
	}

	/**
	 * 设置loadingView
	 * 
	 * 
	 * @param view
	 * @param parent
	 */
	protected void setLoadingView(RefreshLoaderUi view, ViewGroup parent) {
		this.loadingView = view;
		// A view with no parent is discarded, leaving loadingView null so later show calls skip
		// it.
		if (loadingView != null) {
			if (parent != null) {
				loadingView.addTo(parent);
			} else {
				loadingView = null;
				LogUtils.e("parent is null , not add loadingview");
			}
		}

		if (loadingView != null) {
			loadingView.setOnClickListener(refreshListener);
		}
	}

	/**
	 * 设置loadmoreView
	 * 
	 * 
	 * @param view
	 * @param listView
	 */
	protected void setLoadMoreView(RefreshLoaderUi view, View listView) {
		this.loadmoreView = view;
		// The footer and bottom trigger depend on the concrete list type. For ListView and the
		// header grid, the scroll trigger is attached even when there is no footer view.
		if (listView instanceof ListView) {
			if (loadmoreView != null) {
				((ListView) listView).addFooterView(loadmoreView.getView());
			}
			// 初始化加载更多事件
			initAbsViewLoadMore((ListView) listView, bottomListener);
		} else if (listView instanceof GridViewWithHeaderAndFooter) {
			if (loadmoreView != null) {
				((GridViewWithHeaderAndFooter) listView).addFooterView(loadmoreView.getView());
			}
			// 初始化加载更多事件
			initAbsViewLoadMore((AbsListView) listView, bottomListener);
		} else if (listView instanceof WrapRecyclerView) {
			// WrapRecyclerView is checked before RecyclerView because it is one. Here the scroll
			// trigger is attached only when a footer view exists.
			if (loadmoreView != null) {
				((WrapRecyclerView) listView).addFooterView(loadmoreView.getView());

				// 初始化加载更多事件
				initRecyclerViewLoadMore((WrapRecyclerView) listView,
						bottomListener);
			}
		} else if (listView instanceof RecyclerView) {
			// A plain RecyclerView gets no scroll listener; only a VLayoutLoadMoreView footer
			// receives bottomListener and detects the bottom itself.
			if (loadmoreView != null && loadmoreView instanceof VLayoutLoadMoreView) {
				((VLayoutLoadMoreView) loadmoreView).setScrollBottomListener(bottomListener);
			}
		}else {
			// Reached for null or any other view type. No load-more trigger is attached, though a
			// given footer still gets its click listener below.
			LogUtils.e("listView is null");
		}
		// 点击后，重新加载数据
		if (this.loadmoreView != null) {
			this.loadmoreView.setOnClickListener(loadMoreListener);
		}
	}

	/**
	 * 设置AbsListView加载更多事件
	 * 
	 * 
	 * @param listView
	 * @param bottomListener
	 */
	protected void initAbsViewLoadMore(AbsListView listView,
			OnScrollBottomListener bottomListener) {
		// setOnScrollListener replaces any scroll listener the list already had. The item-selected
		// listener covers key or trackball selection reaching the end.
		listView.setOnScrollListener(new ListViewOnScrollListener(
				bottomListener));
		listView.setOnItemSelectedListener(new ListViewOnItemSelectedListener(
				bottomListener));
	}

	/**
	 * 设置RecyclerView加载更多事件
	 * 
	 * 
	 * @param listView
	 * @param bottomListener
	 */
	protected void initRecyclerViewLoadMore(RecyclerView listView,
			OnScrollBottomListener bottomListener) {
		listView.addOnScrollListener(new RecyclerOnScrollBottom(bottomListener));
	}

	/**
	 * 是否有loading 正在进行
	 * 
	 * 
	 * @return
	 */
	protected boolean isRunLoading() {
		return isLoadingRun || isRefreshRun || isLoadMoreRun;
	}

	/**
	 * 重新显示加载中界面<br>
	 * 
	 * 
	 */
	public void showLoading() {
		if(isRunLoading()){
			return;
		}

		// Without a loading view, the flag is still set and the listener is still notified, but
		// nothing changes on screen.
		if (loadingView != null) {
			showHideRefreshView(false);

			loadingView.showUi(RefreshLoaderUiTypeEnum.LOAD, null, 0);
		}

		isLoadingRun = true;

		loaderListener.onLoading(false);
	}

	/**
	 * 手动刷新 <br>
	 * 
	 * 
	 */
	public void showRefresh() {
		if(isRunLoading()){
			return;
		}
		
		// Does nothing while any load runs; otherwise the listener receives onLoading(false), the
		// same call a first load sends.
		this.autoRefresh();

		// 需要添加标记
		isRefreshRun = true;

		loaderListener.onLoading(false);
	}

	public void refreshComplete(boolean isHasMore, boolean isEmpty, boolean isNetError) {
		this.refreshComplete(isHasMore, isEmpty, isNetError, null);
	}
	
	public void refreshComplete(boolean isHasMore, boolean isEmpty,
			boolean isNetError, String msg) {
		refreshComplete(isHasMore, isEmpty, isNetError, msg, 0, null);
	}
	
	public void refreshComplete(boolean isHasMore, boolean isEmpty,
			boolean isNetError, String msg, int resId) {
		refreshComplete(isHasMore, isEmpty, isNetError, msg, resId, null);
	}

	/**
	 * 刷新完成
	 * 
	 * 
	 * @param isHasMore
	 *            是否有更多数据
	 * @param isEmpty
	 *            是否无数据
	 * @param isNetError
	 *            是否网络异常
	 * @param msg
	 */
	public void refreshComplete(boolean isHasMore, boolean isEmpty,
			boolean isNetError, String msg, int resId, OnClickListener listener) {
		// The subclass's pull header is ended first on every path, whichever kind of load
		// finished.
		refreshComplete();

		// This is stored even for error or empty results, so it also decides whether scrolling can
		// trigger load-more next; a failed load-more keeps it true below, so a tap or scroll retries.
		this.isHasMore = isHasMore;
		// -------------- 加载更多 -------------
		if (isLoadMoreRun) {
			// The load-more path returns early without touching the other flags, which were clear
			// when it started because onScrollBottom checks isRunLoading. EMPTY is chosen before
			// isHasMore is consulted, so isHasMore true with isEmpty true still shows EMPTY.
			isLoadMoreRun = false;
			if (isNetError) {
				this.isHasMore = true;
				loadmoreShowUi(RefreshLoaderUiTypeEnum.ERROR, msg, resId, listener);
			} else if (isEmpty) {
				loadmoreShowUi(RefreshLoaderUiTypeEnum.EMPTY, msg, resId,
						listener);
			} else if (this.isHasMore) {// 可继续加载
				loadmoreShowUi(RefreshLoaderUiTypeEnum.DEFAULT, msg, resId,
						listener);
			} else {// 不可继续加载
				loadmoreShowUi(RefreshLoaderUiTypeEnum.OVER, msg, resId,
						listener);
			}
			return;
		}

		// -------------------- loading view ---------------
		if (isNetError) {
			// 网络失败
			if (loadingView != null) {
				// Error and empty results replace the list with the loading view and hide the
				// refresh view. With no custom listener, a tap re-runs showLoading.
				loadingView.showUi(RefreshLoaderUiTypeEnum.ERROR, msg, resId);
				loadingView.setOnClickListener(listener == null ? refreshListener
						: listener);
				showHideRefreshView(false);
			}
			isLoadingRun = false;
			isRefreshRun = false;
			return;
		}
		if (isEmpty) {
			// 无数据
			if (loadingView != null) {
				loadingView.showUi(RefreshLoaderUiTypeEnum.EMPTY, msg, resId);
				loadingView.setOnClickListener(listener == null ? refreshListener
						: listener);
				showHideRefreshView(false);
			}
			isLoadingRun = false;
			isRefreshRun = false;
			return;
		}

		// 正常显示
		if (isLoadingRun) {
			// The loading view is hidden and the refresh view shown only when the finished load
			// was a first load; a finished pull refresh changes neither view.
			if(loadingView != null){
				loadingView.showUi(RefreshLoaderUiTypeEnum.HIDE, msg, resId);
				loadingView.setOnClickListener(listener == null ? refreshListener: listener);
				showHideRefreshView(true);
			}
		}
		isLoadingRun = false;
		isRefreshRun = false;
	}

	// ----------------------------------------------------
	public boolean isRefreshRun() {
		return isRefreshRun;
	}

	public boolean isLoadingRun() {
		return isLoadingRun;
	}

	public boolean isLoadMoreRun() {
		return isLoadMoreRun;
	}

	protected void loadmoreShowUi(RefreshLoaderUiTypeEnum type) {
		loadmoreShowUi(type, null, 0, null);
	}

	protected void loadmoreShowUi(RefreshLoaderUiTypeEnum type, String msg,
			int resId, OnClickListener listener) {
		// The tap listener is reset on every state change and falls back to loadMoreListener, so a
		// custom listener from one result does not outlive it.
		if (loadmoreView != null) {
			loadmoreView
					.setOnClickListener(listener == null ? loadMoreListener
							: listener);
			loadmoreView.showUi(type, msg, resId);
		}
	}

	// ---------------------------------------------------------------

	private class ListViewOnScrollListener implements OnScrollListener {

		private OnScrollBottomListener onScrollBottomListener;

		public ListViewOnScrollListener(
				OnScrollBottomListener onScrollBottomListener) {
			this.onScrollBottomListener = onScrollBottomListener;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// 检测是否需要 加载更多
			if (!onScrollBottomListener.isCheckScrollBottom()) {
				return;
			}

			// Fires only once scrolling stops with the last row showing. For a ListView, getCount
			// includes footer rows, so with 20 items and one footer, last position 20 plus 1
			// equals count 21.
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
					&& view.getLastVisiblePosition() + 1 == view.getCount()) {
				if (null != onScrollBottomListener) {
					onScrollBottomListener.onScrollBottom();
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

	}

	private class ListViewOnItemSelectedListener implements
			OnItemSelectedListener {

		private OnScrollBottomListener onScrollBottomListener;

		public ListViewOnItemSelectedListener(
				OnScrollBottomListener onScrollBottomListener) {
			this.onScrollBottomListener = onScrollBottomListener;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position,
				long id) {
			// 检测是否需要 加载更多
			if (!onScrollBottomListener.isCheckScrollBottom()) {
				return;
			}

			// Uses the same end check as the scroll listener, but runs whenever the selection
			// changes rather than when scrolling goes idle.
			if (parent.getLastVisiblePosition() + 1 == parent.getCount()) {
				if (null != onScrollBottomListener) {
					onScrollBottomListener.onScrollBottom();
				}
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

	}

	private class RecyclerOnScrollBottom extends RecyclerView.OnScrollListener {
		public OnScrollBottomListener scrollBottomListener;

		public RecyclerOnScrollBottom(
				OnScrollBottomListener scrollBottomListener) {
			this.scrollBottomListener = scrollBottomListener;

		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView,
				int newState) {
			// Checks only when scrolling settles, so a fling that reaches the end triggers once it
			// stops.
			if (newState == RecyclerView.SCROLL_STATE_IDLE) {
				// 检测是否需要 加载更多
				if (!scrollBottomListener.isCheckScrollBottom()) {
					return;
				}

				RecyclerView.LayoutManager layoutManager = recyclerView
						.getLayoutManager();
				if (layoutManager instanceof StaggeredGridLayoutManager) {
					StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) layoutManager;

					int spanCount = gridLayoutManager
							.getSpanCount();

					int[] completelyVisibleItemPositions = new int[spanCount];
					gridLayoutManager
							.findLastVisibleItemPositions(completelyVisibleItemPositions);

					for (int i = 0; i < completelyVisibleItemPositions.length; i++) {
						// Each span reports its last visible position. One within the final
						// spanCount items whose view ends inside the list fires load-more, and
						// break keeps it to once. Example: 21 items and 2 spans give a threshold
						// of 19, so a span ending at position 20 with its bottom at or above the
						// list height triggers.
						if (completelyVisibleItemPositions[i] >= gridLayoutManager
								.getItemCount() - spanCount
								&& gridLayoutManager.findViewByPosition(
										completelyVisibleItemPositions[i])
										.getBottom() <= recyclerView
										.getHeight()) {
							if (null != scrollBottomListener) {
								scrollBottomListener.onScrollBottom();
							}
							break;
						}
					}

					// The same array is reused for the first fully visible position of each span.
					// When item 1 is at the top of the first or second span,
					// invalidateSpanAssignments makes the manager recompute which span each item
					// uses.
					gridLayoutManager
							.findFirstCompletelyVisibleItemPositions(completelyVisibleItemPositions);
					if (completelyVisibleItemPositions[0] == 1
							|| (spanCount > 1 && completelyVisibleItemPositions[1] == 1)) {
						gridLayoutManager.invalidateSpanAssignments();
					}
				} else if (layoutManager instanceof LinearLayoutManager) {
					LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
					int lastVisiblePosition = linearManager
							.findLastVisibleItemPosition();
					// 最后一项可见时触发加载更多
					if (lastVisiblePosition >= 0
							&& lastVisiblePosition + 1 == linearManager.getItemCount()) {
						// GridLayoutManager is a LinearLayoutManager, so grids land here too. The
						// last item must be visible and its bottom no lower than the list's
						// height. Example: itemCount 21 needs last visible position 20.
						if (linearManager
								.findViewByPosition(lastVisiblePosition)
								.getBottom() <= recyclerView.getHeight()) {
							if (null != scrollBottomListener) {
								scrollBottomListener.onScrollBottom();
							}
						}
					}
				}
			}
		}
	}

	// -----------------------------------------------------
	public RefreshLoaderUi getLoadingView() {
		return loadingView;
	}

	public RefreshLoaderUi getLoadmoreView() {
		return loadmoreView;
	}

	// ----------------------------------------------

	/**
	 * 检测是否可以刷新
	 * 
	 * 
	 * @return
	 */
	protected boolean checkCanDoRefreshImpl() {
		// Subclass hook consulted by PtrLoader's pull check after canRefresh and the first-load
		// block; returning false vetoes a pull.
		return true;
	}

	/**
	 * 显示或隐藏界面刷新相关（如ptr）
	 * 
	 * @param show
	 */
	protected abstract void showHideRefreshView(boolean show);

	/**
	 * 自动刷新
	 */
	protected abstract void autoRefresh();

	/**
	 * 刷新完成
	 */
	protected abstract void refreshComplete();
	
	// ---------------------------------------------

	public boolean isCanRefresh() {
		return canRefresh;
	}

	/**
	 * 设置是否可刷新
	 * 
	 * 
	 * @param canRefresh
	 */
	public void setCanRefresh(boolean canRefresh) {
		// Only PtrLoader's pull check reads this, so false blocks user pulls but not showRefresh
		// or showLoading.
		this.canRefresh = canRefresh;
	}
}
