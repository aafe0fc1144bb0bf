/*
 * Carries one purchase request from the game through NofAPI.pay into NofSDK.pay. All fields are
 * read-only except orderID and extension, which have setters so they can be replaced after the
 * game's values are in. Unfilled int fields default to 0 and String fields to null. It is
 * Serializable, so an order can travel inside an Intent or Bundle.
 */
package com.teldetro.game.sdk;

import java.io.Serializable;

/**
 * A pay order as the game gives it; keys of the game's JSON are named as these fields.
 */
public class NofPayParams implements Serializable {
    private int buyNum;
    private int coinNum;
    /**
     * One of only two fields that can be changed after construction, through setOrderID.
     */
    private String orderID;
    private int price;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private String roleLevel;
    private String roleName;
    private String serverId;
    private String serverName;
    private String vip;
    /**
     * The other changeable field, replaced through setExtension.
     */
    private String extension;

    public int getBuyNum() {
        return buyNum;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public String getOrderID() {
        return orderID;
    }

    public int getPrice() {
        return price;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getVip() {
        return vip;
    }

    public String getExtension() {
        return extension;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
