/*
 * Stand-in for the host application that loads this DAO module: a Spring Boot main and the platform
 * beans that the module's @DependsOn lists name. Not part of the module.
 */
package com.drarenor.host;

import com.drarenor.app.module.spring.SpringContextUtils;
import com.obnenia.component.dao.api.DaoClassProvider;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

@SpringBootApplication
public class DWHostApplication {

    public static void main(String[] args) {
        SpringApplication.run(DWHostApplication.class, args);
    }

    /**
     * Loads application classes through the application's class loader.
     */
    @Bean("daoClassProvider")
    public DaoClassProvider daoClassProvider() {
        return className -> Class.forName(className, true, DWHostApplication.class.getClassLoader());
    }

    @Bean("dw-spring-context-utils")
    public SpringContextUtils springContextUtils() {
        return new SpringContextUtils();
    }

    /**
     * Platform beans that only order the start: nothing calls them.
     */
    @Bean({"daoUpdateTenantDataSource", "daoRequestContextProvider", "daoUpdateDataSource", "daoModuleNameProvider",
            "daoSpringContextProvider", "daoConfigProvider", "daoResourceBundleProvider", "dw-json-config",
            "tenantAutoConfiguration", "dwTenantUtils"})
    public Object platformPlaceholder() {
        return new Object();
    }
}
