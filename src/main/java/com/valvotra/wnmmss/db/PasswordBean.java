/*
 * One saved password entry: an int id and six text fields, among them the account, the secret psw
 * and a remark, with plain getters and setters. It is Serializable, so a whole entry can travel in
 * an Intent extra. psw is an ordinary String field and is serialized along with the others.
 */
package com.valvotra.wnmmss.db;

import java.io.Serializable;

public class PasswordBean implements Serializable {
    private int id;
    private String name;
    private String belongtype;
    private String account;
    /**
     * Kept exactly as given; the setter and getter do no conversion.
     */
    private String psw;
    private String remark;
    private String addtime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBelongtype() {
        return belongtype;
    }

    public void setBelongtype(String belongtype) {
        this.belongtype = belongtype;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPsw() {
        return psw;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
