/*
 * Builds the single SQL filter chain bean that DAO operations run through. The chain's list comes
 * from one of two sources. One is a custom class list read from DWDaoProperties. The other is a
 * default sequence: management-field filter, tenant isolation, SQL injection check, field-value
 * filter, then an optional data-permission filter. In both cases a metadata preload filter may be
 * appended last. Filter classes named in properties are loaded through the DaoClassProvider and
 * instantiated reflectively, so a bad class name fails bean creation.
 */
package com.drarenor.app.autoconfigure;

import com.obnenia.component.dao.api.DaoClassProvider;
import com.drarenor.app.dao.filter.DWFieldValueFilter;
import com.drarenor.app.dao.filter.DWSQLFilterChain;
import com.drarenor.app.dao.filter.DWSQLInjectionCheckFilter;
import com.drarenor.app.dao.filter.DWSQLManagementFieldFilter;
import com.drarenor.app.dao.filter.DWSQLPreLoadMetadataFilter;
import com.drarenor.app.dao.filter.DWSQLTenantIsolationFilter;
import com.drarenor.app.dao.filter.IDWManagementFieldResolver;
import com.drarenor.app.dao.filter.IDWSQLFilter;
import com.drarenor.app.dao.properties.DWDaoProperties;
import com.drarenor.app.data.DWDataSetInsertOption;
import com.drarenor.app.data.generator.DWSnowFlakeValueGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.core.env.Environment;

/**
 * The DependsOn list makes Spring create the named DAO provider, property and JSON config beans
 * before any bean declared here.
 */
@Configuration
@DependsOn({"daoUpdateTenantDataSource","daoRequestContextProvider","daoUpdateDataSource","daoModuleNameProvider",
        "daoSpringContextProvider","daoConfigProvider","daoResourceBundleProvider","daoClassProvider",
        "dw-spring-context-utils","dw-dao-properties","dw-json-config"})
public class DWSQLFilterChainAutoConfiguration {

    // Only registered when the property is exactly "true"; with the property missing the bean does
    // not exist and the chain receives null instead.
    @Bean("fixedFieldValueGeneratorSettings")
    @ConditionalOnProperty(value = "dw.dao.fixed.field.value.generator.enabled",havingValue = "true",matchIfMissing = false)
    public List<DWDataSetInsertOption.DWFieldValueGeneratorSetting> getDWFieldValueGeneratorSetting(){
        List<DWDataSetInsertOption.DWFieldValueGeneratorSetting> list = new ArrayList<>();
        // One setting that ties the "${primaryKey}" field expression to a snowflake ID generator.
        list.add(new DWDataSetInsertOption.DWFieldValueGeneratorSetting("${primaryKey}",new DWSnowFlakeValueGenerator()));
        return list;
    }
    @Bean("dw-sqlFilterChain")
    @DependsOn({"tenantAutoConfiguration","dwTenantUtils"})
    public DWSQLFilterChain getSQLFilterChain(@Qualifier("daoClassProvider") DaoClassProvider daoClassProvider, Environment environment,@Autowired(required = false)List<DWDataSetInsertOption.DWFieldValueGeneratorSetting> fixedFieldValueGeneratorSettings) throws Exception{
        // A non-null result means the custom list replaces every default filter below; only the
        // preload filter can still be added to it.
        List<IDWSQLFilter> filters = getCustomFilters(daoClassProvider);
        if(Objects.isNull(filters)) {
            filters = new ArrayList<>();
            if (DWSQLManagementFieldFilter.isEnabled()) {
                filters.add(getDefaultMgmtFieldSQLFilter(daoClassProvider));
            }
            filters.add(new DWSQLTenantIsolationFilter());
            DWSQLInjectionCheckFilter dwsqlInjectionCheckFilter = new DWSQLInjectionCheckFilter();
            // Injection checking stays on unless the property is explicitly set to false.
            dwsqlInjectionCheckFilter.setCheckSqlInjection(environment.getProperty("dap.dwdao.query.check-sql-injection", Boolean.class, Boolean.TRUE));
            filters.add(dwsqlInjectionCheckFilter);

            DWFieldValueFilter dwFieldValueFilter = new DWFieldValueFilter();
            // Passed through unchanged, so the filter may receive null when fixed generation is
            // disabled.
            dwFieldValueFilter.setFixedFieldValueGeneratorSettings(fixedFieldValueGeneratorSettings);
            filters.add(dwFieldValueFilter);

            IDWSQLFilter dataPermSqlFilter = getDataPermissionSQLFilter(daoClassProvider);
            // The data-permission filter is added only when its class name is configured.
            if(Objects.nonNull(dataPermSqlFilter)){
                filters.add(dataPermSqlFilter);
            }
        }
        // Boolean.parseBoolean accepts "true" in any case; any other value, or no value, leaves
        // preload off.
        String preLoad = environment.getProperty("dap.dwdao.metadata.pre-load-on-sql-filter","false");
        if(Boolean.parseBoolean(preLoad)) {
            filters.add(new DWSQLPreLoadMetadataFilter());
        }
        // The chain receives the filters in list order, e.g. default mode with everything enabled
        // gives management field, tenant, injection, field value, data permission, preload.
        return new DWSQLFilterChain(filters);
    }

