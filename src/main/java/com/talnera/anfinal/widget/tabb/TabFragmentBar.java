/*
 * Shows one fragment at a time in a container and switches it on tab clicks from a TabBtnGroup. A
 * click goes to the per-tab listener set through setSelfClickListener, which only restyles the
 * buttons. Otherwise it falls through to _changeFragment, which hides the current fragment and
 * adds or shows the chosen one in one transaction. nowIndex records the visible fragment and
 * starts at -1 for none.
 */
package com.talnera.anfinal.widget.tabb;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talnera.anfinal.base.AnFinalFragment;

import java.util.List;

public class TabFragmentBar {
	TabBtnGroup tabBtnGroup;
	FragmentActivity activity;
	List<? extends AnFinalFragment> fragments;
	FragmentManager fragmentManager;
	int containerResId;
	int nowIndex=-1;

	protected TabBtnClickListener[] listeners;
	protected int[] indexs;

	public TabFragmentBar(FragmentActivity activity,TabBtnGroup tabBtnGroup, List<? extends AnFinalFragment> fragments, int containerResId){
		this.activity=activity;
		this.tabBtnGroup=tabBtnGroup;
		this.tabBtnGroup.setTabBtnClickListener(new TabBtnClickListener() {
			@Override
			public void onClickCallback(int oldIndex,int nowIndex, TabBtn tabBtn) {
				// A registered listener for the clicked tab takes over, so the buttons change but
				// the fragment and nowIndex stay as they were.
				if (listeners!=null) {
					TabBtnClickListener l=listeners[nowIndex];
					if (l!=null) {
						////////////先改变自己的效果,在抛出去给外面的点击
						tabBtnGroup.changeTabBtn(nowIndex,oldIndex);////////改变自身
						l.onClickCallback(oldIndex,nowIndex, tabBtn);
						return;
					}
				}
				_changeFragment(nowIndex);
			}
		});
		this.containerResId=containerResId;
		fragmentManager=this.activity.getSupportFragmentManager();
		this.fragments=fragments;
	}

	private boolean _changeFragment(int newIndex){
		// Returns false and changes nothing for the current index, an index outside the list or a
		// null entry.
		if (nowIndex==newIndex)return false;
		if (newIndex<0 || newIndex>=fragments.size())return false;
		AnFinalFragment fragment=fragments.get(newIndex);
		if (fragment==null)return false;

		FragmentTransaction ft= fragmentManager.beginTransaction();
		if (nowIndex!=-1) {
			AnFinalFragment f=fragments.get(nowIndex);
			f.onChangeShowStatus(false);
			ft.hide(f);
		}
		nowIndex=newIndex;
		// A fragment is added to the container on its first display and only shown afterwards, so
		// hidden fragments stay in the manager.
		if (!fragment.isAdded()) {
			ft.add(containerResId,fragment);
		}else ft.show(fragment);
		fragment.onChangeShowStatus(true);
		if (!activity.isFinishing())ft.commitAllowingStateLoss();
		return true;
	}
	/**
	 * 设置当前默认界面
	 * @param c
	 */
	public void setCurrent(int c) {
		int oldIndex=nowIndex;
		_changeFragment(c);
		// The buttons are changed even when _changeFragment returned false.
		tabBtnGroup.changeTabBtn(oldIndex,c);////////改变自身
	}

	public void setSelfClickListener(int i,TabBtnClickListener tabBtnClickListener) {
		int length=tabBtnGroup.getTabBtnCount();
		if (length==0)throw new IllegalAccessError("SelectedViewGroup button count is 0");
		if (listeners==null) {
			listeners=new TabBtnClickListener[length];
		}
		if (indexs==null) {
			indexs=new int[length];
		}
		// Marks tab i with -1 and renumbers the other unmarked tabs in order; for example, four
		// tabs and i=1 give [0,-1,1,2].
		int n=0;
		for (int j = 0; j < indexs.length; j++) {
			if (j==i) {
				indexs[j]=-1;
			}else {
				if (indexs[j]!=-1) {
					indexs[j]=n++;
				}
			}
		}
		listeners[i]=tabBtnClickListener;
	}

}
