// Stand-in for the Baichuan affiliate (taoke) parameters, which no registry here serves.
package com.alibaba.baichuan.trade.biz.core.taoke;

import java.util.HashMap;
import java.util.Map;

public class AlibcTaokeParams {
    public Map<String, String> extraParams = new HashMap<>();

    private String pid;

    /**
     * The app passes three empty strings; nothing here reads them.
     */
    public AlibcTaokeParams(String first, String second, String third) {
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
