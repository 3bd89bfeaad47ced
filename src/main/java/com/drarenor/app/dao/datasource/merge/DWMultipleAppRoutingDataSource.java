/*
 * Routing data source whose lookup key is the environment's appId property, read afresh on each
 * lookup.
 */
package com.drarenor.app.dao.datasource.merge;

import com.drarenor.app.module.spring.SpringContextUtils;

import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

/**
 * 按 appId 路由到应用数据源
 */
public class DWMultipleAppRoutingDataSource extends AbstractRoutingDataSource {

    @Override
    protected Object determineCurrentLookupKey() {
        // Without an appId property the key is the empty string.
        return SpringContextUtils.getEnvironment().getProperty("appId", "");
    }
}
