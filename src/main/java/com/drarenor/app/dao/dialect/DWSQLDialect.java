package com.drarenor.app.dao.dialect;

/**
 * SQL 方言
 */
public interface DWSQLDialect {
}
