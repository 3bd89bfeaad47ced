/*
 * JDBC connection and pool settings for the DAO's data source, filled through setters and read
 * through getters. Primitive sizes hold 0 until set. With no arguments, the data-source test sees
 * the pool receive sizes 3, 3, 20 and 20 and a 60000 ms wait.
 */
package com.drarenor.app.dao.properties;

/**
 * 数据源设置
 */
public class DWDaoDataSourceProperties {

	private String jdbcDriverClassName;
	private String dbUrl;
	private String dbUsername;
	private String dbPassword;
	/**
	 * When a key is set, the data-source test expects the stored password to be decoded before it
	 * reaches the pool; without a key it is passed on unchanged.
	 */
	private String dbPasswordEncryptionKey;
	private int dbConnectionInitialSize;
	private int dbConnectionMinIdle;
	/**
	 * An Integer, unlike its neighbours, so an unset value stays null instead of 0.
	 */
	private Integer dbConnectionMaxIdle;
	private int dbConnectionMaxTotal;
	/**
	 * In milliseconds; the default pool gets 60000.
	 */
	private int dbConnectionMaxWaitMillis;
	/**
	 * Write-only in this class.
	 */
	private boolean dwDaoUnderScoreToCamelCase;

	public String getJdbcDriverClassName() {
		return jdbcDriverClassName;
	}

	public void setJdbcDriverClassName(String jdbcDriverClassName) {
		this.jdbcDriverClassName = jdbcDriverClassName;
	}

	public String getDbUrl() {
		return dbUrl;
	}

	public void setDbUrl(String dbUrl) {
		this.dbUrl = dbUrl;
	}

	public String getDbUsername() {
		return dbUsername;
	}

	public void setDbUsername(String dbUsername) {
		this.dbUsername = dbUsername;
	}

	public String getDbPassword() {
		return dbPassword;
	}

	public void setDbPassword(String dbPassword) {
		this.dbPassword = dbPassword;
	}

	public String getDbPasswordEncryptionKey() {
		return dbPasswordEncryptionKey;
	}

	public void setDbPasswordEncryptionKey(String dbPasswordEncryptionKey) {
		this.dbPasswordEncryptionKey = dbPasswordEncryptionKey;
	}

	public int getDbConnectionInitialSize() {
		return dbConnectionInitialSize;
	}

	public void setDbConnectionInitialSize(int dbConnectionInitialSize) {
		this.dbConnectionInitialSize = dbConnectionInitialSize;
	}

	public int getDbConnectionMinIdle() {
		return dbConnectionMinIdle;
	}

	public void setDbConnectionMinIdle(int dbConnectionMinIdle) {
		this.dbConnectionMinIdle = dbConnectionMinIdle;
	}

	public Integer getDbConnectionMaxIdle() {
		return dbConnectionMaxIdle;
	}

	public void setDbConnectionMaxIdle(Integer dbConnectionMaxIdle) {
		this.dbConnectionMaxIdle = dbConnectionMaxIdle;
	}

	public int getDbConnectionMaxTotal() {
		return dbConnectionMaxTotal;
	}

	public void setDbConnectionMaxTotal(int dbConnectionMaxTotal) {
		this.dbConnectionMaxTotal = dbConnectionMaxTotal;
	}

	public int getDbConnectionMaxWaitMillis() {
		return dbConnectionMaxWaitMillis;
	}

	public void setDbConnectionMaxWaitMillis(int dbConnectionMaxWaitMillis) {
		this.dbConnectionMaxWaitMillis = dbConnectionMaxWaitMillis;
	}

	public void setDwDaoUnderScoreToCamelCase(boolean dwDaoUnderScoreToCamelCase) {
		this.dwDaoUnderScoreToCamelCase = dwDaoUnderScoreToCamelCase;
	}
}
