/*
 * Endpoint that reloads the routing data source and reports the keys it then holds.
 */
package com.drarenor.gateway.controller;

import com.drarenor.app.module.spring.SpringContextUtils;
import com.drarenor.gateway.event.DWDataSourceEventConfig;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 租户数据源更新接口, mapped by DWTenantDataSourceAutoConfiguration
 */
public class DWTenantDataSourceController {

    /**
     * @return 更新后路由数据源中的数据源键
     */
    @ResponseBody
    public Map<String, Object> updateDataSource() {
        // Runs first so that the keys read below reflect the reload.
        DWDataSourceEventConfig.updateDataSource();
        ApplicationContext context = SpringContextUtils.getApplicationContext();
        // Stays empty outside the multiple-app environment, where no routing bean exists, so the
        // reply is {dataSources=[]}.
        Collection<Object> dataSourceKeys = Collections.emptyList();
        if (context.containsBean("dw-multipleAppRoutingDataSource")) {
            // The reload rebuilt these resolved keys through afterPropertiesSet; for example,
            // beans app1 and app2 give [app1, app2].
            dataSourceKeys = context.getBean("dw-multipleAppRoutingDataSource", AbstractRoutingDataSource.class).getResolvedDataSources().keySet();
        }
        return Collections.singletonMap("dataSources", dataSourceKeys);
    }
}
