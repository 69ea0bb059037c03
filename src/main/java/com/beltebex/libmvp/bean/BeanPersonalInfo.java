/*
 * Holds a user's profile as eleven fields that can only be set; the class has no getters, so it is
 * filled through its methods but not read through them.
 */
package com.beltebex.libmvp.bean;

/**
 * A user's profile.
 */
public class BeanPersonalInfo {
    private String uuid;
    private String userName;
    private String avatar;
    /**
     * sex and type are Strings while state is an int, so each setter takes its value in the form
     * it is stored, without parsing.
     */
    private String sex;
    private String location;
    private String college;
    private String remark;
    /**
     * attentionNum and byAttentionNum are int counts that stay 0 until set.
     */
    private int attentionNum;
    private int byAttentionNum;
    private int state;
    private String type;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setCollege(String college) {
        this.college = college;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setAttentionNum(int attentionNum) {
        this.attentionNum = attentionNum;
    }

    public void setByAttentionNum(int byAttentionNum) {
        this.byAttentionNum = byAttentionNum;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }
}
