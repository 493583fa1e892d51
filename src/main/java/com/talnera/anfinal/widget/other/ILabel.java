/*
 * Gives an id and a display name for an entity shown as a label.
 */
package com.talnera.anfinal.widget.other;

/**
 * 将实体对象转化为label --> View
 */
public interface ILabel {
    String getLabelId();
    String getLabelName();
}
