// Stand-in for the Baichuan item detail page, which no registry here serves.
package com.alibaba.baichuan.android.trade.page;

public class AlibcDetailPage {
    private String itemId;

    public AlibcDetailPage(String itemId) {
        this.itemId = itemId;
    }

    public String getItemId() {
        return itemId;
    }
}
