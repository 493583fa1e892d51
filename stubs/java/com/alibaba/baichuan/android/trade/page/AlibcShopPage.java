// Stand-in for the Baichuan shop page, which no registry here serves.
package com.alibaba.baichuan.android.trade.page;

public class AlibcShopPage {
    private String shopId;

    public AlibcShopPage(String shopId) {
        this.shopId = shopId;
    }
}
