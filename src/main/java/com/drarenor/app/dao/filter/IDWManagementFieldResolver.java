package com.drarenor.app.dao.filter;

/**
 * 管理字段解析器
 */
public interface IDWManagementFieldResolver {
}
