/*
 * SQL filter that holds one switch for SQL injection checks.
 */
package com.drarenor.app.dao.filter;

/**
 * SQL 注入检查过滤器
 */
public class DWSQLInjectionCheckFilter implements IDWSQLFilter {

    /**
     * Defaults to false here; the settings test expects true unless the check is turned off.
     */
    private boolean checkSqlInjection;

    public void setCheckSqlInjection(boolean checkSqlInjection) {
        this.checkSqlInjection = checkSqlInjection;
    }
}
