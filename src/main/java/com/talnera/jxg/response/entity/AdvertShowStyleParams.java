package com.talnera.jxg.response.entity;

//广告扩展
public class AdvertShowStyleParams {
}
