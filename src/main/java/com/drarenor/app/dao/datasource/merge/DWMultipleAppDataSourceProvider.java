/*
 * Builds the routing map for the multiple-app data source. It takes each DataSource bean in the
 * context, keyed by its bean name, and skips this module's own beans, whose names start with
 * 'dw-'.
 */
package com.drarenor.app.dao.datasource.merge;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.context.ApplicationContext;

/**
 * Answers the context's DataSource beans keyed by bean name, leaving out this module's own
 * ("dw-" names).
 */
public class DWMultipleAppDataSourceProvider extends AbstractMultipleAppDataSourceProvider {

    private final ApplicationContext context;

    public DWMultipleAppDataSourceProvider(ApplicationContext context) {
        this.context = context;
    }

    @Override
    public Map<Object, Object> getAllDataSources() {
        Map<Object, Object> dataSources = new HashMap<>();
        // A fresh map is built on each call. For example, beans dw-dataSource and app1 give
        // {app1=...}, so neither the pool nor the routing bean itself becomes a target.
        for (String beanName : context.getBeanNamesForType(DataSource.class)) {
            if (!beanName.startsWith("dw-")) {
                dataSources.put(beanName, context.getBean(beanName));
            }
        }
        return dataSources;
    }
}
