package com.drarenor.app.dao.filter;

/**
 * 租户隔离过滤器
 */
public class DWSQLTenantIsolationFilter implements IDWSQLFilter {
}
