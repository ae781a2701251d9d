package com.dormefen.videoclip.entity;

/**
 * One pet race in the race list: race is its id, name and icon are shown.
 */
public class PetKindModel {

    private String race;
    private String name;
    private String icon;

    public String getRace() {
        return race;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
