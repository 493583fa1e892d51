/*
 * Bundles a page of Flow entries with advert groups and a list of ItemType entries; the lists are
 * stored and returned by reference.
 */
package com.talnera.jxg.response.entity;

import com.talnera.jxg.response.enums.ShowLocationEnum;

import java.util.List;

public class FlowPageData {
    private List<Flow> datas;
    private List<AdvertGroup> advertGroups;

    private List<ItemType> articleTypes;


    public List<Flow> getDatas() {
        return datas;
    }

    public void setDatas(List<Flow> datas) {
        this.datas = datas;
    }

    public List<AdvertGroup> getAdvertGroups() {
        return advertGroups;
    }

    public void setAdvertGroups(List<AdvertGroup> advertGroups) {
        this.advertGroups =advertGroups;
    }

    /**
     * Returns the first group whose location equals ShowLocationEnum.FLOW_PAGE. It returns null
     * for a null list or when no group matches, the same result as AdvertGroup.getAdvertGroup with
     * FLOW_PAGE.
     */
    public AdvertGroup getPageSkin(){
        if(advertGroups!=null){
            for (int i = 0; i < advertGroups.size(); i++) {
                AdvertGroup adg=advertGroups.get(i);
                if(adg.getShowLocation()== ShowLocationEnum.FLOW_PAGE.getType()){
                    return adg;
                }
            }
        }
        return null;
    }

    public List<ItemType> getArticleTypes() {
        return articleTypes;
    }

    public void setArticleTypes(List<ItemType> articleTypes) {
        this.articleTypes = articleTypes;
    }
}
