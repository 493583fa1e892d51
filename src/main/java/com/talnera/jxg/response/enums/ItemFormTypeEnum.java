package com.talnera.jxg.response.enums;

import com.talnera.jxg.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品来源:0为淘宝,1为天猫,3为京东
 */
public enum ItemFormTypeEnum {
    TMALL(1, "天猫", R.color.tmall_color, R.drawable.border_label_tmall),
    TAOBAO(0, "淘宝", R.color.taobao_color, R.drawable.border_label_taobao),
    JD(3, "京东", R.color.jd_color, R.drawable.border_label_jd),
    ;
    /**
     * Filled in the static block, which runs after every constant is built, so the map holds all
     * three when get is first called.
     */
    private static Map<Integer, ItemFormTypeEnum> typeMap = new HashMap<>();

    static {
        ItemFormTypeEnum[] ItemFormTypes = ItemFormTypeEnum.values();
        for (ItemFormTypeEnum ItemFormType : ItemFormTypes) {
            typeMap.put(ItemFormType.getType(), ItemFormType);
        }
    }

    private int type;
    private String name;
    /**
     * Both fields hold Android resource ids from R, not colour values or drawables, so they must
     * be resolved through a Context.
     */
    private int color;
    private int bg;

    private ItemFormTypeEnum(int type, String name, int color, int bg) {
        this.type = type;
        this.name = name;
        this.color = color;
        this.bg = bg;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getColor() {
        return color;
    }

    public int getBg() {
        return bg;
    }

    /**
     * Returns null for a code with no constant, e.g. get(2).
     */
    public static ItemFormTypeEnum get(int type) {
        return typeMap.get(type);
    }
}
