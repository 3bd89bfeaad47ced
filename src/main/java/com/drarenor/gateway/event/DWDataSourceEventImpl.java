/*
 * On a data-source update, rebuilds the targets of the routing data source from the provider bean.
 */
package com.drarenor.gateway.event;

import com.drarenor.app.dao.datasource.merge.AbstractMultipleAppDataSourceProvider;
import com.drarenor.app.module.spring.SpringContextUtils;

import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

/**
 * 数据源更新时, 从多应用数据源提供者重新载入路由数据源
 */
public class DWDataSourceEventImpl {

    public void updateDataSource() {
        ApplicationContext context = SpringContextUtils.getApplicationContext();
        // 非多应用环境时没有路由数据源
        if (context.containsBean("dw-multipleAppRoutingDataSource")) {
            AbstractRoutingDataSource routingDataSource = context.getBean("dw-multipleAppRoutingDataSource", AbstractRoutingDataSource.class);
            // The provider is asked anew, so DataSource beans added since startup become targets;
            // the whole target map is replaced.
            routingDataSource.setTargetDataSources(context.getBean("dw-multipleAppDataSource-provider", AbstractMultipleAppDataSourceProvider.class).getAllDataSources());
            // AbstractRoutingDataSource copies its targets into the resolved map only here;
            // without this call, lookups would keep using the old map.
            routingDataSource.afterPropertiesSet();
        }
    }
}
