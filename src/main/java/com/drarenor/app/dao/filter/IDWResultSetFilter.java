package com.drarenor.app.dao.filter;

/**
 * 结果集过滤器
 */
public interface IDWResultSetFilter {
}
