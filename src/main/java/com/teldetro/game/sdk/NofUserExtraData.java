/*
 * Role snapshot the game passes through NofAPI.submitExtraData to NofSDK. It has no setters, so
 * values arrive only by filling the fields directly. Unlike NofPayParams it is not Serializable.
 */
package com.teldetro.game.sdk;

/**
 * Role data as the game reports it; keys of the game's JSON are named as these fields. dataType: 2 create role, 3 enter server, 4 role update.
 */
public class NofUserExtraData {
    /**
     * Defaults to 0 when unfilled, a value that matches none of the listed types.
     */
    private int dataType;
    private String moneyNum;
    private String userID;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    private String roleLevel;
    /**
     * Both times are longs and default to 0 when not filled.
     */
    private long roleCreateTime;
    private long roleGradeUTime;

    public int getDataType() {
        return dataType;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public String getUserID() {
        return userID;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public long getRoleGradeUTime() {
        return roleGradeUTime;
    }
}
