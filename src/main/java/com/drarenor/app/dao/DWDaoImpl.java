/*
 * Holds what the DAO works with. The QueryRunner is fixed at construction, while the dialect, the
 * shared settings, three flags and a result-set filter chain are injected through setters
 * afterwards, so they stay null or false until those setters run.
 */
package com.drarenor.app.dao;

import com.drarenor.app.dao.dialect.DWSQLDialect;
import com.drarenor.app.dao.filter.DWResultSetFilterChain;
import com.drarenor.app.dao.properties.DWDaoProperties;

import org.apache.commons.dbutils.QueryRunner;

/**
 * DAO: 查询执行器, 方言, 设置与结果集过滤器
 */
public class DWDaoImpl {

	/**
	 * Final, so the runner cannot be swapped after construction; the settings test expects it to
	 * be the dw-queryRunner bean.
	 */
	private final QueryRunner queryRunner;
	private DWSQLDialect dialect;
	private DWDaoProperties properties;
	/**
	 * These flags are copied in one by one rather than read from the settings object; the settings
	 * test sees them follow the matching data-set settings.
	 */
	private boolean insertDefaultValueFromMetadata;
	private boolean updateDefaultValueFromMetadata;
	private boolean queryPaginationByObjectEnabled;
	private DWResultSetFilterChain resultSetFilter;

	public DWDaoImpl(QueryRunner queryRunner) {
		this.queryRunner = queryRunner;
	}

	public void setDialect(DWSQLDialect dialect) {
		this.dialect = dialect;
	}

	public void setProperties(DWDaoProperties properties) {
		this.properties = properties;
	}

	public void setInsertDefaultValueFromMetadata(boolean insertDefaultValueFromMetadata) {
		this.insertDefaultValueFromMetadata = insertDefaultValueFromMetadata;
	}

	public void setUpdateDefaultValueFromMetadata(boolean updateDefaultValueFromMetadata) {
		this.updateDefaultValueFromMetadata = updateDefaultValueFromMetadata;
	}

	public void setQueryPaginationByObjectEnabled(boolean queryPaginationByObjectEnabled) {
		this.queryPaginationByObjectEnabled = queryPaginationByObjectEnabled;
	}

	public void setDWResultSetFilter(DWResultSetFilterChain resultSetFilter) {
		this.resultSetFilter = resultSetFilter;
	}
}
