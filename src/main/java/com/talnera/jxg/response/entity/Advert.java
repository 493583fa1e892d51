/*
 * Describes one advert: image, title, an integer handler type, and two string parameter blobs that
 * are parsed into JSONObject on first use and cached. The static create turns an advert into a
 * TabBtnData. When the advert's own style object parses, create passes that object in place of the
 * caller's layout object.
 */
package com.talnera.jxg.response.entity;

import com.talnera.anfinal.utils.JsonUtils;
import com.talnera.anfinal.widget.tabb.TabBtnData;
import com.talnera.jxg.util.Jxg;

import org.json.JSONObject;

import java.io.Serializable;

public class Advert implements Serializable {

    private String handlerTypeParams;
    private String showStyleParams;
    private String imgUrl;
    /**
     * JSONObject is not Serializable, so these caches are transient and are rebuilt from the
     * strings after deserialization.
     */
    private transient JSONObject showStyleParamsJson;
    private String title;
    private int handlerType;
    private transient JSONObject handlerTypeParamsJson;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getHandlerType() {
        return handlerType;
    }

    public void setHandlerType(int handlerType) {
        this.handlerType = handlerType;
    }

    /**
     * A null or malformed string leaves the cache null, so null is returned and parsing is tried
     * again on the next call.
     */
    public JSONObject getHandlerParamsJson() {
        if(handlerTypeParamsJson==null){
            try {
                handlerTypeParamsJson=new JSONObject(handlerTypeParams);
            }catch (Exception ignored){
            }
        }
        return handlerTypeParamsJson;
    }

    public String getHandlerTypeParams() {
        return handlerTypeParams;
    }

    public void setHandlerTypeParams(String handlerTypeParams) {
        this.handlerTypeParams = handlerTypeParams;
    }

    public String getShowStyleParams() {
        return showStyleParams;
    }

    public void setShowStyleParams(String showStyleParams) {
        this.showStyleParams = showStyleParams;
    }

    public JSONObject getShowStyleParamsJson() {
        if(showStyleParamsJson==null){
            try {
                showStyleParamsJson=new JSONObject(showStyleParams);
            }catch (Exception ignored){
            }
        }
        return showStyleParamsJson;
    }

    /**
     * Setting this skips parsing: the getter returns the injected object until it is replaced.
     */
    public void setShowStyleParamsJson(JSONObject showStyleParamsJson) {
        this.showStyleParamsJson = showStyleParamsJson;
    }

    /**
     * The style object is used only when it parses; otherwise the caller's layoutParams goes
     * through unchanged.
     */
    public static TabBtnData create(Advert adt, JSONObject layoutParams) {
        JSONObject styleParams = adt.getShowStyleParamsJson();
        if (styleParams != null) {
            JsonUtils.copy(styleParams, layoutParams);
            layoutParams = styleParams;
        }
        return TabBtnData.create(adt.getImgUrl(), adt.getTitle(), layoutParams, Jxg.serverResChangeClientRes);
    }
}
