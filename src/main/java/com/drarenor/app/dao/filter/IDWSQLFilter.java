package com.drarenor.app.dao.filter;

/**
 * SQL过滤器
 */
public interface IDWSQLFilter {
}
