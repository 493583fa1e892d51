/*
 * Keeps a row of sort buttons in step with an ItemRefreshWidget's sort type. Clicking a new button
 * highlights it and selects that field's descending order. Clicking the selected button again
 * flips between descending and ascending, and its arrow image shows the current direction. After
 * each change the widget receives the new sort type and is asked to show loading, while the all
 * button sets TIME_DOWN.
 */
package com.talnera.jxg.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talnera.jxg.R;
import com.talnera.jxg.response.enums.SearchItemSortTypeEnum;

public class ItemSortBar implements View.OnClickListener {

  /**
   * The highlighted button; it starts as btn_all, which matches the initial TIME_DOWN.
   */
  private View now_sort_btn;

  private SearchItemSortTypeEnum searchItemSortTypeEnum;

  private ItemRefreshWidget itemRefreshWidget;

  /**
   * Arrow images are hidden at first and shown when their button is chosen.
   */
  private ImageView iv_price;
  private ImageView iv_sale;
  private ImageView iv_coupon;
  private ImageView iv_money;

  public ItemSortBar(View rootView, ItemRefreshWidget itemRefreshWidget) {
    this.itemRefreshWidget = itemRefreshWidget;
    searchItemSortTypeEnum = SearchItemSortTypeEnum.TIME_DOWN;
    now_sort_btn = rootView.findViewById(R.id.btn_all);
    now_sort_btn.setOnClickListener(this);

    rootView.findViewById(R.id.btn_price).setOnClickListener(this);
    rootView.findViewById(R.id.btn_sale).setOnClickListener(this);
    rootView.findViewById(R.id.btn_coupon).setOnClickListener(this);
    rootView.findViewById(R.id.btn_money).setOnClickListener(this);

    iv_price = rootView.findViewById(R.id.iv_price);
    iv_price.setVisibility(View.GONE);

    iv_sale = rootView.findViewById(R.id.iv_sale);
    iv_sale.setVisibility(View.GONE);

    iv_coupon = rootView.findViewById(R.id.iv_coupon);
    iv_coupon.setVisibility(View.GONE);

    iv_money = rootView.findViewById(R.id.iv_money);
    iv_money.setVisibility(View.GONE);
  }

  @Override public void onClick(final View v) {
    int clickId = v.getId();
    // Read before refresh(v) replaces now_sort_btn, so the branch below can tell a repeat click
    // from a new choice.
    int nowId = now_sort_btn != null ? now_sort_btn.getId() : 0;
    refresh(v);

    // On a repeat click, price, sale, coupon and money switch DOWN to UP and any other value back
    // to DOWN. A repeat on any other button returns early and does not reload.
    if (nowId == clickId) {

      if (clickId == R.id.btn_price) {
        if (searchItemSortTypeEnum == SearchItemSortTypeEnum.SRC_PRICE_DOWN) {
          searchItemSortTypeEnum = SearchItemSortTypeEnum.SRC_PRICE_UP;
          iv_price.setImageResource(R.mipmap.item_sort_up);
        } else {
          searchItemSortTypeEnum = SearchItemSortTypeEnum.SRC_PRICE_DOWN;
          iv_price.setImageResource(R.mipmap.item_sort_down);
        }
      } else if (clickId == R.id.btn_sale) {
        if (searchItemSortTypeEnum == SearchItemSortTypeEnum.DATA_SALE_COUNT_DOWN) {
          searchItemSortTypeEnum = SearchItemSortTypeEnum.DATA_SALE_COUNT_UP;
          iv_sale.setImageResource(R.mipmap.item_sort_up);
        } else {
          searchItemSortTypeEnum = SearchItemSortTypeEnum.DATA_SALE_COUNT_DOWN;
          iv_sale.setImageResource(R.mipmap.item_sort_down);
        }
      } else if (clickId == R.id.btn_coupon) {
        if (searchItemSortTypeEnum == SearchItemSortTypeEnum.COUPON_PRICE_DOWN) {
          searchItemSortTypeEnum = SearchItemSortTypeEnum.COUPON_PRICE_UP;
          iv_coupon.setImageResource(R.mipmap.item_sort_up);
        } else {
          searchItemSortTypeEnum = SearchItemSortTypeEnum.COUPON_PRICE_DOWN;
          iv_coupon.setImageResource(R.mipmap.item_sort_down);
        }
      } else if (clickId == R.id.btn_money) {
        if (searchItemSortTypeEnum == SearchItemSortTypeEnum.COMMISSION_PRICE_DOWN) {
          searchItemSortTypeEnum = SearchItemSortTypeEnum.COMMISSION_PRICE_UP;
          iv_money.setImageResource(R.mipmap.item_sort_up);
        } else {
          searchItemSortTypeEnum = SearchItemSortTypeEnum.COMMISSION_PRICE_DOWN;
          iv_money.setImageResource(R.mipmap.item_sort_down);
        }
      } else {
        return;
      }

    } else {
      // A newly chosen button starts at its descending order with the down arrow shown; any other
      // button, such as btn_all, falls back to TIME_DOWN.
      if (clickId == R.id.btn_price) {
        searchItemSortTypeEnum = SearchItemSortTypeEnum.SRC_PRICE_DOWN;
        iv_price.setImageResource(R.mipmap.item_sort_down);
        iv_price.setVisibility(View.VISIBLE);
      } else if (clickId == R.id.btn_sale) {
        searchItemSortTypeEnum = SearchItemSortTypeEnum.DATA_SALE_COUNT_DOWN;
        iv_sale.setImageResource(R.mipmap.item_sort_down);
        iv_sale.setVisibility(View.VISIBLE);
      } else if (clickId == R.id.btn_coupon) {
        searchItemSortTypeEnum = SearchItemSortTypeEnum.COUPON_PRICE_DOWN;
        iv_coupon.setImageResource(R.mipmap.item_sort_down);
        iv_coupon.setVisibility(View.VISIBLE);
      } else if (clickId == R.id.btn_money) {
        searchItemSortTypeEnum = SearchItemSortTypeEnum.COMMISSION_PRICE_DOWN;
        iv_money.setImageResource(R.mipmap.item_sort_down);
        iv_money.setVisibility(View.VISIBLE);
      } else {
        searchItemSortTypeEnum = SearchItemSortTypeEnum.TIME_DOWN;
      }
    }

    // Runs after every change except the early return; the setter returns the widget, so the
    // reload uses the new sort.
    itemRefreshWidget.setSearchItemSortTypeEnum(searchItemSortTypeEnum).showLoading();
  }

  /**
   * Moves the highlight to the clicked view by clearing the old button's first child and styling
   * the new one's. A view that is not a ViewGroup is ignored and now_sort_btn stays as it was.
   */
  private void refresh(View v) {

    if (!(v instanceof ViewGroup)) {
      return;
    }

    // Skipped on a repeat click so the same button stays highlighted; when the old first child is
    // a LinearLayout its second child is hidden as well.
    if (now_sort_btn != null && now_sort_btn.getId() != v.getId()) {
      View view = ((ViewGroup) now_sort_btn).getChildAt(0);
      view.setBackground(null);
      if (view instanceof LinearLayout) {
        ((ViewGroup) view).getChildAt(1).setVisibility(View.INVISIBLE);
      }
    }
    now_sort_btn = v;
    ((ViewGroup) v).getChildAt(0).setBackgroundResource(R.drawable.bg_min_red_round_10);
  }
}
