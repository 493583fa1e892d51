/*
 * Gates pull-to-refresh on a PtrLoader by combining the list's scroll limits with the
 * AppBarLayout's collapse state. The constructor registers this one object as both the
 * RecyclerView scroll listener and the AppBar offset listener, but only when all three references
 * are non-null. Offset callbacks record whether the bar is fully open or fully closed. Both kinds
 * of callback then rerun the same decision that enables or disables refresh.
 */
package com.talnera.anfinal.refresh;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public class SwipeAppBarScrollListener extends RecyclerView.OnScrollListener implements AppBarLayout.OnOffsetChangedListener {
    private RecyclerView recyclerView;  //滚动布局
    private AppBarLayout appBarLayout; //拖动布局
    private PtrLoader ptrLoader;  //上下拉刷新
    /**
     * Starts true so that a scroll arriving before any offset callback treats the bar as expanded.
     */
    private boolean isAppBarLayoutOpen = true;  //appBar是否是打开的
    private boolean isAppBarLayoutClose; //appBar是否是关闭的

    public SwipeAppBarScrollListener(AppBarLayout appBarLayout, PtrLoader ptrLoader, RecyclerView recyclerView) {
        this.appBarLayout = appBarLayout;
        this.ptrLoader = ptrLoader;
        this.recyclerView = recyclerView;
        dispatchScrollRefresh();
    }

    private void dispatchScrollRefresh(){
        if(appBarLayout == null || recyclerView == null || ptrLoader == null){ return; }
        appBarLayout.addOnOffsetChangedListener(this);
        recyclerView.addOnScrollListener(this);
    }



    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        dispatchScroll();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The flags are updated before dispatchScroll so that the decision uses the new offset.
        isAppBarLayoutOpen = isAppBarLayoutOpen(verticalOffset);
        isAppBarLayoutClose = isAppBarLayoutClose(appBarLayout, verticalOffset);
        dispatchScroll();
    }


    private void dispatchScroll(){
        if(recyclerView != null && appBarLayout != null && ptrLoader != null){
            // Neither direction can scroll, so the content fits on screen, and refresh follows
            // only whether the bar is open.
            if(!recyclerView.canScrollVertically(-1) && !recyclerView.canScrollVertically(1)){
                //这种情况出现在列表数据非常少的时候
                ptrLoader.setCanRefresh(isAppBarLayoutOpen);
            }else{
                //如果AppBar没有完全打开或者关闭，则不可以刷新
                if(!isAppBarLayoutOpen && !isAppBarLayoutClose){
                    ptrLoader.setCanRefresh(false);
                }else{
                    //列表已在顶部且AppBar完全打开时，可以刷新
                    if(!recyclerView.canScrollVertically(-1) && isAppBarLayoutOpen){
                        ptrLoader.setCanRefresh(true);
                        return;
                    }
                    //AppBar完全关闭且列表已滚动到底部时，可以刷新
                    if(isAppBarLayoutClose && !recyclerView.canScrollVertically(1)){
                        ptrLoader.setCanRefresh(true);
                        return;
                    }
                    ptrLoader.setCanRefresh(false);
                }
            }
        }
    }

    public static boolean isAppBarLayoutClose(AppBarLayout appBarLayout, int verticalOffset){
        // The bar is fully closed when the upward offset equals the scroll range. For example,
        // range 300 with offset -300 is closed, while offset -120 is neither open nor closed, so
        // dispatchScroll disables refresh.
        return appBarLayout.getTotalScrollRange() == Math.abs(verticalOffset);
    }

    public static boolean isAppBarLayoutOpen(int verticalOffset){
        return verticalOffset >= 0;
    }
}
