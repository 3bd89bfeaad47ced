/*
 * Holds two settings for the SQL filter chain as strings.
 */
package com.drarenor.app.dao.properties;

/**
 * SQL 过滤器设置
 */
public class DWDaoSqlFilterProperties {

	/**
	 * Class name of an extra filter, which the settings test finds right after the field-value
	 * filter.
	 */
	private String dataPermSqlFilter;
	/**
	 * In the settings test, 'TRUE:' followed by comma-separated class names replaces the chain
	 * with those filters in that order.
	 */
	private String dwsqlFilterChianCustom;

	public String getDataPermSqlFilter() {
		return dataPermSqlFilter;
	}

	public void setDataPermSqlFilter(String dataPermSqlFilter) {
		this.dataPermSqlFilter = dataPermSqlFilter;
	}

	public String getDwsqlFilterChianCustom() {
		return dwsqlFilterChianCustom;
	}

	public void setDwsqlFilterChianCustom(String dwsqlFilterChianCustom) {
		this.dwsqlFilterChianCustom = dwsqlFilterChianCustom;
	}
}
