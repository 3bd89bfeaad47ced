/*
 * Keeps the result-set filters in the order of the list passed in, holding that list itself rather
 * than a copy.
 */
package com.drarenor.app.dao.filter;

import java.util.List;

/**
 * 按顺序执行的过滤器
 */
public class DWResultSetFilterChain {

    private final List<IDWResultSetFilter> filters;

    public DWResultSetFilterChain(List<IDWResultSetFilter> filters) {
        this.filters = filters;
    }
}
