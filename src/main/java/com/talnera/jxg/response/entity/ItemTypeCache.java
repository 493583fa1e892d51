/*
 * Caches item-category pages in one static map that every caller shares, keyed 0 for the first
 * level and by a first-level id for second levels. loadFirstItemType answers from the map or posts
 * itemTypeId "0"; a non-empty reply fills both the first-level entry and the first category's
 * second-level entry. loadSecondItemType answers from the map or posts the given id and passes the
 * reply on. Both report through ItemTypeLoadCallback, with null data when the request fails or the
 * returned list is empty.
 */
package com.talnera.jxg.response.entity;

import android.content.Context;

import com.talnera.anfinal.http.DefaultHttpCallback;
import com.talnera.anfinal.http.Http;
import com.talnera.jxg.response.Api;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ItemTypeCache {
    //有一级数据，其itemTypePageDataMap的key是0，value里的itemTypes是1级分类列表，advertGroups是空的
    //有二级数据，其itemTypePageDataMap的key是1级分类id[不是0]，value里的itemTypes是2级列表，advertGroups而是二级分类的广告位图列表
    private static Map<Long, ItemTypePageData> itemTypePageDataMap = new HashMap<Long, ItemTypePageData>();

    public static void loadFirstItemType(Context context, final ItemTypeLoadCallback itemTypeLoadCallback) {
        ItemTypePageData itemTypePageData = itemTypePageDataMap.get(0L);

        if (itemTypePageData != null) {
            // A page served from memory has no server message, so msg is passed as null.
            itemTypeLoadCallback.onLoadCallback(itemTypePageData, null);
        } else {
            Map<String, String> params = Api.createParams();
            params.put("itemTypeId", "0");

            Http.post(context, params, Api.getItemTypes(), new DefaultHttpCallback<ItemTypePageData>() {
                @Override
                protected void onSuccess(ItemTypePageData itemTypePageData) {

                    List<ItemType> itemTypeList = itemTypePageData.getItemTypes();
                    // With a null or empty list nothing is cached, so the next call sends the
                    // request again.
                    if (itemTypeList != null && itemTypeList.size() >= 1) {
                        //fill this first level item types
                        ItemTypePageData firstItemTypePageData = new ItemTypePageData();
                        firstItemTypePageData.setItemTypes(itemTypeList);
                        itemTypePageDataMap.put(0L, firstItemTypePageData);

                        //fill this first level first item type's childs item types
                        ItemType firstItemType = itemTypeList.get(0);
                        ItemTypePageData secondFirstItemTypePageData = new ItemTypePageData();
                        secondFirstItemTypePageData.setItemTypes(firstItemType.getChilds());
                        secondFirstItemTypePageData.setAdvertGroups(itemTypePageData.getAdvertGroups());
                        // Pre-fills the first category's second level, so loadSecondItemType for that
                        // id is served from the map with no request.
                        itemTypePageDataMap.put(firstItemType.getId(), secondFirstItemTypePageData);

                        itemTypeLoadCallback.onLoadCallback(firstItemTypePageData, msg);
                    } else {
                        itemTypeLoadCallback.onLoadCallback(null, msg);
                    }
                }

                @Override
                protected void onFailure() {
                    itemTypeLoadCallback.onLoadCallback(null, msg);
                }
            });
        }
    }

    /**
     * Pages fetched here are passed on but not put in the map. Only entries pre-filled by
     * loadFirstItemType are served from memory.
     */
    public static void loadSecondItemType(Context context, final long itemTypeId, final ItemTypeLoadCallback itemTypeLoadCallback) {
        ItemTypePageData itemTypePageData = itemTypePageDataMap.get(itemTypeId);

        if (itemTypePageData != null) {
            itemTypeLoadCallback.onLoadCallback(itemTypePageData, null);
        } else {
            Map<String, String> params = Api.createParams();
            // String concatenation turns the id into the request value, e.g. 42L becomes "42".
            params.put("itemTypeId", "" + itemTypeId);

            Http.post(context, params, Api.getItemTypes(), new DefaultHttpCallback<ItemTypePageData>() {
                @Override
                protected void onSuccess(ItemTypePageData itemTypePageData) {

                    List<ItemType> itemTypeList = itemTypePageData.getItemTypes();
                    // The same non-empty rule as the first level applies: an empty or null list is
                    // reported as null data.
                    if (itemTypeList != null && itemTypeList.size() >= 1) {
                        itemTypeLoadCallback.onLoadCallback(itemTypePageData, msg);
                    } else {
                        itemTypeLoadCallback.onLoadCallback(null, msg);
                    }
                }

                @Override
                protected void onFailure() {
                    itemTypeLoadCallback.onLoadCallback(null, msg);
                }
            });
        }
    }

    /**
     * Receives either a page or null; on a memory hit msg is null, otherwise it is whatever the
     * HTTP callback holds.
     */
    public interface ItemTypeLoadCallback {
        void onLoadCallback(ItemTypePageData itemTypePageData, String msg);
    }
}
