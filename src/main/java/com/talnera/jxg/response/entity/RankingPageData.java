/*
 * Response data for a ranking page: a single AdvertGroup, unlike the list pages, and the Item
 * list. Both stay null until set.
 */
package com.talnera.jxg.response.entity;

import java.util.List;

public class RankingPageData {
    private AdvertGroup advertGroup;
    private List<Item> items;

    public AdvertGroup getAdvertGroup() {
        return advertGroup;
    }

    public void setAdvertGroup(AdvertGroup advertGroup) {
        this.advertGroup = advertGroup;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }
}
