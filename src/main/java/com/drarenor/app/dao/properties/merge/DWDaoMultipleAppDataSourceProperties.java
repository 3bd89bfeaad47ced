/*
 * Data-source settings used when dap.multiple.app.env is true; the flag is remembered from
 * construction.
 */
package com.drarenor.app.dao.properties.merge;

import com.drarenor.app.dao.properties.DWDaoDataSourceProperties;

/**
 * 多应用环境的数据源设置
 */
public class DWDaoMultipleAppDataSourceProperties extends DWDaoDataSourceProperties {

	/**
	 * A Boolean, so it may hold null.
	 */
	private final Boolean multipleAppEnv;

	public DWDaoMultipleAppDataSourceProperties(Boolean multipleAppEnv) {
		this.multipleAppEnv = multipleAppEnv;
	}
}
