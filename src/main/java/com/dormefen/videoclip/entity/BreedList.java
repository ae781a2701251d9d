/*
 * Holds one breed entry as plain String fields, each with its own getter and setter, with no
 * checks or defaults, so every field stays null until its setter runs.
 */
package com.dormefen.videoclip.entity;

/**
 * 品种列表实体
 */
public class BreedList {

    /**
     * Every field is a String, so an id that looks numeric is held and compared as text.
     */
    private String breed_id;
    private String name;
    private String pinyin;
    private String icon;
    private String letter;

    public String getBreed_id() {
        return breed_id;
    }

    public void setBreed_id(String breed_id) {
        this.breed_id = breed_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }
}
