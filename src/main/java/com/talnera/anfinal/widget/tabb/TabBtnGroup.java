/*
 * Builds a row of tab buttons and moves the selected look between them. Each build method makes or
 * takes TabBtn instances, tags each view with its index as a String, and attaches one shared click
 * handler. The handler parses the tag back, calls changeTabBtn, then notifies the listener.
 * nowIndex holds the selected index and is -1 until something is selected; every build call
 * replaces tabBtns.
 */
package com.talnera.anfinal.widget.tabb;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnera.anfinal.utils.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class TabBtnGroup  {


    int nowIndex = -1;

    List<TabBtn> tabBtns;

    TabBtnClickListener listener;

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag must be the index string set by a build method, or the cast or parseInt
            // fails. The selection changes before the callback runs, and clicking the selected tab
            // again deselects and reselects it and still calls back.
            int nowIx = Integer.parseInt((String) v.getTag());
            int befIx = nowIndex;
            changeTabBtn(befIx,nowIx);
            if (listener != null){
                listener.onClickCallback(befIx,nowIx,tabBtns.get(nowIx));
            }
        }
    };

    /**
     * btnPadding is in dp and becomes horizontal padding on every tab. A given btn1 becomes tab 0
     * and is not added to container; every other tab gets a new TextView appended.
     */
    public void buildTabTxt(Context context, List<TabBtnData> list,
                     TextView btn1, LinearLayout container ,int btnPadding){
        int padding = SizeUtils.dp2px(btnPadding);
        tabBtns = new ArrayList<>(list.size());
        for( int i = 0 ; i < list.size(); i++){
            DefaultTabBtn btn = new DefaultTabBtn();
            View view;
            if (i == 0 && btn1 != null){
                btn.buildTabTxtBtn(btn1,i, padding,list.get(i));
                view = btn1;
            }else {
                view = new TextView(context);
                btn.buildTabTxtBtn((TextView) view,i,padding,list.get(i));
            }
            view.setTag(String.valueOf(i));
            view.setOnClickListener(onClickListener);
            if (i != 0 || btn1 == null)
                container.addView(view);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            view.setLayoutParams(layoutParams);
            // These views come from buildTabTxtBtn rather than getView, so the default look is
            // applied here explicitly; nothing is selected until changeTabBtn runs.
            btn.changeDefault();
            tabBtns.add(btn);
        }

    }

    /**
     * Each view gets zero width and weight 1, so the tabs split the container's width evenly. With
     * a null container, views are built and wired but added nowhere.
     */
    public void buildBottomTabBtn(Context context, List<TabBtnData> list,
                           LinearLayout container ,boolean useAni){
        tabBtns = new ArrayList<>(list.size());
        for( int i = 0 ; i < list.size(); i++){
            DefaultTabBtn btn = new DefaultTabBtn();
            btn.buildBottomBtn(0,i,useAni,list.get(i));
            View view = btn.getView(context);
            view.setTag(String.valueOf(i));
            view.setOnClickListener(onClickListener);
            if (container != null){
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.weight = 1;
                view.setLayoutParams(layoutParams);
                container.addView(view);
            }
            tabBtns.add(btn);
        }
    }


    /**
     * Keeps the caller's list itself and only sets tags and the click handler, leaving layout to
     * the caller.
     */
    public void buildBottomTabBtn(Context context,List<TabBtn> tabBtns){
        this.tabBtns = tabBtns;
        for( int i = 0 ; i < tabBtns.size(); i++){
            View view = tabBtns.get(i).getView(context);
            view.setTag(String.valueOf(i));
            view.setOnClickListener(onClickListener);
        }
    }

    public int getTabBtnCount(){
        return tabBtns.size();
    }

    public TabBtn getTabBtn(int index){
        return tabBtns.get(index);
    }

    public void setTabBtnClickListener(TabBtnClickListener l){
        listener = l;
    }

    /**
     * Out-of-range indexes skip their selection change, but nowIndex is still set; e.g.
     * changeTabBtn(-1, 0) only selects the first tab.
     */
    public void changeTabBtn(int befIx,int nowIx){
        if (befIx >= 0 && befIx < tabBtns.size()){
            tabBtns.get(befIx).setSelected(false);
        }
        if (nowIx >= 0 && nowIx < tabBtns.size()){
            tabBtns.get(nowIx).setSelected(true);
        }
        nowIndex = nowIx;
    }

    public void buildTabTextImage(){

    }
}
