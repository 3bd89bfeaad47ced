/*
 * Holds the result-set filter class names; the settings test passes one name and finds exactly one
 * such filter in the DAO's chain.
 */
package com.drarenor.app.dao.properties;

/**
 * 结果集过滤器设置
 */
public class DWDaoResultSetFilterProperties {

	private String resultSetFilterClassNames;

	public String getResultSetFilterClassNames() {
		return resultSetFilterClassNames;
	}

	public void setResultSetFilterClassNames(String resultSetFilterClassNames) {
		this.resultSetFilterClassNames = resultSetFilterClassNames;
	}
}
