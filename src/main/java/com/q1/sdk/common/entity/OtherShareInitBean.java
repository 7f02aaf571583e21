/*
 * Immutable carrier of six ints fixed in the constructor; the getters only return them and nothing
 * is derived or checked.
 */
package com.q1.sdk.common.entity;

/**
 * The share screen's set-up: the visibility of the QQ and WeChat slots and their text colours.
 */
public class OtherShareInitBean {

    private final int qqFriendsVisible;
    private final int qqZoneVisible;
    private final int wxFriendsVisible;
    private final int wxZoneVisible;
    private final int qqTextColor;
    private final int wxTextColor;

    /**
     * Argument order: QQ friends, QQ zone, WeChat friends and WeChat zone visibility, then QQ and
     * WeChat text colour; all six are int, so swapped arguments still compile.
     */
    public OtherShareInitBean(int qqFriendsVisible, int qqZoneVisible, int wxFriendsVisible, int wxZoneVisible, int qqTextColor, int wxTextColor) {
        this.qqFriendsVisible = qqFriendsVisible;
        this.qqZoneVisible = qqZoneVisible;
        this.wxFriendsVisible = wxFriendsVisible;
        this.wxZoneVisible = wxZoneVisible;
        this.qqTextColor = qqTextColor;
        this.wxTextColor = wxTextColor;
    }

    public int getQqFriendsVisible() {
        return qqFriendsVisible;
    }

    public int getQqZoneVisible() {
        return qqZoneVisible;
    }

    public int getWxFriendsVisible() {
        return wxFriendsVisible;
    }

    public int getWxZoneVisible() {
        return wxZoneVisible;
    }

    public int getQqTextColor() {
        return qqTextColor;
    }

    public int getWxTextColor() {
        return wxTextColor;
    }
}
