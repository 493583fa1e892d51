/*
 * Models a group of adverts placed by an integer location and style. It carries a title, an image,
 * a location parameter string, a handler type with its parameter string, and the list of Advert
 * entries. The static lookups scan a list of groups in order and compare showLocation with
 * ShowLocationEnum.getType(). One lookup also needs an equal parameter string, and another
 * collects every match. The style string feeds two lazy readers: one parses raw JSON, the other
 * maps it through JsonUtils.fromJson onto an AdapterHelperSkin.
 */
package com.talnera.jxg.response.entity;

import com.talnera.anfinal.refresh.vlayout.AdapterHelperSkin;
import com.talnera.anfinal.utils.JsonUtils;
import com.talnera.anfinal.utils.StringUtils;
import com.talnera.jxg.response.enums.ShowLocationEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Both the JSON objects and the skin are derived lazily from the string params and cached on this
 * instance. The caches are transient: a serialized group carries only the strings and derives them
 * again.
 */
public class AdvertGroup implements Serializable {
    private String title;
    private int showLocation;
    private int showStyle;
    /**
     * This is the one source for both getShowStyleParamJson and getAdapterHelperSkin. The setter
     * clears neither cache, so set it before the first read.
     */
    private String showStyleParams;
            private transient JSONObject showStyleParamJson;
    private String imgUrl;

    /**
     * Matched by exact equals in the three-argument getAdvertGroup; a null value here never
     * matches.
     */
    private String showLocationParams;

    private int handlerType;
    private String handlerParams;
    private transient JSONObject handlerParamsJson;

    /**
     * The getter returns this same list object, so a caller that edits it changes the group.
     */
    private List<Advert> adverts;

    private transient AdapterHelperSkin adapterHelperSkin;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getShowStyle() {
        return showStyle;
    }

    public void setShowStyle(int showStyle) {
        this.showStyle = showStyle;
    }

    public String getShowStyleParams() {
        return showStyleParams;
    }

    public void setShowStyleParams(String showStyleParams) {
        this.showStyleParams = showStyleParams;
    }

    public int getShowLocation() {
        return showLocation;
    }

    public void setShowLocation(int showLocation) {
        this.showLocation = showLocation;
    }

    public String getShowLocationParams() {
        return showLocationParams;
    }

    public void setShowLocationParams(String showLocationParams) {
        this.showLocationParams = showLocationParams;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<Advert> getAdverts() {
        return adverts;
    }

    public void setAdverts(List<Advert> adverts) {
        this.adverts = adverts;
    }

    public int getHandlerType() {
        return handlerType;
    }

    public void setHandlerType(int handlerType) {
        this.handlerType = handlerType;
    }

    /**
     * There is no empty check: a null or unparseable handlerParams is swallowed, returns null, and
     * is parsed again on every call.
     */
    public JSONObject getHandlerParamsJson() {
        if(handlerParamsJson==null){
            try {
                handlerParamsJson=new JSONObject(handlerParams);
            }catch (Exception ignored){

            }

        }
        return handlerParamsJson;
    }

    public String getHandlerParams() {
        return handlerParams;
    }

    public void setHandlerParams(String handlerParams) {
        this.handlerParams = handlerParams;
    }

    /**
     * An empty string is skipped without trying. A failed parse also returns null and is tried
     * again on the next call.
     */
    public JSONObject getShowStyleParamJson() {
        if(showStyleParamJson==null&&!StringUtils.isEmpty(showStyleParams)){
            try {
                showStyleParamJson=new JSONObject(showStyleParams);
            }catch (Exception ignore){

            }
        }
        return showStyleParamJson;
    }
    /**
     * Reads the same source as the JSON cache but maps it onto AdapterHelperSkin. An empty or
     * unmappable string yields null.
     */
    public AdapterHelperSkin getAdapterHelperSkin(){
        if(adapterHelperSkin==null){
            if(!StringUtils.isEmpty(showStyleParams)){
                try {
                    adapterHelperSkin=JsonUtils.fromJson(showStyleParams,AdapterHelperSkin.class);
                }catch (Exception ignored){

                }
            }


        }
        return adapterHelperSkin;
    }

    /**
     * Replaces only the JSON cache; showStyleParams and the skin cache keep their values, so the
     * two readers can disagree.
     */
    public void setShowStyleParamJson(JSONObject showStyleParamJson) {
        this.showStyleParamJson = showStyleParamJson;
    }

    /**
     * Returns the first group whose location matches, or null for a null list or no match. A null
     * showLocation throws once the list is non-empty.
     */
    public static AdvertGroup getAdvertGroup(List<AdvertGroup> AdvertGroups, ShowLocationEnum showLocation) {

        if (AdvertGroups != null) {
            for (int i = 0; i < AdvertGroups.size(); i++) {
                AdvertGroup  advertGroup = AdvertGroups.get(i);
                if (advertGroup.getShowLocation() == showLocation.getType()) {
                    return advertGroup;
                }
            }
        }
        return null;
    }

    /**
     * Both the location and the parameter string must match. showLocationParams.equals runs after
     * the location check, so a null argument throws only when a group at the same location is
     * reached.
     */
    public static AdvertGroup getAdvertGroup(List<AdvertGroup> AdvertGroups, ShowLocationEnum ShowLocation,String showLocationParams) {

        if (AdvertGroups != null) {
            for (int i = 0; i < AdvertGroups.size(); i++) {
                AdvertGroup  advertGroup = AdvertGroups.get(i);
                if (advertGroup.getShowLocation() == ShowLocation.getType()&&showLocationParams.equals(advertGroup.getShowLocationParams())) {
                    return advertGroup;
                }
            }
        }
        return null;
    }

    /**
     * Returns null only for a null list. No match gives an empty list, and matches keep the input
     * order.
     */
    public static List<AdvertGroup> getAdvertGroups(List<AdvertGroup> AdvertGroups, ShowLocationEnum ShowLocation) {

        if (AdvertGroups != null) {
            List<AdvertGroup> cache=new ArrayList<>();
            for (int i = 0; i < AdvertGroups.size(); i++) {
                AdvertGroup  advertGroup = AdvertGroups.get(i);
                if (advertGroup.getShowLocation() == ShowLocation.getType()) {
                    cache.add(advertGroup);
                }
            }
            return cache;
        }
        return null;
    }



}
