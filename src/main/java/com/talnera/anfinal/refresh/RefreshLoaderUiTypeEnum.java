package com.talnera.anfinal.refresh;

/**
 * RefreshLoaderUi 显示的类型
 */
public enum RefreshLoaderUiTypeEnum {
    DEFAULT,// 可以加载更多
    LOAD,// 加载中
    ERROR,// 网络异常
    EMPTY,// 无数据
    OVER,// 无更多数据
    HIDE// 隐藏
}
