/*
 * Keeps the SQL filters in the order of the list passed in, holding that list itself rather than a
 * copy.
 */
package com.drarenor.app.dao.filter;

import java.util.List;

/**
 * 按顺序执行的过滤器
 */
public class DWSQLFilterChain {

    private final List<IDWSQLFilter> filters;

    public DWSQLFilterChain(List<IDWSQLFilter> filters) {
        this.filters = filters;
    }
}
