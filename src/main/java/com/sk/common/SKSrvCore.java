/*
 * Holds server description values behind plain getter and setter pairs: version, ability,
 * function, database type, group id, alias, server id and build version. No setter checks its
 * input, so any value, null strings included, is stored as given.
 */
package com.sk.common;

public class SKSrvCore {
	
	private int Version;
	public int getVersion() {
		return Version;
	}
	public void setVersion(int version) {
		Version = version;
	}
	private int Ability;
	public int getAbility() {
		return Ability;
	}
	public void setAbility(int ability) {
		Ability = ability;
	}
	
	private int Function;
	public int getFunction() {
		return Function;
	}
	public void setFunction(int function) {
		Function = function;
	}
	
	private int DBType;
	public int getDBType() {
		return DBType;
	}
	public void setDBType(int dBType) {
		DBType = dBType;
	}
	
	/**
	 * The three String fields stay null until their setters run, while the int fields start at 0.
	 */
	private String ServerGroupID;
	public String getServerGroupID() {
		return ServerGroupID;
	}
	public void setServerGroupID(String serverGroupID) {
		ServerGroupID = serverGroupID;
	}
	
	private String ServerAlias;
	public String getServerAlias() {
		return ServerAlias;
	}
	public void setServerAlias(String serverAlias) {
		ServerAlias = serverAlias;
	}
	
	private String szServerId;
	public String getSzServerId() {
		return szServerId;
	}
	public void setSzServerId(String szServerId) {
		this.szServerId = szServerId;
	}
	
	private int BuildVersion;

	public int getBuildVersion() {
		return BuildVersion;
	}
	public void setBuildVersion(int buildVersion) {
		this.BuildVersion = buildVersion;
	}
	
}
