package com.talnera.anfinal.refresh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeLoader extends RefreshLoader {

    private SwipeRefreshLayout swipe;

    public SwipeLoader(View owerView,SwipeRefreshLayout swipe,RefreshLoaderListener refreshLoaderListener){
        // owerView must be non-null, because its context builds the default loading and load-more
        // UIs.
        this(owerView,swipe,refreshLoaderListener
                ,new DefaultRefreshLoadingUi(owerView.getContext())
                ,new DefaultRefreshLoadMoreUi(owerView.getContext()));
    }

    public SwipeLoader(View owerView,
                       SwipeRefreshLayout swipe,
                       RefreshLoaderListener refreshLoaderListener,
                       RefreshLoaderUi loading, RefreshLoaderUi loadMore){
        this.swipe = swipe;
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // isRefreshRun stops onLoading from running again while a refresh is in progress.
                // refreshComplete clears it.
                if(isRefreshRun) return;
                isRefreshRun = true;
                loaderListener.onLoading(false);
            }
        });
        // If several children qualify, the last AbsListView or RecyclerView wins. If none does,
        // null is passed to init.
        View changeLayout = null;
        for(int i = 0; i < swipe.getChildCount(); i++){
            View view = swipe.getChildAt(i);
            if( view instanceof AbsListView ||
                    view instanceof RecyclerView ){
                changeLayout = view;
            }
        }
        super.init((ViewGroup) owerView, changeLayout,refreshLoaderListener, loading, loadMore);
    }


    @Override
    public void showHideRefreshView(boolean isShow) {
        swipe.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void autoRefresh() {
        // setRefreshing(true) only shows the spinner and does not call the OnRefreshListener, so
        // onLoading is not triggered here.
        swipe.setRefreshing(true);
    }


    @Override
    public void refreshComplete() {
        isRefreshRun = false;
        swipe.setRefreshing(false);
    }
}
