// Stand-in for the Baichuan trade SDK's common settings, which no registry here serves.
package com.alibaba.baichuan.trade.common;

public class AlibcTradeCommon {
    private static String isvVersion;

    public static void setIsvVersion(String isvVersion) {
        AlibcTradeCommon.isvVersion = isvVersion;
    }
}
