package com.drarenor.app.dao.filter;

/**
 * 预加载元数据过滤器
 */
public class DWSQLPreLoadMetadataFilter implements IDWSQLFilter {
}
