/*
 * Groups the four parts of the DAO settings and keeps one instance in a static field, so static
 * code such as DWSQLManagementFieldFilter.isEnabled can reach it without injection.
 */
package com.drarenor.app.dao.properties;

/**
 * DAO 设置: 管理字段, 数据集, SQL 过滤器, 结果集过滤器
 */
public class DWDaoProperties {

	/**
	 * One per JVM: each setDefaultDaoProperties call replaces it, so a later context overwrites
	 * the settings of an earlier one. The settings test expects the dw-dao-properties bean here.
	 */
	private static DWDaoProperties defaultProperties;

	private DWDaoMgmtFieldProperties mgmtFieldProperties;
	private DWDaoDataSetProperties dataSetProperties;
	private DWDaoSqlFilterProperties daoSqlFilterProperties;
	private DWDaoResultSetFilterProperties daoResultSetFilterProperties;

	/**
	 * Returns null until setDefaultDaoProperties has run.
	 */
	public static DWDaoProperties getDefaultProperties() {
		return defaultProperties;
	}

	public static void setDefaultDaoProperties(DWDaoProperties properties) {
		defaultProperties = properties;
	}

	public DWDaoMgmtFieldProperties getMgmtFieldProperties() {
		return mgmtFieldProperties;
	}

	public void setMgmtFieldProperties(DWDaoMgmtFieldProperties mgmtFieldProperties) {
		this.mgmtFieldProperties = mgmtFieldProperties;
	}

	public DWDaoDataSetProperties getDataSetProperties() {
		return dataSetProperties;
	}

	public void setDataSetProperties(DWDaoDataSetProperties dataSetProperties) {
		this.dataSetProperties = dataSetProperties;
	}

	public DWDaoSqlFilterProperties getDaoSqlFilterProperties() {
		return daoSqlFilterProperties;
	}

	public void setDaoSqlFilterProperties(DWDaoSqlFilterProperties daoSqlFilterProperties) {
		this.daoSqlFilterProperties = daoSqlFilterProperties;
	}

	public DWDaoResultSetFilterProperties getDaoResultSetFilterProperties() {
		return daoResultSetFilterProperties;
	}

	public void setDaoResultSetFilterProperties(DWDaoResultSetFilterProperties daoResultSetFilterProperties) {
		this.daoResultSetFilterProperties = daoResultSetFilterProperties;
	}
}
