// Stand-in for the Baichuan fallback mode, which no registry here serves.
package com.alibaba.baichuan.trade.biz.applink.adapter;

public enum AlibcFailModeType {
    AlibcNativeFailModeJumpH5
}
