/*
 * A serializable holder for a player's zone and role, filled by direct field access.
 */
package com.zenvono.pay.entity;

import java.io.Serializable;

/**
 * 角色信息
 */
public class RoleInfo implements Serializable {
	public String zoneId;
	public String zoneName;
	public String roleId;
	public String roleName;
	public int roleLevel;
	public String roleLevelName;
}
