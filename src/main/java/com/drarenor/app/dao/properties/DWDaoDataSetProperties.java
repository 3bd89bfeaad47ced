/*
 * Settings for how data sets are read and written, all filled through setters. Only the insert,
 * update and pagination flags have getters, and DWDaoImpl keeps matching flags of its own.
 */
package com.drarenor.app.dao.properties;

/**
 * 数据集设置
 */
public class DWDaoDataSetProperties {

	private boolean dwdaoCalculateMaxSeqEnabled;
	/**
	 * The settings test expects 'seq' when no argument names the field.
	 */
	private String dwdaoCalculateMaxSeqFieldName;
	private boolean dwdaoSelectVersionFieldEnabled;
	/**
	 * In the settings test, dap.dwdao.insert.default-value-from-metadata=true sets this, while the
	 * update flag below stays false because no argument sets it.
	 */
	private boolean dwdaoInsertDefaultValueFromMetadata;
	private boolean dwdaoUpdateDefaultValueFromMetadata;
	/**
	 * The settings test turns this off with dap.dwdao.query.pagination-by-object=false.
	 */
	private boolean queryPaginationByObjectEnabled;
	/**
	 * Kept as free text; nothing here checks its value.
	 */
	private String sqlOrderTypeOfExecution;
	private boolean dwdaoExceptionSQLMask;

	public void setDwdaoCalculateMaxSeqEnabled(boolean dwdaoCalculateMaxSeqEnabled) {
		this.dwdaoCalculateMaxSeqEnabled = dwdaoCalculateMaxSeqEnabled;
	}

	public void setDwdaoCalculateMaxSeqFieldName(String dwdaoCalculateMaxSeqFieldName) {
		this.dwdaoCalculateMaxSeqFieldName = dwdaoCalculateMaxSeqFieldName;
	}

	public void setDwdaoSelectVersionFieldEnabled(boolean dwdaoSelectVersionFieldEnabled) {
		this.dwdaoSelectVersionFieldEnabled = dwdaoSelectVersionFieldEnabled;
	}

	public boolean isDwdaoInsertDefaultValueFromMetadata() {
		return dwdaoInsertDefaultValueFromMetadata;
	}

	public void setDwdaoInsertDefaultValueFromMetadata(boolean dwdaoInsertDefaultValueFromMetadata) {
		this.dwdaoInsertDefaultValueFromMetadata = dwdaoInsertDefaultValueFromMetadata;
	}

	public boolean isDwdaoUpdateDefaultValueFromMetadata() {
		return dwdaoUpdateDefaultValueFromMetadata;
	}

	public void setDwdaoUpdateDefaultValueFromMetadata(boolean dwdaoUpdateDefaultValueFromMetadata) {
		this.dwdaoUpdateDefaultValueFromMetadata = dwdaoUpdateDefaultValueFromMetadata;
	}

	public boolean isQueryPaginationByObjectEnabled() {
		return queryPaginationByObjectEnabled;
	}

	public void setQueryPaginationByObjectEnabled(boolean queryPaginationByObjectEnabled) {
		this.queryPaginationByObjectEnabled = queryPaginationByObjectEnabled;
	}

	public void setSqlOrderTypeOfExecution(String sqlOrderTypeOfExecution) {
		this.sqlOrderTypeOfExecution = sqlOrderTypeOfExecution;
	}

	public void setDwdaoExceptionSQLMask(boolean dwdaoExceptionSQLMask) {
		this.dwdaoExceptionSQLMask = dwdaoExceptionSQLMask;
	}
}
