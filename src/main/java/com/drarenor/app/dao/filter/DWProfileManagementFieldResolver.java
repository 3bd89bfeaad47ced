package com.drarenor.app.dao.filter;

/**
 * 默认的管理字段解析器
 */
public class DWProfileManagementFieldResolver implements IDWManagementFieldResolver {
}
