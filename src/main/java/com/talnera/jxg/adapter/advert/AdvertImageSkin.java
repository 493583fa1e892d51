package com.talnera.jxg.adapter.advert;

/**
 * The image skin is the banner skin: both hold the image height (imgHeight).
 */
public class AdvertImageSkin extends BannerAdapterSkin {
}
