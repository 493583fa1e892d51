/*
 * Joins RefreshLoader to a PtrFrameLayout. The constructor installs a handler that gates pull
 * gestures on the loader's flags and turns a started pull into an onLoading(false) call, then
 * hands the views to init. The base class calls back into showHideRefreshView, autoRefresh and
 * refreshComplete to drive the frame, and the frame's content view receives the load-more footer.
 */
package com.talnera.anfinal.refresh;

import android.view.View;
import android.view.ViewGroup;

import com.talnera.anfinal.utils.LogUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新
 */
public class PtrLoader extends RefreshLoader {

    PtrFrameLayout ptr;

    public PtrLoader(View contentView, PtrFrameLayout ptr, RefreshLoaderListener loaderListener) {
        this(contentView, ptr, loaderListener, new DefaultRefreshLoadingUi(contentView.getContext()),
                new DefaultRefreshLoadMoreUi(contentView.getContext()));
    }

    public PtrLoader(View contentView, PtrFrameLayout ptr, RefreshLoaderListener loaderListener,
                     RefreshLoaderUi loadingView, RefreshLoaderUi loadmoreView) {
        this.ptr = ptr;
        this.ptr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // showRefresh sets isRefreshRun right after calling autoRefresh and fires
                // onLoading itself. So when this callback arrives for that programmatic refresh
                // and sees the flag, it returns instead of notifying a second time.
                if (isRefreshRun) {
                    return;
                }
                isRefreshRun = true;

                PtrLoader.this.loaderListener.onLoading(false);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if (!canRefresh) {
                    LogUtils.i("canRefresh 不允许刷新");
                    return false;
                }
                // 禁止下拉
                if (isLoadingRun) {
                    return false;
                }
                if (!checkCanDoRefreshImpl()) {
                    LogUtils.i("checkCanDoRefreshImpl 不允许刷新");
                    return false;
                }
                // checkContentCanBePulledDown, from PtrDefaultHandler, allows the pull only when
                // the content is scrolled to its top.
                return checkContentCanBePulledDown(frame, content, header);
            }
        });

        // The handler is set before init. The load-more footer goes on the frame's content view,
        // and contentView must be a ViewGroup because it hosts the loading view.
        super.init((ViewGroup) contentView, ptr.getContentView(), loaderListener, loadingView,
                loadmoreView);
    }

    @Override
    protected void showHideRefreshView(boolean show) {
        // The whole frame is hidden while the loading view shows an error or empty state, and is
        // shown again after a normal first load.
        ptr.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void autoRefresh() {
        ptr.autoRefresh();
    }

    @Override
    protected void refreshComplete() {
        ptr.refreshComplete();
    }

}
