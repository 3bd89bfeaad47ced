package com.drarenor.app.dao.dialect;

/**
 * MySQL 方言, the default dialect
 */
public class DWMySQLDialect implements DWSQLDialect {
}
