/*
 * Management-field settings chosen when dap.multiple.app.env is true; the flag is fixed at
 * construction and, being a Boolean, may be null.
 */
package com.drarenor.app.dao.properties.merge;

import com.drarenor.app.dao.properties.DWDaoMgmtFieldProperties;

/**
 * 多应用环境的管理字段设置
 */
public class DWDaoMultipleAppMgmtFieldProperties extends DWDaoMgmtFieldProperties {

	private final Boolean multipleAppEnv;

	public DWDaoMultipleAppMgmtFieldProperties(Boolean multipleAppEnv) {
		this.multipleAppEnv = multipleAppEnv;
	}
}
