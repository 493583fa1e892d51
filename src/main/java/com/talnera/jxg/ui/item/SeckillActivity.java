/*
 * Declares a class with no members, whose only superclass is Object.
 */
package com.talnera.jxg.ui.item;

public class SeckillActivity {
}
