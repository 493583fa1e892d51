/*
 * Shows one tab button as an icon loaded from a URL plus a title. isThisView always returns true,
 * so this is the only row type for TabBtnData.
 */
package com.talnera.jxg.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.talnera.anfinal.glide.GlideUtils;
import com.talnera.anfinal.refresh.adapter.AdapterView;
import com.talnera.anfinal.refresh.adapter.ViewHolder;
import com.talnera.anfinal.widget.tabb.TabBtnData;
import com.talnera.jxg.R;

public class HomeSelectTabItemView extends AdapterView<TabBtnData> {
    @Override
    public void convert(ViewHolder holder, TabBtnData elem, int position) {
        ImageView ivIcon = holder.findViewById(R.id.iv_icon);
        Context context = ivIcon.getContext();
        String url = elem.getResUrl();
        // A null URL, or one of length 0 or 1, starts no load and leaves the icon view as it was.
        // Passing 0, 0 to GlideUtils.load gives no placeholder or error resource.
        if(url!=null && url.length()>1){
            GlideUtils.load(context,ivIcon,url,0,0);
        }
        holder.setText(R.id.tv_title, elem.getTitle());
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.widget_home_select_tab_btn;
    }

    @Override
    public boolean isThisView(TabBtnData item, int position) {
        return true;
    }

}
