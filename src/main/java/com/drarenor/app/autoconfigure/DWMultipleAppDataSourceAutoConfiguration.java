/*
 * Builds the multi-tenant data source chain, but only when DapMultipleAppEnvCondition holds: a
 * provider made from the application context, a routing data source filled from that provider, and
 * a primary transaction-aware proxy around the router. The router's target map comes from the
 * provider; when the provider has none, only the current appId maps to the "dw-dataSource" bean.
 * That bean is also the fallback for lookup keys that are not in the map. @DependsOn forces the
 * order provider and default data source, then router, then proxy.
 */
package com.drarenor.app.autoconfigure;

import com.drarenor.app.autoconfigure.condition.DapMultipleAppEnvCondition;
import com.drarenor.app.dao.datasource.merge.AbstractMultipleAppDataSourceProvider;
import com.drarenor.app.dao.datasource.merge.DWMultipleAppDataSourceProvider;
import com.drarenor.app.dao.datasource.merge.DWMultipleAppRoutingDataSource;
import com.drarenor.app.module.spring.SpringContextUtils;

import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Conditional;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.Primary;
import org.springframework.core.env.Environment;
import org.springframework.jdbc.datasource.TransactionAwareDataSourceProxy;
import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

/**
 * 自动导入多租户数据源及其相关bean
 */
@DependsOn({"daoConfigProvider", "daoResourceBundleProvider", "daoClassProvider", "dw-spring-context-utils", "dw-json-config"})
@ConfigurationProperties("spring.data.datasource.dynamic.pool")
@AutoConfigureBefore(value = DWDaoAutoConfiguration.class)
@Conditional({DapMultipleAppEnvCondition.class})
@Configuration
public class DWMultipleAppDataSourceAutoConfiguration {

    private final static Log log = LogFactory.getLog(DWMultipleAppDataSourceAutoConfiguration.class);

    private static final String CLASS_LOG_TAG = "[DWMultipleAppDataSourceAutoConfiguration]";

    /**
     * 多租户数据源提供者.
     * @param context spring context
     * @return 多租户数据源提供者
     */
    @Bean(name = "dw-multipleAppDataSource-provider")
    @ConditionalOnMissingBean
    public AbstractMultipleAppDataSourceProvider multipleAppDataSourceProvider(ApplicationContext context) {

        // The provider gets the whole application context; the router bean below fetches its data
        // sources from this provider.
        return new DWMultipleAppDataSourceProvider(context);
    }

    /**
     * 包含多应用数据源及供应用数据源的路由数据源bean.
     * @param multipleAppDataSourceProvider 多应用数据源提供者bean
     * @param defaultTargetDataSource provider中不存在应用数据源时,使用该应用数据源
     * @return 路由数据源
     */
    @Bean(name = "dw-multipleAppRoutingDataSource")
    @ConditionalOnMissingBean
    @DependsOn({"dw-multipleAppDataSource-provider", "dw-dataSource"})
    public AbstractRoutingDataSource multipleAppRoutingDataSource(
            @Qualifier("dw-multipleAppDataSource-provider") DWMultipleAppDataSourceProvider multipleAppDataSourceProvider,
            @Qualifier("dw-dataSource") DataSource defaultTargetDataSource) {

        DWMultipleAppRoutingDataSource source = new DWMultipleAppRoutingDataSource();
        // The keys of this map become the router's lookup keys, so they must match whatever the
        // routing data source resolves as its current key.
        Map<Object, Object> multipleAppDataSources = multipleAppDataSourceProvider.getAllDataSources();
        // Entries are copied into a new map, so the router never holds the provider's own map
        // instance.
        Map<Object, Object> targetDataSources = new HashMap<>();
        if (MapUtils.isNotEmpty(multipleAppDataSources)) {
            targetDataSources.putAll(multipleAppDataSources);
        } else {
            // If the appId property is missing, the key defaults to the empty string.
            Environment environment = SpringContextUtils.getEnvironment();
            // 无多应用数据源时,将当前appId映射到默认数据源
            targetDataSources.put(environment.getProperty("appId", ""),defaultTargetDataSource);
        }
        // AbstractRoutingDataSource resolves this map in afterPropertiesSet, which Spring calls
        // after this method returns, so the map must be complete here.
        source.setTargetDataSources(targetDataSources);

        // 设置默认应用数据源
        source.setDefaultTargetDataSource(defaultTargetDataSource);

        log.debug(CLASS_LOG_TAG + " created bean " + "dw-multipleAppRoutingDataSource");

        return source;
    }

    /**
     * 多租户模式下的默认数据源代理.
     * @param multipleAppRoutingDataSource 路由数据源
     * @return 事务感知的DataSource
     */
    @Primary
    @Bean(name = "dw-proxyDataSource")
    @DependsOn("dw-multipleAppRoutingDataSource")
    public TransactionAwareDataSourceProxy multipleAppProxyDataSource(@Qualifier("dw-multipleAppRoutingDataSource") AbstractRoutingDataSource multipleAppRoutingDataSource) {
        log.debug(CLASS_LOG_TAG + " created bean '" + "dw-proxyDataSource" + "'");
        // Wrapping the router lets code that takes connections directly from a DataSource join
        // Spring-managed transactions. @Primary makes this proxy the bean injected wherever a
        // plain DataSource is requested.
        return new TransactionAwareDataSourceProxy(multipleAppRoutingDataSource);
    }
}
