package com.drarenor.app.dao.datasource.merge;

import java.util.Map;

/**
 * 多应用数据源提供者
 */
public abstract class AbstractMultipleAppDataSourceProvider {

    /**
     * @return 应用数据源, 以 appId 为键
     */
    public abstract Map<Object, Object> getAllDataSources();
}
