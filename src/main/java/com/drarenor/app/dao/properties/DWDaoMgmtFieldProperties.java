/*
 * Management-field settings kept as flags and raw strings; only the on switch and the resolver
 * name can be read back.
 */
package com.drarenor.app.dao.properties;

/**
 * 管理字段设置
 */
public class DWDaoMgmtFieldProperties {

	private String mgmtFieldAliasName;
	/**
	 * Read through DWSQLManagementFieldFilter.isEnabled; the settings test puts that filter first
	 * in the chain when mgmtFieldEnabled is true.
	 */
	private boolean mgmtFieldEnabled;
	private boolean mgmtFieldIgnoreCustomValue;
	/**
	 * A class name; when none is set, the settings test expects the name of
	 * DWProfileManagementFieldResolver.
	 */
	private String mgmtFieldResolver;
	private String mgmtFieldUpdateMappings;
	private String mgmtFieldInsertMappings;

	public void setMgmtFieldAliasName(String mgmtFieldAliasName) {
		this.mgmtFieldAliasName = mgmtFieldAliasName;
	}

	public boolean isMgmtFieldEnabled() {
		return mgmtFieldEnabled;
	}

	public void setMgmtFieldEnabled(boolean mgmtFieldEnabled) {
		this.mgmtFieldEnabled = mgmtFieldEnabled;
	}

	public void setMgmtFieldIgnoreCustomValue(boolean mgmtFieldIgnoreCustomValue) {
		this.mgmtFieldIgnoreCustomValue = mgmtFieldIgnoreCustomValue;
	}

	public String getMgmtFieldResolver() {
		return mgmtFieldResolver;
	}

	public void setMgmtFieldResolver(String mgmtFieldResolver) {
		this.mgmtFieldResolver = mgmtFieldResolver;
	}

	public void setMgmtFieldUpdateMappings(String mgmtFieldUpdateMappings) {
		this.mgmtFieldUpdateMappings = mgmtFieldUpdateMappings;
	}

	public void setMgmtFieldInsertMappings(String mgmtFieldInsertMappings) {
		this.mgmtFieldInsertMappings = mgmtFieldInsertMappings;
	}
}
