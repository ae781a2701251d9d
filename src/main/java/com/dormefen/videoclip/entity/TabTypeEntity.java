package com.dormefen.videoclip.entity;

import java.io.Serializable;

/**
 * One video category (a home tab). The server sends name, type and icon; the two fixed tabs use
 * localIcon, a drawable id, instead.
 */
public class TabTypeEntity implements Serializable {

    private String name;
    private String type;
    private String icon;
    private int localIcon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getLocalIcon() {
        return localIcon;
    }

    public void setLocalIcon(int localIcon) {
        this.localIcon = localIcon;
    }
}
