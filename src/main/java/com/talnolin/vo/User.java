/*
 * Represents a user profile sent by the server and makes it Parcelable so it can be passed between
 * screens or nested in QuestionData. The Parcel form carries all five fields, token included, in
 * the order uid, nickname, icon, mobile, token.
 */
package com.talnolin.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user as the server sends it; token is set only in the login and register replies.
 */
public class User implements Parcelable {
    /**
     * A missing uid in the reply leaves this at the int default of 0.
     */
    private int uid;
    private String nickname;
    private String icon;
    private String mobile;
    private String token;

    public User() {
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "User{" +
                "uid=" + uid +
                ", nickname='" + nickname + '\'' +
                ", icon='" + icon + '\'' +
                ", mobile='" + mobile + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
        dest.writeString(this.nickname);
        dest.writeString(this.icon);
        dest.writeString(this.mobile);
        // The token is parcelled along with the profile, so a User from a login reply keeps its
        // token when passed on.
        dest.writeString(this.token);
    }

    protected User(Parcel in) {
        this.uid = in.readInt();
        this.nickname = in.readString();
        this.icon = in.readString();
        this.mobile = in.readString();
        this.token = in.readString();
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
