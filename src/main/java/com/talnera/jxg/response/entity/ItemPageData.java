/*
 * Response data for an item page: a list of Item together with the AdvertGroup lists shown
 * alongside it. Either list stays null until its setter runs.
 */
package com.talnera.jxg.response.entity;

import java.util.List;

public class ItemPageData {
    private List<Item> items;
    private List<AdvertGroup> advertGroups;

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    public List<AdvertGroup> getAdvertGroups() {
        return advertGroups;
    }

    public void setAdvertGroups(List<AdvertGroup> advertGroups) {
        this.advertGroups = advertGroups;
    }
}
