/*
 * Pairs each fragment kind with an int code and a label; codes run 0 to 4, then 9 and 10, and
 * there is no reverse lookup.
 */
package com.talnera.jxg.response.enums;

public enum FragmentTypeEnum {
    HOME_PAGE(0, "首页"),
    SEARCH_PAGE(1, "搜券页 "),
    RANKING_PAGE(2, "排行页 "),
    WX_PAGE(3, "发圈页 "),
    ME_PAGE(4, "我的页 "),
    ITEMTYPE_PAGE(9, "分类页"),
    WEB_PAGE(10, "Web页 ");

    private int type;
    private String name;

    private FragmentTypeEnum(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
