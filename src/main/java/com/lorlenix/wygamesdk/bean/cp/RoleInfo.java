/*
 * A mutable role record that the game fills in and passes to WyGame.createRoleInfo or
 * commitRoleInfo, which hand it on to FusionUtil unchanged. extend starts as "" and no method here
 * changes it, so getExtend returns "" unless some other code sets it.
 */
package com.lorlenix.wygamesdk.bean.cp;

/**
 * A game role as the game reports it. Levels and ids are text.
 */
public class RoleInfo {
    private String uid;
    private String gameServerId;
    private String gameServerName;
    private String roleId;
    private String roleName;
    private String roleLev;
    private String extend = "";

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGameServerId() {
        return gameServerId;
    }

    public void setGameServerId(String gameServerId) {
        this.gameServerId = gameServerId;
    }

    public String getGameServerName() {
        return gameServerName;
    }

    public void setGameServerName(String gameServerName) {
        this.gameServerName = gameServerName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLev() {
        return roleLev;
    }

    public void setRoleLev(String roleLev) {
        this.roleLev = roleLev;
    }

    public String getExtend() {
        return extend;
    }
}
