/*
 * Checks multi-application data source routing from outside the context. Each test starts the host
 * and asks H2's DATABASE() function, through the dw-queryRunner bean, which database answers. Two
 * tests also post to the update endpoint over HTTP. Together they show that appId picks among the
 * named data sources and that a key with no matching bean falls back to dw-dataSource. They also
 * show that a bean registered after start only takes effect once the update endpoint reloads the
 * routing.
 */
package com.drarenor.app.autoconfigure;

import static org.assertj.core.api.Assertions.assertThat;

import com.drarenor.gateway.filter.DWCrossDomainProperties;

import javax.sql.DataSource;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.ScalarHandler;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;
import org.springframework.test.util.ReflectionTestUtils;

class DWMultipleAppDataSourceTest {

    private static final String UPDATE_PATH = "/api/app/tenant/datasource/update";

    private final TestRestTemplate restTemplate = new TestRestTemplate();

    @Test
    void queriesGoToTheAppIdDataSource() throws Exception {
        try (ConfigurableApplicationContext context = DWHostTestSupport.start(c -> {
            // DB_CLOSE_DELAY=-1 keeps each H2 in-memory database alive between connections, so
            // data source lookups keep reaching the same database.
            c.getBeanFactory().registerSingleton("app1", new DriverManagerDataSource("jdbc:h2:mem:app1;DB_CLOSE_DELAY=-1"));
            c.getBeanFactory().registerSingleton("app2", new DriverManagerDataSource("jdbc:h2:mem:app2;DB_CLOSE_DELAY=-1"));
        }, "--dap.multiple.app.env=true", "--appId=app2")) {
            assertThat(routing(context).getResolvedDataSources()).containsOnlyKeys("app1", "app2");
            // H2 reports the name in upper case, so app2 is seen as APP2, which shows that appId
            // chose this key over app1.
            assertThat(database(context)).isEqualTo("APP2");
        }
    }

    @Test
    void updateReloadsTheRouting() throws Exception {
        try (ConfigurableApplicationContext context = DWHostTestSupport.start("--dap.multiple.app.env=true", "--appId=solo")) {
            // No bean named solo exists at start, so the solo key maps to the default
            // dw-dataSource bean.
            assertThat(routing(context).getResolvedDataSources()).containsOnlyKeys("solo")
                    .containsValue(context.getBean("dw-dataSource", DataSource.class));
            context.getBeanFactory().registerSingleton("solo", new DriverManagerDataSource("jdbc:h2:mem:solo;DB_CLOSE_DELAY=-1"));
            // The new bean is not picked up yet, and the query still reaches the database behind
            // dw-dataSource.
            assertThat(database(context)).isEqualTo("DWDAO");
            // The endpoint reloads the routing and answers with the resulting keys.
            assertThat(restTemplate.postForObject(url(context, UPDATE_PATH), null, String.class)).isEqualTo("{\"dataSources\":[\"solo\"]}");
            assertThat(database(context)).isEqualTo("SOLO");
        }
    }

    @Test
    void updateEndpointTakesPostOnly() throws Exception {
        try (ConfigurableApplicationContext context = DWHostTestSupport.start()) {
            // Without the multi-app flag, the endpoint still answers, but with no keys, and the
            // trailing-slash form is accepted too.
            assertThat(restTemplate.postForObject(url(context, UPDATE_PATH), null, String.class)).isEqualTo("{\"dataSources\":[]}");
            assertThat(restTemplate.postForObject(url(context, UPDATE_PATH + "/"), null, String.class)).isEqualTo("{\"dataSources\":[]}");
            // Only POST is mapped, so GET gets 405.
            assertThat(restTemplate.getForEntity(url(context, UPDATE_PATH), String.class).getStatusCode()).isEqualTo(HttpStatus.METHOD_NOT_ALLOWED);
            assertThat(database(context)).isEqualTo("DWDAO");
            // The cross-domain patterns are read reflectively and list only the exact update path.
            assertThat((String[]) ReflectionTestUtils.getField(context.getBean(DWCrossDomainProperties.UrlPatterns.class), "patterns"))
                    .containsExactly(UPDATE_PATH);
        }
    }

    private static AbstractRoutingDataSource routing(ConfigurableApplicationContext context) {
        return context.getBean("dw-multipleAppRoutingDataSource", AbstractRoutingDataSource.class);
    }

    private static String database(ConfigurableApplicationContext context) throws Exception {
        // The data source behind the query runner decides which database reports its name.
        return context.getBean("dw-queryRunner", QueryRunner.class).query("SELECT DATABASE()", new ScalarHandler<String>());
    }

    private static String url(ConfigurableApplicationContext context, String path) {
        // Spring Boot sets local.server.port once the embedded server has bound the port picked
        // through server.port=0.
        return "http://localhost:" + context.getEnvironment().getProperty("local.server.port") + path;
    }
}
