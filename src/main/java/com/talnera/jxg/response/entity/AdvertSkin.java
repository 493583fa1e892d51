/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.talnera.jxg.response.entity;

public class AdvertSkin {
}
