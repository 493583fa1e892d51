/*
 * Builds and drives a two-pane category page: a list of first-level types on the left and, on the
 * right, a RecyclerView with a title row and a three-column grid of the selected type's children.
 * init must run first, because it wires the views, the adapters and a PtrLoader. loadFirstItemType
 * then fetches the first level through ItemTypeCache, fills the left list and starts the loader,
 * whose refresh listener requests the second level. nowItemType holds the selected type and is
 * shared by the click handler, the loaders and the reply callbacks. Second-level replies go to
 * per-id NotifyItemTypeLoad callbacks, which drop replies for a type that is no longer selected
 * and otherwise rebuild the right pane; tapping a child opens ItemActivity.
 */
package com.talnera.jxg.ui.search;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.LayoutViewFactory;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.talnera.anfinal.glide.GlideUtils;
import com.talnera.anfinal.refresh.DefaultRefreshLoadingUi;
import com.talnera.anfinal.refresh.PtrLoader;
import com.talnera.anfinal.refresh.RefreshLoaderListener;
import com.talnera.anfinal.refresh.RefreshLoaderUiTypeEnum;
import com.talnera.anfinal.refresh.adapter.ViewHolder;
import com.talnera.anfinal.refresh.list.MultipViewListAdapter;
import com.talnera.anfinal.utils.Utils;
import com.talnera.jxg.R;
import com.talnera.jxg.response.entity.ItemType;
import com.talnera.jxg.response.entity.ItemTypeCache;
import com.talnera.jxg.response.entity.ItemTypePageData;
import com.talnera.jxg.response.enums.SearchItemEnum;
import com.talnera.jxg.ui.item.ItemActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ItemTypePage的视图
 */
public class ItemTypePageWidget {
    //ui
    DefaultRefreshLoadingUi loadingUi;

    /**
     * Row clicks go to changeItemTypeFirst, which moves the selection and reloads the right pane.
     */
    ListView itemtype_list;//左侧分类视图
    /**
     * The left adapter wraps this same list, so rows appended here show up once
     * notifyDataSetChanged is called.
     */
    List<ItemType> leftDatas;//左侧分类数据
    MultipViewListAdapter<ItemType> leftItemTypeAdapter;

    View ll_root;

    RecyclerView itemtype_recycler;//右侧分类视图
    /**
     * Only a refresh, not a load-more, from this loader sends a second-level request, so the right
     * pane is never paged.
     */
    PtrLoader ptrLoader;//下拉刷新框
    /**
     * Holds the title and grid adapters in the order set by each second-level reply.
     */
    DelegateAdapter delegateAdapter;

    Context context;
    /**
     * The selected first-level type, set by loadFirstItemType and changeItemTypeFirst;
     * loadSecondItemType and the reply callbacks dereference it, so it must be set before the
     * first second-level request.
     */
    ItemType nowItemType;//当前选中的一级标签
    List<ItemType> rightDatas;//右侧分类数据

    /**
     * Both adapters are created once in init and reused for every first-level type; each reply
     * only swaps their data.
     */
    RightItemTypeTitleAdapter titleAdapter = null;
    RightItemTypeGridAdapter gridAdapter = null;

    /**
     * Cleared and refilled on every current reply, then handed to delegateAdapter.setAdapters when
     * there are children.
     */
    List<DelegateAdapter.Adapter> adapters = new ArrayList<DelegateAdapter.Adapter>();

    //各一级分类的二级分类加载回调
    Map<Long, NotifyItemTypeLoad> typeLoadMap = new HashMap<Long, NotifyItemTypeLoad>();


    //----------------------------------------------------------------------------
    //1、初始化视图
    //----------------------------------------------------------------------------
    public View init(Context context) {
        // Inflates without a parent, so the caller must attach the returned view itself.
        View view = View.inflate(context, R.layout.widget_item_type_page, null);
        init(context, view);
        return view;
    }

