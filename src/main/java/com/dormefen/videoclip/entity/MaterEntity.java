/*
 * Carries four owner profile strings with plain getters and setters and no validation; all fields
 * are Strings, so the object serializes without further types.
 */
package com.dormefen.videoclip.entity;

import java.io.Serializable;

public class MaterEntity implements Serializable{

    private String owner_nickname;
    /**
     * Gender is kept as free text, and nothing here limits it to particular values.
     */
    private String owner_gender;
    private String owner_headimg;
    private String owner_introduce;

    public String getOwner_nickname() {
        return owner_nickname;
    }

    public void setOwner_nickname(String owner_nickname) {
        this.owner_nickname = owner_nickname;
    }

    public String getOwner_gender() {
        return owner_gender;
    }

    public void setOwner_gender(String owner_gender) {
        this.owner_gender = owner_gender;
    }

    public String getOwner_headimg() {
        return owner_headimg;
    }

    public void setOwner_headimg(String owner_headimg) {
        this.owner_headimg = owner_headimg;
    }

    public String getOwner_introduce() {
        return owner_introduce;
    }

    public void setOwner_introduce(String owner_introduce) {
        this.owner_introduce = owner_introduce;
    }
}
