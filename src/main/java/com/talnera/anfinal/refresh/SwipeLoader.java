/*
 * Adapts a SwipeRefreshLayout to the RefreshLoader base. The swipe gesture starts a load through
 * the listener, autoRefresh shows the spinner, and refreshComplete clears both the spinner and the
 * running flag. The constructor finds the list child and hands it to init together with the owner
 * view and the two loader UIs.
 */
package com.talnera.anfinal.refresh;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeLoader extends RefreshLoader {

    private SwipeRefreshLayout swipe;

    public SwipeLoader(View ownerView,SwipeRefreshLayout swipe,RefreshLoaderListener refreshLoaderListener){
        // ownerView must be non-null, because its context builds the default loading and load-more
        // UIs.
        this(ownerView,swipe,refreshLoaderListener
                ,new DefaultRefreshLoadingUi(ownerView.getContext())
                ,new DefaultRefreshLoadMoreUi(ownerView.getContext()));
    }

    public SwipeLoader(View ownerView,
                       SwipeRefreshLayout swipe,
                       RefreshLoaderListener refreshLoaderListener,
                       RefreshLoaderUi loading, RefreshLoaderUi loadMore){
        this.swipe = swipe;
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignores a second swipe while a load is running; refreshComplete resets the flag.
                if(isRefreshRun) return;
                isRefreshRun = true;
                loaderListener.onLoading(false);
            }
        });
        View listView = null;
        // Keeps the last AbsListView or RecyclerView child; if there is none, init receives null.
        for(int i = 0; i < swipe.getChildCount(); i++){
            View view = swipe.getChildAt(i);
            if( view instanceof AbsListView ||
                    view instanceof RecyclerView ){
                listView = view;
            }
        }
        // ownerView must be a ViewGroup, or this cast throws ClassCastException.
        super.init((ViewGroup) ownerView, listView,refreshLoaderListener, loading, loadMore);
    }


    @Override
    public void showHideRefreshView(boolean isShow) {
        swipe.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void autoRefresh() {
        swipe.setRefreshing(true);
    }


    @Override
    public void refreshComplete() {
        isRefreshRun = false;
        swipe.setRefreshing(false);
    }
}
