// Stand-in for the Baichuan page open type, which no registry here serves.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Auto
}
