/*
 * Binds an ItemType into a select-tab button: it sets the title text and, when there is a usable
 * URL, loads the icon.
 */
package com.talnera.jxg.ui.item;

import android.content.Context;

import com.talnera.anfinal.glide.GlideUtils;
import com.talnera.anfinal.refresh.adapter.AdapterView;
import com.talnera.anfinal.refresh.adapter.ViewHolder;
import com.talnera.jxg.R;
import com.talnera.jxg.response.entity.ItemType;

public class ItemTypeSelectView extends AdapterView<ItemType> {
    @Override
    public void convert(ViewHolder holder, ItemType entity, int position) {
        Context context = holder.findViewById(R.id.iv_icon).getContext();
        String imgUrl = entity.getImgUrl();
        // A null, empty or one-character URL skips the load, and the icon view is left as it was;
        // for example, "" or "x" never reach Glide.
        if (imgUrl != null && imgUrl.length() > 1) {

            GlideUtils.load(context, holder.findViewById(R.id.iv_icon), imgUrl, 0, 0);
        }
        // The title is set whether or not the icon loaded.
        holder.setText(R.id.tv_title, entity.getName());
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.widget_home_select_tab_btn;
    }

    @Override
    public boolean isThisView(ItemType entity, int position) {
        return true;
    }
}
