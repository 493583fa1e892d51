/*
 * Pairs each SMS purpose with an integer code and a label, and resolves codes back to constants
 * through a static map built once when the class loads.
 */
package com.talnera.jxg.response.enums;

import java.util.HashMap;
import java.util.Map;

public enum SmsTypeEnum {
    LOGIN(1, "登录"),
    UPDATE_INFO(2, "修改信息相关"),
    PAY(3, "支付相关");

    /**
     * Declared before the static block so the map already exists when the block fills it; keys are
     * the type codes, which are all distinct.
     */
    private static Map<Integer, SmsTypeEnum> enums = new HashMap();

    static {
        SmsTypeEnum[] stes = values();
        for (SmsTypeEnum ste : stes) {
            enums.put(ste.getType(), ste);
        }
    }

    private final int type;
    private final String name;


    SmsTypeEnum(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns null for a code with no constant; for example, get(3) gives PAY and get(4) gives
     * null.
     */
    public static SmsTypeEnum get(int type) {
        return enums.get(type);
    }
}
