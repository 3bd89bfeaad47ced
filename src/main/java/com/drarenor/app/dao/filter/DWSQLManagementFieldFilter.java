/*
 * SQL filter for management fields, built around a resolver, with a static check that reports
 * whether the feature is on.
 */
package com.drarenor.app.dao.filter;

import com.drarenor.app.dao.properties.DWDaoProperties;

/**
 * 管理字段过滤器
 */
public class DWSQLManagementFieldFilter implements IDWSQLFilter {

    private final IDWManagementFieldResolver resolver;

    public DWSQLManagementFieldFilter(IDWManagementFieldResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * Reads the static default settings, so setDefaultDaoProperties must already have stored
     * properties that include a management-field part.
     */
    public static boolean isEnabled() {
        return DWDaoProperties.getDefaultProperties().getMgmtFieldProperties().isMgmtFieldEnabled();
    }
}
