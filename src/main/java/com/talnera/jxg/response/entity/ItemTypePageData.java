/*
 * Response data for a category page: the top-level ItemType list, where each entry may have
 * children, plus the AdvertGroup lists. Both stay null until set.
 */
package com.talnera.jxg.response.entity;

import java.util.List;

public class ItemTypePageData {
    private List<ItemType> itemTypes;
    private List<AdvertGroup> advertGroups;

    public List<ItemType> getItemTypes() {
        return itemTypes;
    }

    public void setItemTypes(List<ItemType> itemTypes) {
        this.itemTypes = itemTypes;
    }

    public List<AdvertGroup> getAdvertGroups() {
        return advertGroups;
    }

    public void setAdvertGroups(List<AdvertGroup> advertGroups) {
        this.advertGroups = advertGroups;
    }
}
