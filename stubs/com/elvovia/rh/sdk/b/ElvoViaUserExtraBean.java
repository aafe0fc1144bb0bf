// Stand-in for the channel SDK's role data bean.
package com.elvovia.rh.sdk.b;

public class ElvoViaUserExtraBean {
    private int dataType;
    private int moneyNum;
    private String suid;
    private String username;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String roleGameName;
    private String gameName;
    private String mroleCTime;
    private String roleLevelMTime;

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setMoneyNum(int moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleGameName(String roleGameName) {
        this.roleGameName = roleGameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setMroleCTime(String mroleCTime) {
        this.mroleCTime = mroleCTime;
    }

    public void setRoleLevelMTime(String roleLevelMTime) {
        this.roleLevelMTime = roleLevelMTime;
    }
}
