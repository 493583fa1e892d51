/*
 * Drives a paged item list shown in a vlayout RecyclerView. initView picks a layout skin and one
 * row view, builds the item adapter over the datas list, and wires one of three refresh loaders
 * chosen by loaderType. The loader's listener calls loadItem or loadMoreItem, which set pageIndex
 * and post a search request built from the current search, sort and location fields. A first-page
 * result goes through refreshAd, which rebuilds the adapter list with ad adapters ahead of the
 * item adapter, while later pages only append through refreshItem. initView must run before any
 * load, because every later step uses the context, adapter and loader it sets.
 */
package com.talnera.jxg.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.talnera.anfinal.http.DefaultHttpCallback;
import com.talnera.anfinal.http.Http;
import com.talnera.anfinal.refresh.DefaultRefreshLoadingUi;
import com.talnera.anfinal.refresh.PtrLoader;
import com.talnera.anfinal.refresh.RefreshLoader;
import com.talnera.anfinal.refresh.RefreshLoaderListener;
import com.talnera.anfinal.refresh.SwipeLoader;
import com.talnera.anfinal.refresh.vlayout.AdapterHelperSkin;
import com.talnera.anfinal.refresh.vlayout.MultipleViewSubAdapter;
import com.talnera.anfinal.refresh.vlayout.VLayoutDelegate;
import com.talnera.jxg.R;
import com.talnera.jxg.adapter.ItemAdapterView;
import com.talnera.jxg.adapter.ItemRankingAdapterView;
import com.talnera.jxg.adapter.ItemVerticalAdapterView;
import com.talnera.jxg.adapter.ItemVideoAdapterView;
import com.talnera.jxg.adapter.advert.LayoutHelperFactory;
import com.talnera.jxg.adapter.advert.LinearHelperSkin;
import com.talnera.jxg.adapter.advert.StaggeredGridHelperSkin;
import com.talnera.jxg.response.Api;
import com.talnera.jxg.response.entity.AdvertGroup;
import com.talnera.jxg.response.entity.Item;
import com.talnera.jxg.response.entity.ItemPageData;
import com.talnera.jxg.response.enums.AdvertHandlerTypeEnum;
import com.talnera.jxg.response.enums.RankingTypeEnum;
import com.talnera.jxg.response.enums.SearchItemEnum;
import com.talnera.jxg.response.enums.SearchItemSortTypeEnum;
import com.talnera.jxg.response.enums.ShowLocationEnum;
import com.talnera.jxg.util.Jxg;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ItemRefreshWidget {

  Context context;
  /**
   * 0 selects the pull-to-refresh layout and PtrLoader, 1 the swipe layout and SwipeLoader, and
   * any other value the plain layout with an inline loader; getLayoutId and initView must keep the
   * same mapping.
   */
  int loaderType;
  /**
   * 0 standard rows, 1 vertical rows with a linear default skin, 2 video rows that open video
   * detail, 3 ranking rows; any other value adds no row view.
   */
  int adapterType;
  MultipleViewSubAdapter<Item> itemAdapter;
  RefreshLoader refreshLoader;
  RecyclerView recyclerView;
  SearchItemEnum searchItemEnum;
  SearchItemSortTypeEnum searchItemSortTypeEnum;
  String searchValue;
  ShowLocationEnum showLocationEnum;
  String locationParams;

  VLayoutDelegate vLayoutDelegate;

  /**
   * 1 for the first page; loadMoreItem increments it before the request and onFailure steps it
   * back for later pages.
   */
  int pageIndex;
  int pageSize = 20;
  /**
   * Handed to the adapter in initView; both click listeners read the clicked item from it by the
   * position stored in the view's tag.
   */
  List<Item> datas;
  /**
   * When null, initView builds one. It must be a StaggeredGridHelperSkin or LinearHelperSkin, or
   * initView throws.
   */
  AdapterHelperSkin defaultSkin;
  ItemRefreshWidgetCallback callback;
  ScrollUpWidget scrollUpWidget;

  /**
   * Leaves datas and every setting unset; isEmptyData treats the null list as empty.
   */
  public ItemRefreshWidget() {
  }

  public ItemRefreshWidget(
      SearchItemEnum searchItemEnum,
      SearchItemSortTypeEnum searchItemSortTypeEnum,
      String searchValue,
      int adapterType,
      int loaderType,
      ShowLocationEnum showLocationEnum,
      String locationParams,
      AdapterHelperSkin defaultSkin,
      ItemRefreshWidgetCallback callback
   ) {
    this.searchItemEnum = searchItemEnum;
    this.searchItemSortTypeEnum = searchItemSortTypeEnum;
    this.searchValue = searchValue;
    this.adapterType = adapterType;
    this.loaderType = loaderType;
    this.showLocationEnum = showLocationEnum;
    this.defaultSkin = defaultSkin;
    this.callback = callback;
    this.locationParams = locationParams;
    // Created once here and given to the adapter that initView builds.
    datas = new ArrayList<>();
  }

  /**
   * The setters only store a value for the next request and return this, so a call such as
   * setSearchItemSortTypeEnum(...).showLoading() can chain.
   */
  public ItemRefreshWidget setSearchItemTypeEnum(SearchItemEnum searchItemEnum) {
    this.searchItemEnum = searchItemEnum;
    return this;
  }

  public ItemRefreshWidget setSearchValue(String searchValue) {
    this.searchValue = searchValue;
    return this;
  }

  public ItemRefreshWidget setShowLocationEnum(ShowLocationEnum showLocationEnum) {
    this.showLocationEnum = showLocationEnum;
    return this;
  }

  public ItemRefreshWidget setSearchItemSortTypeEnum(SearchItemSortTypeEnum searchItemSortTypeEnum) {
    this.searchItemSortTypeEnum = searchItemSortTypeEnum;
    return this;
  }

  /**
   * Inflate this layout before calling initView, because initView looks up view ids that depend on
   * the same loaderType.
   */
  public int getLayoutId() {

    if (loaderType == 0) {
      return R.layout.ptr_recyclerview;
    } else if (loaderType == 1) {
      return R.layout.swipe_recyclerview;
    } else {
      return R.layout.default_recyclerview;

    }

  }

  /**
   * Adds the one row view that matches adapterType, so it must run after itemAdapter is created.
   */
  private void createAdapterView() {
    if (adapterType == 0) {
      itemAdapter.addAdapterView(new ItemAdapterView(clickListener));
    } else if (adapterType == 1) {
      itemAdapter.addAdapterView(new ItemVerticalAdapterView(clickListener));
    } else if (adapterType == 2) {
      itemAdapter.addAdapterView(new ItemVideoAdapterView(videoClickListener));
    } else if (adapterType == 3) {
      // Item-type sale ranking uses the daily type, sale ranking reads the type from searchValue,
      // which must then parse as an int, and any other search keeps 0.
      int type = 0;
      if (searchItemEnum.getType() == SearchItemEnum.APP_SEARCH_BY_ITEMTYPE_SALE_RANKING.getType()) {
        type = RankingTypeEnum.DAY.getType();
      } else if (searchItemEnum.getType() == SearchItemEnum.APP_SEARCH_BY_SALE_RANKING.getType()) {
        type = Integer.parseInt(searchValue);
      }
      itemAdapter.addAdapterView(new ItemRankingAdapterView(clickListener, type));
    }
  }

  public void initView(Context context, View rootView) {
    this.context = context;

    // With no skin given, vertical rows get a linear skin with a divider of 10 and margins of 10
    // on the top, left and right, and every other adapterType gets the default staggered grid with
    // a top margin of 10.
    if (defaultSkin == null) {
      if (adapterType == 1) {
        LinearHelperSkin helperSkin = new LinearHelperSkin();
        helperSkin.setDividerHeight(10);
        helperSkin.setMarginTop(10);
        helperSkin.setMarginLeft(10).setMarginRight(10);
        defaultSkin = helperSkin;
      } else {
        StaggeredGridHelperSkin helperSkin = StaggeredGridHelperSkin.createDefault();
        helperSkin.setMarginTop(10);
        defaultSkin = helperSkin;
      }
    }

    // The layout helper comes from the skin's concrete type; a skin of any other type ends in the
    // exception below.
    if (defaultSkin instanceof StaggeredGridHelperSkin) {
      LayoutHelper layoutHelper = LayoutHelperFactory.createStaggeredGridLayoutHelper((StaggeredGridHelperSkin) defaultSkin);
      itemAdapter = new MultipleViewSubAdapter<>(context, layoutHelper, datas);
      createAdapterView();
    } else if (defaultSkin instanceof LinearHelperSkin) {
      LayoutHelper layoutHelper = LayoutHelperFactory.createLinearLayoutHelper((LinearHelperSkin) defaultSkin);
      itemAdapter = new MultipleViewSubAdapter<>(context, layoutHelper, datas);
      createAdapterView();
    } else {
      throw new RuntimeException("default skin is null");
    }

    recyclerView = rootView.findViewById(R.id.recycler_view);
    // With no item animator, replaced or appended pages redraw without change animations.
    recyclerView.setItemAnimator(null);
    vLayoutDelegate = new VLayoutDelegate(context, recyclerView);


    // The back-to-top button is optional, and a layout without iv_up gets no ScrollUpWidget.
    View iv_up = rootView.findViewById(R.id.iv_up);
    if (iv_up != null) {
      scrollUpWidget = new ScrollUpWidget(recyclerView, iv_up);
    }


    if (loaderType == 0) {

      refreshLoader = new PtrLoader(
          rootView.findViewById(R.id.ptr_root),
          rootView.findViewById(R.id.ptr),
          listener,
          new DefaultRefreshLoadingUi(context),vLayoutDelegate.getLoadMoreUi()
      );
    } else if (loaderType == 1) {
      refreshLoader = new SwipeLoader(
          rootView.findViewById(R.id.swipe_root),
          rootView.findViewById(R.id.swipe),
          listener,
          new DefaultRefreshLoadingUi(context),vLayoutDelegate.getLoadMoreUi()
      );
    } else {

      // Loader with no pull gesture: showing or hiding the refresh view only toggles the list's
      // visibility, and autoRefresh and refreshComplete do nothing.
      refreshLoader = new RefreshLoader() {
        @Override
        protected void showHideRefreshView(boolean isShow) {
          recyclerView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }

        @Override
        protected void autoRefresh() {

        }

        @Override
        protected void refreshComplete() {

        }
      };
      // Unlike PtrLoader and SwipeLoader, this loader is set up by a separate init call, with an
      // inline listener that routes the same way as the listener field.
      refreshLoader.init(
          rootView.findViewById(R.id.fl_root),
          recyclerView,
          new RefreshLoaderListener() {
            @Override
            public void onLoading(boolean isLoadMore) {
              if (isLoadMore) {
                loadMoreItem();
              } else {
                loadItem();
              }
            }
          }, new DefaultRefreshLoadingUi(context),vLayoutDelegate.getLoadMoreUi()
      );
    }

  }

  /**
   * A load-more request asks for the next page, and any other request restarts from page 1.
   */
  RefreshLoaderListener listener = new RefreshLoaderListener() {
    @Override public void onLoading(boolean isLoadMore) {
      if (isLoadMore) {
        loadMoreItem();
      } else {
        loadItem();
      }
    }
  };

  public boolean isEmptyData() {
    return datas == null || datas.size() < 1;
  }

  public void showLoading() {
    refreshLoader.showLoading();
  }

  public void showRefresh() {
    refreshLoader.showRefresh();
  }

  /**
   * Builds the full adapter list for a first page in this order: the callback's early adapters,
   * one adapter for each ad group that createAdAdapter returns non-null, the callback's late
   * additions, and the item adapter last, so items show below every ad.
   */
  public void refreshAd(final ItemPageData data) {
    List<DelegateAdapter.Adapter> adapterLists = new ArrayList<>();

    if (callback != null) {
      callback.adBeforeCreateAdapter(adapterLists, data);
    }

    List<AdvertGroup> advertGroups = data.getAdvertGroups();
    if (advertGroups != null) {
      for (int i = 0; i < advertGroups.size(); i++) {
        DelegateAdapter.Adapter adapter =
            Jxg.createAdAdapter(context, advertGroups.get(i), null);
        if (adapter != null) {
          adapterLists.add(adapter);
        }
      }
    }

    if (callback != null) {
      callback.adAfterCreateAdapter(adapterLists, data);
    }

    adapterLists.add(itemAdapter);
    // Items are filled before setAdapters, so the item adapter already holds the new page when the
    // list is rebuilt.
    refreshItem(data);
    vLayoutDelegate.setAdapters(adapterLists);
  }




  /**
   * Page 1 replaces the adapter's items and any later page appends them.
   */
  void refreshItem(final ItemPageData data) {
    List<Item> itemList = data.getItems();
    if (pageIndex == 1) {
      itemAdapter.clearAndRefresh(itemList);
    } else {
      itemAdapter.addMoreAndRefresh(itemList);
    }
    // Tells the loader whether this page returned any items and whether the adapter is now empty;
    // the third argument is false here and true in onFailure.
    refreshLoader.refreshComplete(
        itemList != null && itemList.size() > 0,
        itemAdapter.isEmpty(),
        false
    );

    if (itemList == null || itemList.size() < 1) {
      if (callback != null) {
        callback.onSuccess();
      }
    } else if (callback != null) {
      callback.onSuccess();
    }

  }

  // Puts the first topic after the first half of the items and the second topic after the rest
  public static void refreshItemTopic(List<Item> datas, List<Item> items, List<Item> shows, int pageIndex, int showCount) {
    // For null or empty items isNormal is false, so datas is not cleared even on page 1 and only
    // the topics are appended.
    boolean isNormal = items != null && items.size() > 0;
    int middle = 0;
    if (isNormal) {
      if (pageIndex == 1) {
        datas.clear();
      }
      middle = items.size() / 2;
      // Example: 5 items give middle 2, so the order is items 0-1, topic 0, items 2-4, topic 1. A
      // single item gives middle 0, which becomes 1, so that item still comes before topic 0.
      if (middle == 0) {
        middle = items.size();
      }
      putItems(datas, items, 0, middle);
    }
    putItemTopic(datas, shows, 0);
    if (isNormal) {
      putItems(datas, items, middle, items.size());
    }
    putItemTopic(datas, shows, 1);
  }

  /**
   * Adds shows[position] only when that index exists, so a missing topic is skipped.
   */
  public static void putItemTopic(List<Item> datas, List<Item> shows, int position) {
    if (shows != null && shows.size() > position) {
      datas.add(shows.get(position));
    }
  }

  /**
   * Copies from start up to but not including size; the last parameter is an end index, not a
   * count.
   */
  public static void putItems(List<Item> datas, List<Item> items, int start, int size) {
    for (int i = start; i < size; i++) {
      datas.add(items.get(i));
    }
  }

  /**
   * Resets to page 1, so the result rebuilds the ads and replaces the items.
   */
  void loadItem() {
    pageIndex = 1;
    _httpLoadItem();
  }

  /**
   * Increments before the request is sent; onFailure undoes it for pages after the first.
   */
  void loadMoreItem() {
    pageIndex++;
    _httpLoadItem();
  }

  /**
   * A null search type is sent as an empty string and a null searchValue as "0"; sortType and
   * location are sent only when set, and pageSize stays 20.
   */
  void _httpLoadItem() {
    Map<String, String> params = Api.createParams();
    params.put("searchType",
        searchItemEnum == null ? "" : String.valueOf(searchItemEnum.getType())
    );
    params.put("searchValue", searchValue == null ? "0" : searchValue);
    if (searchItemSortTypeEnum != null) {
      params.put("sortType", String.valueOf(searchItemSortTypeEnum.getType()));
    }

    if (showLocationEnum != null) {
      params.put("location", String.valueOf(showLocationEnum.getType()));
    }
    params.put("pageIndex", String.valueOf(pageIndex));
    params.put("pageSize", String.valueOf(pageSize));

    // On success, page 1 rebuilds ads and items through refreshAd and later pages only append
    // through refreshItem, using pageIndex as read when the response arrives.
    Http.post(context, params, Api.searchItems(), new DefaultHttpCallback<ItemPageData>() {
      @Override protected void onSuccess(ItemPageData data) {
        if (pageIndex == 1) {
          refreshAd(data);
        } else {
          refreshItem(data);
        }
      }

      @Override protected void onFailure() {
        // A later page that failed is not counted as loaded.
        if (pageIndex > 1) pageIndex--;
        if (callback != null) {
          callback.onFail();
        }
        refreshLoader.refreshComplete(false, itemAdapter.getItemCount() < 1, true, msg);
      }
    });
  }

  /**
   * Rows store their position in the click_id tag, and a view without that tag is ignored. The
   * tag's text must parse as an int index into datas, and the view's context must be an Activity
   * for the cast.
   */
  View.OnClickListener clickListener = new View.OnClickListener() {
    @Override public void onClick(final View v) {
      Object obj = v.getTag(R.id.click_id);
      if (obj == null) {return;}
      int index = Integer.parseInt(obj.toString());
      Item item = datas.get(index);

      // Opens the item detail screen through the ad click handler, passing the item id and the
      // item-type page as the location.
      Jxg.clickAd(
          (Activity) v.getContext(),
          AdvertHandlerTypeEnum.SHOW_ACTIVITY_ITEM_DETAIL.getType(),
          Jxg.createHandlerParamById(item.getId(), ShowLocationEnum.ITEM_TYPE_PAGE)
      );
    }
  };

  /**
   * Same lookup as clickListener, used only for video rows (adapterType 2), and it opens the video
   * detail screen instead.
   */
  View.OnClickListener videoClickListener = new View.OnClickListener() {
    @Override public void onClick(final View v) {
      Object obj = v.getTag(R.id.click_id);
      if (obj == null) {return;}
      int index = Integer.parseInt(obj.toString());
      Item item = datas.get(index);

      Jxg.clickAd(
          (Activity) v.getContext(),
          AdvertHandlerTypeEnum.SHOW_ACTIVITY_ITEM_VIDEO_DETAIL.getType(),
          Jxg.createHandlerParamById(item.getId(), ShowLocationEnum.ITEM_TYPE_PAGE)
      );
    }
  };


}
