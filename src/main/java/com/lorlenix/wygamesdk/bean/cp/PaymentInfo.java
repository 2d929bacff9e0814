/*
 * A mutable description of one purchase that the game fills in and hands to WyGame.pay.
 * RequestParamBuilder.buildCreateOrderParams copies each field into the fusion/order form, and any
 * field left unset goes out as "". orderAmount is sent under the key amount, and the other fields
 * keep their own names.
 */
package com.lorlenix.wygamesdk.bean.cp;

/**
 * One purchase as the game describes it. The amount is in whole currency units, as text.
 */
public class PaymentInfo {
    /**
     * This is the game-side user id, sent as uid. The paying channel user goes separately as
     * bcUid, taken from ReqCreateOrderFusionExtend.
     */
    private String uid;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String subject;
    private String subjectId;
    /**
     * This is the game's own bill number, passed through unchanged as cpBillNo.
     */
    private String cpBillNo;
    /**
     * The amount is sent as given, with no parsing or conversion: "6" goes out as amount=6.
     */
    private String orderAmount;
    private String extraInfo;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getCpBillNo() {
        return cpBillNo;
    }

    public void setCpBillNo(String cpBillNo) {
        this.cpBillNo = cpBillNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
