/*
 * Pairs a list of Brand entries with a list of AdvertGroup entries. Both lists are stored and
 * returned by reference without copying, and either may be null.
 */
package com.talnera.jxg.response.entity;

import java.util.List;

public class BrandPageData {
    private List<Brand> datas;

    private List<AdvertGroup> advertGroups;

    public List<AdvertGroup> getAdvertGroups() {
        return advertGroups;
    }

    public void setAdvertGroups(List<AdvertGroup> advertGroups) {
        this.advertGroups = advertGroups;
    }

    public List<Brand> getDatas() {
        return datas;
    }

    public void setDatas(List<Brand> datas) {
        this.datas = datas;
    }
}
