// Stand-in for the Baichuan trade result, which no registry here serves.
package com.alibaba.baichuan.trade.biz.context;

public class AlibcTradeResult {
    public String resultType;
}