    /**
     * Must be called before loadFirstItemType; context is kept for inflating rows and starting
     * ItemActivity.
     */
    public void init(Context context, View view) {
        this.context = context;
        ll_root = view.findViewById(R.id.ll_root);
        // This overlay covers fl_root and shows the load, error and hidden states of the
        // first-level fetch only; the PtrLoader gets its own instance.
        loadingUi = new DefaultRefreshLoadingUi(context);
        FrameLayout fl_root = view.findViewById(R.id.fl_root);
        loadingUi.addTo(fl_root);
        // Kept hidden until first-level types load successfully; the success branch of
        // loadFirstItemType shows it again.
        ll_root.setVisibility(View.GONE);
        // Tapping the overlay retries the first-level load.
        loadingUi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFirstItemType();//重新加载
            }
        });
        //左侧加载
        leftDatas = new ArrayList<>();
        leftItemTypeAdapter = new MultipViewListAdapter<ItemType>(context, leftDatas);
        // A single item view type is registered, so every left row is drawn by LeftItemTypeView.
        leftItemTypeAdapter.addAdapterItemView(new LeftItemTypeView());
        //左侧 分类列表
        itemtype_list = view.findViewById(R.id.left_layout);
        itemtype_list.setAdapter(leftItemTypeAdapter);
        itemtype_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ItemType itemType = leftItemTypeAdapter.getItem(position);
                changeItemTypeFirst(itemType);//修改一级分类
            }
        });
        //右侧
        rightDatas = new ArrayList<>();
        itemtype_recycler = view.findViewById(R.id.l_recycler_view);
        // VirtualLayoutManager lets the single-row title adapter and the three-column grid adapter
        // share one RecyclerView.
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(context);
        itemtype_recycler.setLayoutManager(virtualLayoutManager);
        // Background views drawn behind layout helpers are plain ImageViews; the grid helper's
        // bind listener paints the rounded white background on them.
        virtualLayoutManager.setLayoutViewFactory(new LayoutViewFactory() {
            @NonNull
            @Override
            public View generateLayoutView(@NonNull Context context) {
                return new ImageView(context);
            }
        });
        titleAdapter = new RightItemTypeTitleAdapter();
        gridAdapter = new RightItemTypeGridAdapter();
        // With false as the second argument, vlayout gives each sub-adapter its own view-type
        // range, so title and grid holders are not recycled into each other even though both use
        // view type 0.
        delegateAdapter = new DelegateAdapter(virtualLayoutManager, false);
        itemtype_recycler.setAdapter(delegateAdapter);
        ptrLoader = new PtrLoader(view.findViewById(R.id.ptr_root), view.findViewById(R.id.l_ptr), new RefreshLoaderListener() {
            @Override
            public void onLoading(boolean isLoadMore) {
                if (!isLoadMore) {
                    loadSecondItemType();//加载二级分类
                }
            }
        }, new DefaultRefreshLoadingUi(context), null);
    }

    //--------------------------------------------------------------------------
    //2、获取数据
    //--------------------------------------------------------------------------

    public void loadFirstItemType() {
        // Shows the loading state before the async fetch; the callback replaces it with the error
        // or hidden state.
        loadingUi.showUi(RefreshLoaderUiTypeEnum.LOAD, null, 0);
        ItemTypeCache.loadFirstItemType(context, new ItemTypeCache.ItemTypeLoadCallback() {
            @Override
            public void onLoadCallback(ItemTypePageData itemTypePageData, String errMsg) {
                // A failed or empty load comes as a null page.
                List<ItemType> types = itemTypePageData == null ? null : itemTypePageData.getItemTypes();
                if (types == null) {
                    // Re-binds the retry tap so the error state offers the same reload as the
                    // initial overlay.
                    loadingUi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadFirstItemType();
                        }
                    });
                    loadingUi.showUi(RefreshLoaderUiTypeEnum.ERROR, errMsg, 0);
                } else {
                    loadingUi.showUi(RefreshLoaderUiTypeEnum.HIDE, null, 0);
                    ll_root.setVisibility(View.VISIBLE);
                    // Appends rather than replaces the left data.
                    leftDatas.addAll(types);
                    //设置一级分类
                    if (nowItemType != null) {
                        for (int i = 0; i < types.size(); i++) {
                            ItemType type = types.get(i);
                            if (type.getId() == nowItemType.getId()) {
                                type.setTypesSelect(true);
                            } else {
                                type.setTypesSelect(false);
                            }
                        }
                    } else {
                        // On the first load the first entry becomes the selection and every other
                        // entry is unflagged.
                        nowItemType = types.get(0);
                        nowItemType.setTypesSelect(true);
                        for (int i = 1; i < types.size(); i++) {
                            ItemType type = types.get(i);
                            type.setTypesSelect(false);
                        }
                    }
                    leftItemTypeAdapter.notifyDataSetChanged();
                    //加载当前一级分类下的数据
                    ptrLoader.showLoading();
                }
            }
        });
    }

    /**
     * Returns one callback per first-level id, created on the first call and reused afterwards, so
     * each reply knows which type it was sent for. Example: the first call for id 5 stores a new
     * callback, and later calls for 5 return that same object.
     */
    NotifyItemTypeLoad getNotifyItemTypeLoad(long firId) {
        NotifyItemTypeLoad notifyItemTypeLoad;
        notifyItemTypeLoad = this.typeLoadMap.get(firId);
        if (notifyItemTypeLoad != null) {
            return notifyItemTypeLoad;
        }
        notifyItemTypeLoad = new NotifyItemTypeLoad(firId);
        typeLoadMap.put(firId, notifyItemTypeLoad);
        return notifyItemTypeLoad;
    }

    /**
     * Requests the children of the current selection; the reply goes to that id's cached callback.
     */
    void loadSecondItemType() {
        ItemTypeCache.loadSecondItemType(context, nowItemType.getId(), getNotifyItemTypeLoad(nowItemType.getId()));
    }

    /**
     * Clears the old flag, flags the tapped type, redraws the list and starts the loader. Tapping
     * the row that is already selected still reloads its children.
     */
    void changeItemTypeFirst(ItemType itemType) {
        if (nowItemType != null) {
            nowItemType.setTypesSelect(false);
        }
        nowItemType = itemType;
        nowItemType.setTypesSelect(true);
        leftItemTypeAdapter.notifyDataSetChanged();
        ptrLoader.showLoading();
    }

    /**
     * 通知二级分类加载完成
     */
    private class NotifyItemTypeLoad implements ItemTypeCache.ItemTypeLoadCallback {
        /**
         * Fixed at creation and compared with nowItemType when a reply arrives.
         */
        private long firstId;

        public NotifyItemTypeLoad(long firstId) {
            this.firstId = firstId;
        }

        @Override
        public void onLoadCallback(ItemTypePageData itemTypePageData, String errMsg) {
            // Example: the request for id 5 is in flight and the user taps id 7. When the reply
            // for 5 arrives, it is ignored, and 7, which the busy loader did not send, loads now.
            if (firstId != nowItemType.getId()) {//如果不是当前选择的一级分类,就中断执行
                // Sends a fresh request for whatever is selected now; its reply goes to that
                // type's own callback.
                loadSecondItemType();
                return;
            }
            // Emptied before both branches, so earlier title and grid entries are never kept in
            // this list.
            adapters.clear();
            // A failed or empty load comes as a null page, shown as an empty one.
            if (itemTypePageData == null) itemTypePageData = new ItemTypePageData();
            itemTypePageData.getAdvertGroups();//广告信息
            List<ItemType> childs = itemTypePageData.getItemTypes();
            if (childs != null && childs.size() > 0) {
                // A temporary ItemType that only carries the title text. Example: a selected type
                // whose label name is "Food" gives "Food 热门子分类".
                ItemType title = new ItemType();
                title.setName(nowItemType.getLabelName() + " 热门子分类");
                titleAdapter.setItemType(title);
                adapters.add(titleAdapter);
                gridAdapter.setItemType(childs);
                adapters.add(gridAdapter);
                // The same two adapter instances are set again on each reply, with title before
                // grid.
                delegateAdapter.setAdapters(adapters);
                titleAdapter.notifyDataSetChanged();
                gridAdapter.notifyDataSetChanged();
                ptrLoader.refreshComplete(false, false, false);//刷新完成
            } else {
                delegateAdapter.notifyDataSetChanged();
                // With no children, the adapters are not rebuilt and the refresh ends with the
                // "没有更多分类" message.
                ptrLoader.refreshComplete(false, true, false, "没有更多分类", 0);//刷新完成
            }
        }
    }


    //---------------------------------------------------------------------------------------------------------------
    //Adapter
    //---------------------------------------------------------------------------------------------------------------
    /**
     * 右侧二级分类标题
     */
    class RightItemTypeTitleAdapter extends DelegateAdapter.Adapter<ItemTypeViewHolder> {

        /**
         * Lays out the single title row across the full width.
         */
        SingleLayoutHelper helper = new SingleLayoutHelper();

        /**
         * Replaced on every reply that has children; it must be set before the first bind.
         */
        ItemType itemType;

        public void setItemType(ItemType itemType) {
            this.itemType = itemType;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return helper;
        }

        public RightItemTypeTitleAdapter() {

        }

        @NonNull
        @Override
        public ItemTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.widget_item_type_right_title, parent, false);
            return new ItemTypeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemTypeViewHolder holder, int position) {
            TextView textView = holder.itemView.findViewById(R.id.tv_title);
            textView.setText(itemType.getName());
        }

        @Override
        public int getItemCount() {
            // The title block is always exactly one row.
            return 1;
        }
    }

    /**
     * Shared by both adapters; child views are looked up at bind time rather than cached.
     */
    class ItemTypeViewHolder extends RecyclerView.ViewHolder {
        public ItemTypeViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 二级分类
     */
    class RightItemTypeGridAdapter extends DelegateAdapter.Adapter<ItemTypeViewHolder> implements View.OnClickListener {

        /**
         * Three columns; with auto-expand off, cells in a short last row keep their column width
         * instead of stretching.
         */
        GridLayoutHelper helper = new GridLayoutHelper(3);

        List<ItemType> childs;

        public RightItemTypeGridAdapter() {
            helper.setAutoExpand(false);
            // Margins of Utils.dp2px_10 on the left, right and bottom, and none on top.
            helper.setMargin(Utils.dp2px_10, 0, Utils.dp2px_10, Utils.dp2px_10);
            // Paints the rounded white background on the layout view behind the grid block.
            helper.setLayoutViewBindListener((layoutView, layoutHelper) -> layoutView.setBackgroundResource(R.drawable.bg_white_round_10));
        }

        /**
         * Only swaps the reference; the caller must notify the adapter afterwards.
         */
        public void setItemType(List<ItemType> childs) {
            this.childs = childs;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return helper;
        }

        @NonNull
        @Override
        public ItemTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.widget_item_type_right, parent, false);
            // One listener, the adapter itself, serves every cell, so the position has to come
            // from a view tag.
            view.setOnClickListener(this);
            return new ItemTypeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemTypeViewHolder holder, int position) {
            ItemType itemType = childs.get(position);
            TextView textView = holder.itemView.findViewById(R.id.tv_title);
            // The position is stored on each bind, so a recycled cell always points into the
            // current childs list.
            textView.setTag(R.id.click_item_id, position);
            textView.setText(itemType.getName());
            ImageView imageView = holder.itemView.findViewById(R.id.iv_icon);
            GlideUtils.load(holder.itemView.getContext(), imageView, itemType.getImgUrl(), 0, 0);
        }

        @Override
        public int getItemCount() {
            // Counts the list last passed to setItemType.
            return childs.size();
        }

        @Override
        public void onClick(View v) {
            // v is the cell root, and the position tag sits on its title view.
            View view = v.findViewById(R.id.tv_title);
            Object tag = view.getTag(R.id.click_item_id);
            if (tag != null) {
                int position = (int) tag;
                ItemType itemType = childs.get(position);
                Intent intent = new Intent(context, ItemActivity.class);
                // Builds handlerParams by concatenation, with unquoted keys. Example: a child
                // named "Tea" with id 12 gives {title:"Tea", searchType:"…",searchValue:"12"},
                // where the search type comes from SearchItemEnum.APP_SEARCH_BY_ITEMTYPE.
                intent.putExtra("handlerParams",
                        "{title:\"" + itemType.getName() + "\", searchType:\"" + SearchItemEnum.APP_SEARCH_BY_ITEMTYPE.getType()
                                + "\",searchValue:\"" + itemType.getId() + "\"}");
                context.startActivity(intent);
            }
        }
    }

    //---------------------------------------------------------------------------------------------------------------
    //View
    //---------------------------------------------------------------------------------------------------------------

    class LeftItemTypeView extends com.talnera.anfinal.refresh.adapter.AdapterView<ItemType> {

        /**
         * Every row uses this view, since it is the only one registered.
         */
        @Override
        public boolean isThisView(ItemType o, int position) {
            return true;
        }

        @Override
        public void convert(ViewHolder holder, ItemType data, int position) {
            // A selected row shows the ll_select marker, main-colour text and the f0 background.
            // Other rows hide the marker and use font_3 text on white.
            if (data.isTypesSelect()) {
                holder.setViewShow(R.id.ll_select);
                holder.setTextColor(R.id.tv_title, R.color.af_main_color);
                holder.setBackgroundColor(R.id.rl_root, R.color.af_bg_f0);
            } else {
                holder.setViewInVisible(R.id.ll_select);
                holder.setTextColor(R.id.tv_title, R.color.af_font_3);
                holder.setBackgroundColor(R.id.rl_root, R.color.af_white);
            }
            holder.setText(R.id.tv_title, data.getName());
        }

        @Override
        public int getItemViewLayoutId() {
            return R.layout.widget_item_type_left;
        }
    }


}
