/*
 * Declares an enum with no constants; the lone semicolon ends an empty constant list.
 */
package com.talnera.jxg.response.enums;

public enum ItemAdapterStyleEnum {
    ;
}
