package com.q1.sdk.entity;

/**
 * Role data the game submits to the channel (enter server, create role, level up ...).
 */
public class U8UserExtraData {

    public int dataType;
    public String roleId;
    public String roleName;
    public int roleLevel;
    public int serverId;
    public String serverName;
}