    /**
     *获取默认的字段资源器
     */
    private static IDWManagementFieldResolver getResolver(DaoClassProvider daoClassProvider) throws Exception{
        String mgmtFieldResolverClazz = DWDaoProperties.getDefaultProperties().getMgmtFieldProperties().getMgmtFieldResolver();
        // The configured class name is resolved by the application-layer class loader of the
        // provider.
        Class<?> resolverClass = daoClassProvider.loadApplicationLayerClass(mgmtFieldResolverClazz);
        // Class.newInstance needs an accessible no-argument constructor; any exception it throws
        // propagates and aborts chain creation.
        return (IDWManagementFieldResolver) resolverClass.newInstance();
    }

    /**
     *获取默认的字段过滤器
     */
    private static DWSQLManagementFieldFilter getDefaultMgmtFieldSQLFilter(DaoClassProvider daoClassProvider) throws Exception{
        IDWManagementFieldResolver resolver = getResolver(daoClassProvider);
        return new DWSQLManagementFieldFilter(resolver);
    }

    /**
     *获取数据权限过滤器
     */
    private static IDWSQLFilter getDataPermissionSQLFilter(DaoClassProvider daoClassProvider) throws Exception{
        IDWSQLFilter result = null;
        // A null name means no data-permission filter, and this method then returns null.
        String dataPermSqlFilterClassName = DWDaoProperties.getDefaultProperties().getDaoSqlFilterProperties().getDataPermSqlFilter();
        //可能无该配置
        if(dataPermSqlFilterClassName != null){
            Class<?> dataPermSqlFilterClass = daoClassProvider.loadApplicationLayerClass(dataPermSqlFilterClassName);
            result = (IDWSQLFilter) dataPermSqlFilterClass.newInstance();
        }
        return result;
    }

    private List<IDWSQLFilter> getCustomFilters(DaoClassProvider daoClassProvider) throws Exception{
        //配置格式为 "true:类名,类名,..."，未配置时返回 null
        List<IDWSQLFilter> customFilters = null;
        String dwsqlFilterChianCustom = DWDaoProperties.getDefaultProperties().getDaoSqlFilterProperties().getDwsqlFilterChianCustom();
        // The prefix test is case-insensitive, so "TRUE:a.B,c.D" qualifies; any other value yields
        // null and the defaults are used.
        if(dwsqlFilterChianCustom != null && dwsqlFilterChianCustom.toLowerCase().startsWith("true:")){
            customFilters = new ArrayList<>();
            // The prefix is cut from the original string, so class names keep their case:
            // "TRUE:a.B,c.D" becomes "a.B,c.D", then two names after the split.
            String customFiltersString = dwsqlFilterChianCustom.substring("true:".length());
            String[] parts = customFiltersString.split(",");
            for(String clazzString:parts){
                Class<?> clazz = daoClassProvider.loadApplicationLayerClass(clazzString);
                // The management-field filter is built with the configured resolver instead of
                // newInstance; every other class is created through its no-argument constructor.
                IDWSQLFilter sqlFilter = clazz == DWSQLManagementFieldFilter.class ? getDefaultMgmtFieldSQLFilter(daoClassProvider) : (IDWSQLFilter) clazz.newInstance();
                customFilters.add(sqlFilter);
            }
        }

        return customFilters;
    }
}
