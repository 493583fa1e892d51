/*
 * Category node that can nest, since each ItemType may hold child ItemTypes. Through ILabel it
 * supplies its id as text and its name as the label, so it can be displayed in a LabelLayout.
 */
package com.talnera.jxg.response.entity;

import com.talnera.anfinal.widget.other.ILabel;

import java.util.List;

/**
 * An item category; childs are its sub-categories. typesSelect is only the client's selection flag.
 */
public class ItemType implements ILabel {
    private long id;
    private String name;
    private String imgUrl;
    private List<ItemType> childs;
    /**
     * Defaults to false, and nothing in this class changes it except the setter.
     */
    private boolean typesSelect;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<ItemType> getChilds() {
        return childs;
    }

    public void setChilds(List<ItemType> childs) {
        this.childs = childs;
    }

    public boolean isTypesSelect() {
        return typesSelect;
    }

    public void setTypesSelect(boolean typesSelect) {
        this.typesSelect = typesSelect;
    }

    @Override
    public String getLabelId() {
        // The long id becomes its decimal text; for example, id 42 gives "42".
        return String.valueOf(id);
    }

    @Override
    public String getLabelName() {
        return name;
    }
}
