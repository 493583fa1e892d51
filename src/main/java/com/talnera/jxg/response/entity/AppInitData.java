/*
 * Bundles values returned together: a version record, a User account, two boolean flags, advert
 * groups, a list of SeckillItem entries and two short string fields. Advert groups can be looked
 * up by location alone, or by location and style. The style lookup can also remove its match from
 * the stored list, so repeated calls consume matching groups one at a time.
 */
package com.talnera.jxg.response.entity;

import java.util.ArrayList;
import java.util.List;

public class AppInitData{

    private String pp;

    private String ul;

    private AppVersion ver;

    private User account;

    private boolean sc;

    private boolean coupon;

    private List<AdvertGroup> adg;

    private List<SeckillItem> secis;

    public String getPp() {
        return pp;
    }

    public void setPp(String pp) {
        this.pp = pp;
    }

    public String getUl() {
        return ul;
    }

    public void setUl(String ul) {
        this.ul = ul;
    }

    public AppVersion getVer() {
        return ver;
    }

    public void setVer(AppVersion ver) {
        this.ver = ver;
    }

    public User getAccount() {
        return account;
    }

    public void setAccount(User account) {
        this.account = account;
    }

    public boolean isSc() {
        return sc;
    }

    public void setSc(boolean sc) {
        this.sc = sc;
    }

    public boolean isCoupon() {
        return coupon;
    }

    public void setCoupon(boolean coupon) {
        this.coupon = coupon;
    }

    public List<AdvertGroup> getAdg() {
        return adg;
    }

    public void setAdg(List<AdvertGroup> adg) {
        this.adg = adg;
    }

    public List<SeckillItem> getSecis() {
        return secis;
    }

    public void setSecis(List<SeckillItem> secis) {
        this.secis = secis;
    }

    /**
     * Returns null when adg is null; otherwise it delegates, so remove=true shrinks adg itself.
     */
    public AdvertGroup getAdvertGroupByShowStyle(int showLocation, int showStyle, boolean remove) {
        if (adg == null) return null;
        return getAdvertGroupByShowStyle(adg, showLocation, showStyle, remove);
    }

    /**
     * Returns the first group matching both location and style. With remove=true the group is
     * taken out of the list first, so a second identical call gets the next match or null. The
     * list must be non-null, and it must be mutable when remove is set.
     */
    public static AdvertGroup getAdvertGroupByShowStyle(List<AdvertGroup> adgs, int showLocation, int showStyle, boolean remove) {
        for (int i = 0; i < adgs.size(); i++) {
            AdvertGroup adg = adgs.get(i);
            if (adg.getShowLocation() == showLocation && adg.getShowStyle() == showStyle) {
                if (remove) {
                    adgs.remove(i);
                }
                return adg;
            }
        }
        return null;
    }

    /**
     * Builds a new list in input order. It is null only when adg is null, and empty when nothing
     * matches.
     */
    public List<AdvertGroup> getAdvertGroups(int showLocation) {
        if (adg == null) return null;
        List<AdvertGroup> adgs = new ArrayList<>();
        for (int i = 0; i < adg.size(); i++) {
            AdvertGroup nadg = adg.get(i);
            if (nadg.getShowLocation() == showLocation) {
                adgs.add(nadg);
            }
        }
        return adgs;
    }
}
