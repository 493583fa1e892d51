/*
 * Load-more footer that is both a one-row vlayout sub-adapter and the RefreshLoaderUi drawn by
 * DefaultRefreshLoadMoreUi. A scroll listener registered in the constructor records the direction
 * of the latest scroll step. On each scroll state change, it updates scrollState and calls
 * scrollBottomListener when the last row is fully visible. showUi updates the inner UI and then
 * schedules a redraw of this adapter's single row, whose view is the inner UI's view.
 */
package com.talnera.anfinal.refresh.vlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.talnera.anfinal.refresh.DefaultRefreshLoadMoreUi;
import com.talnera.anfinal.refresh.OnScrollBottomListener;
import com.talnera.anfinal.refresh.RefreshLoaderUi;
import com.talnera.anfinal.refresh.RefreshLoaderUiTypeEnum;
import com.talnera.anfinal.refresh.recycler.DefaultRecyclerHolder;

public class VLayoutLoadMoreView extends DelegateAdapter.Adapter<DefaultRecyclerHolder>  implements RefreshLoaderUi {
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    private static final int SCROLL_STATE_FLING = 2;

    private DefaultRefreshLoadMoreUi refreshLoadMoreUi;
    private OnScrollBottomListener scrollBottomListener ;
    /**
     * Starts idle, so isScrollBottom and isScrollUp are both false until the first state change;
     * after that it only holds 1 or 2.
     */
    private int scrollState = SCROLL_STATE_IDLE;
    private SingleLayoutHelper layoutHelper = new SingleLayoutHelper();

    public boolean isScrollBottom(){
        // True when the last fully visible position at the latest state change was above 10. For
        // example, position 12 gives state 2 and true, while position 3 gives state 1 and false.
        return scrollState == SCROLL_STATE_FLING ;
    }

    public boolean isScrollUp(){
        return scrollState == SCROLL_STATE_TOUCH_SCROLL;
    }

    public void setScrollBottomListener(OnScrollBottomListener scrollBottomListener) {
        this.scrollBottomListener = scrollBottomListener;
    }

    /**
     * 监听RecyclerView的滚动，滑到底部时回调scrollBottomListener
     */
    public VLayoutLoadMoreView(Context context,
                               RecyclerView recyclerView){
        refreshLoadMoreUi = new DefaultRefreshLoadMoreUi(context);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isSlidingToLast = false;
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //向下滚动
                if(dy > 0){
                    // Only the latest step counts: a final step with dy of 0 or less clears the
                    // flag, even after a long downward scroll.
                    isSlidingToLast = true;
                }else{
                    isSlidingToLast = false;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The cast requires the VirtualLayoutManager that VLayoutDelegate installs.
                VirtualLayoutManager layoutManager = (VirtualLayoutManager) recyclerView.getLayoutManager();
                // 获取最后一个完全显示的ItemPosition
                int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                if(lastVisibleItem > 10){
                    scrollState = SCROLL_STATE_FLING;
                }else{
                    scrollState = SCROLL_STATE_TOUCH_SCROLL;
                }
                System.err.println("lastVisibleItem＝" + lastVisibleItem);
                // 判断是否滚动到底部，并且是向下滚动
                if (lastVisibleItem == (totalItemCount - 1) && isSlidingToLast && totalItemCount > 4) {
                    if(scrollBottomListener != null){
                        scrollBottomListener.onScrollBottom();
                    }
                }
            }
        });
    }

    @Override
    public View getView() {
        return refreshLoadMoreUi.getView();
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        refreshLoadMoreUi.setOnClickListener(onClickListener);
    }


    @Override
    public void addTo(ViewGroup rootView) {

    }

    @Override
    public void showUi(RefreshLoaderUiTypeEnum type, String msg, int resId) {
        refreshLoadMoreUi.showUi(type, msg,resId);
        // Posting defers the notify to a later main-thread pass, so it does not run inside a
        // scroll or layout callback that called showUi.
        refreshLoadMoreUi.getView().post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }


    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public int getItemCount() {
        // Always one row, so the footer keeps its slot even before showUi has been called.
        return 1;
    }

    @NonNull
    @Override
    public DefaultRecyclerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DefaultRecyclerHolder(refreshLoadMoreUi.getView() , viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull DefaultRecyclerHolder holder, int position) {
    }
}
