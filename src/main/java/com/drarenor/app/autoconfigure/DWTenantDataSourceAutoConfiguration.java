/*
 * Exposes a tenant data source update endpoint and wires the data source event handling. The
 * controller is mapped programmatically to a POST route that produces JSON, bound to its
 * updateDataSource method. The same path is also published as a cross-domain URL pattern bean. The
 * event implementation is registered with DWDataSourceEventConfig as it is created.
 */
package com.drarenor.app.autoconfigure;

import com.drarenor.gateway.controller.DWTenantDataSourceController;
import com.drarenor.gateway.event.DWDataSourceEventConfig;
import com.drarenor.gateway.event.DWDataSourceEventImpl;
import com.drarenor.gateway.filter.DWCrossDomainProperties;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.mvc.method.RequestMappingInfo;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;

@DependsOn({"daoUpdateTenantDataSource","daoRequestContextProvider","daoUpdateDataSource","daoModuleNameProvider",
        "daoSpringContextProvider","daoConfigProvider","daoResourceBundleProvider","daoClassProvider",
        "dw-spring-context-utils","dw-json-config"})
@Configuration
public class DWTenantDataSourceAutoConfiguration {

    @Bean
    public DWCrossDomainProperties.UrlPatterns dwTenantDataSourceControllerUrlPatterns(){
        // Same path as the mapping registered for the controller below; both must change together
        // for cross-domain handling to cover the endpoint.
        return new DWCrossDomainProperties.UrlPatterns(new String[]{"/api/app/tenant/datasource/update"});
    }

    /**
     *租户数据源更新接口
     */
    @Bean
    public DWTenantDataSourceController dwTenantDataSourceController(@Qualifier("requestMappingHandlerMapping")RequestMappingHandlerMapping requestMappingHandlerMapping) throws Exception {
        DWTenantDataSourceController controller = new DWTenantDataSourceController();
        RequestMappingInfo.BuilderConfiguration options = new RequestMappingInfo.BuilderConfiguration();
        // Trailing slash matching lets "/api/app/tenant/datasource/update/" reach the same
        // handler.
        options.setTrailingSlashMatch(true);
        RequestMappingInfo updateDataSourceMappingInfo = RequestMappingInfo.paths("/api/app/tenant/datasource/update")
                .methods(RequestMethod.POST)
                .produces("application/json")
                .options(options)
                .build();
        // getDeclaredMethod with no parameter types finds only a zero-argument updateDataSource;
        // if it is renamed or gains parameters, NoSuchMethodException stops startup.
        requestMappingHandlerMapping.registerMapping(updateDataSourceMappingInfo, controller, DWTenantDataSourceController.class.getDeclaredMethod("updateDataSource"));
        return controller;
    }

    @Bean
    public DWDataSourceEventImpl dwDataSourceEventImpl(){
        DWDataSourceEventImpl event = new DWDataSourceEventImpl();
        // Registration happens at bean creation, and the instance registered is the same one
        // returned as the bean.
        DWDataSourceEventConfig.register(event);
        return event;
    }
}
