/*
 * Starts the host with its default arguments and checks that the context is active. It also checks
 * that each of the four auto-configuration classes is registered exactly once and that a bean
 * named dw-dao exists.
 */
package com.drarenor.app.autoconfigure;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.context.ConfigurableApplicationContext;

class DWHostStartTest {

    @Test
    void hostStartsWithTheAutoConfigurations() {
        try (ConfigurableApplicationContext context = DWHostTestSupport.start()) {
            assertThat(context.isActive()).isTrue();
            // hasSize(1) fails both when an auto-configuration is missing and when it is
            // registered twice.
            assertThat(context.getBeanNamesForType(DWDaoAutoConfiguration.class)).hasSize(1);
            assertThat(context.getBeanNamesForType(DWSQLFilterChainAutoConfiguration.class)).hasSize(1);
            assertThat(context.getBeanNamesForType(DWTenantDataSourceAutoConfiguration.class)).hasSize(1);
            assertThat(context.getBeanNamesForType(DaoSerializerAutoConfiguration.class)).hasSize(1);
            assertThat(context.containsBean("dw-dao")).isTrue();
        }
    }
}
