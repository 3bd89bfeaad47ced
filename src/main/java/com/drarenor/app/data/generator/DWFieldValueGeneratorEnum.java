/*
 * String keys under which field value generators are registered; getValue returns the key, so for
 * example SQL_DATE gives 'sqlDate'.
 */
package com.drarenor.app.data.generator;

/**
 * 字段值生成器的键
 */
public enum DWFieldValueGeneratorEnum {

	UUID("uuid"),
	SQL_DATE("sqlDate"),
	SQL_TIME("sqlTime"),
	SQL_TIMESTAMP("sqlTimestamp"),
	TENANTSID("tenantsid");

	private final String value;

	DWFieldValueGeneratorEnum(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
