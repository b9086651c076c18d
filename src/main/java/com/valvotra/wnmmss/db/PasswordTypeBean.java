/*
 * A password category record with an int id, an int image, the typename text, an int isUserCreate
 * flag and addtime text, with plain getters and setters. It is Serializable, so it can be passed
 * in an Intent extra.
 */
package com.valvotra.wnmmss.db;

import java.io.Serializable;

public class PasswordTypeBean implements Serializable {
    private int id;
    private int image;
    private String typename;
    private int isUserCreate;
    private String addtime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public int getIsUserCreate() {
        return isUserCreate;
    }

    public void setIsUserCreate(int isUserCreate) {
        this.isUserCreate = isUserCreate;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
