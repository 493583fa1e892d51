package com.talnera.jxg.response;

/**
 * 点击关键字
 */
public class ClickKey {
    /**
     * 主页-每日必淘
     */
    public static final String homeDay = "homeDay";

    /**
     * 主页-限时秒杀
     */
    public static final String homeSeckill = "homeSeckill";

    /**
     * 主页-斗逸
     */
    public static final String homeDouyi = "homeDouyi";

    /**
     * 主页-品牌
     */
    public static final String homeBrand = "homeBrand";

    /**
     * 主页-市场
     */
    public static final String homeMarket = "homeMarket";

    /**
     * 商详界面-卖点
     */
    public static final String itemDetail_a = "itemDetail_a";
    /**
     * 商详界面-详情
     */
    public static final String itemDetail_b = "itemDetail_b";


    /**
     * 排行
     */
    public static final String ranking = "ranking";
}
