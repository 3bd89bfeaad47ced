/*
 * Starts the host context with and without a set of arguments and reads private fields by
 * reflection. The tests check how settings reach the properties beans and the DAO, what the field
 * value generator factory holds, which serializer beans exist, and the order of the SQL filter
 * chain.
 */
package com.drarenor.app.autoconfigure;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.util.ReflectionTestUtils.getField;

import com.drarenor.app.dao.DWDaoImpl;
import com.drarenor.app.dao.dialect.DWMySQLDialect;
import com.drarenor.app.dao.dialect.DWSQLDialect;
import com.drarenor.app.dao.filter.DWFieldValueFilter;
import com.drarenor.app.dao.filter.DWProfileManagementFieldResolver;
import com.drarenor.app.dao.filter.DWSQLFilterChain;
import com.drarenor.app.dao.filter.DWSQLInjectionCheckFilter;
import com.drarenor.app.dao.filter.DWSQLManagementFieldFilter;
import com.drarenor.app.dao.filter.DWSQLPreLoadMetadataFilter;
import com.drarenor.app.dao.filter.DWSQLTenantIsolationFilter;
import com.drarenor.app.dao.filter.IDWResultSetFilter;
import com.drarenor.app.dao.filter.IDWSQLFilter;
import com.drarenor.app.dao.properties.DWDaoProperties;
import com.drarenor.app.dao.properties.merge.DWDaoMultipleAppDataSourceProperties;
import com.drarenor.app.dao.properties.merge.DWDaoMultipleAppMgmtFieldProperties;
import com.drarenor.app.data.generator.DWFieldValueGeneratorEnum;
import com.drarenor.app.data.generator.DWFieldValueGeneratorFactory;
import com.drarenor.app.data.generator.DWSQLDateValueGenerator;
import com.drarenor.app.data.generator.DWSQLTimeValueGenerator;
import com.drarenor.app.data.generator.DWSQLTimestampValueGenerator;
import com.drarenor.app.data.generator.DWSnowFlakeValueGenerator;
import com.drarenor.app.data.generator.DWTenantsidValueGenerator;
import com.drarenor.app.data.generator.DWUUIDValueGenerator;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.context.ConfigurableApplicationContext;

class DWDaoSettingsTest {

    /**
     * Public static nested classes, so they can be created from the class names passed as
     * arguments.
     */
    public static class TestDialect implements DWSQLDialect {
    }

    public static class TestResultSetFilter implements IDWResultSetFilter {
    }

    public static class TestSQLFilter implements IDWSQLFilter {
    }

    /**
     * One argument set that turns on or changes most features at once; each test compares a start
     * with it against a plain start.
     */
    private static final String[] CONFIGURED = {"--mgmtFieldEnabled=true", "--dataPermSqlFilter=" + TestSQLFilter.class.getName(),
            "--dap.dwdao.metadata.pre-load-on-sql-filter=true", "--dw.dao.fixed.field.value.generator.enabled=true",
            "--dap.dwdao.query.check-sql-injection=false", "--dap.dwdao.default.dialect.class=" + TestDialect.class.getName(),
            "--dap.dwdao.resultset.filter.class.names=" + TestResultSetFilter.class.getName(),
            "--dap.dwdao.insert.default-value-from-metadata=true", "--dap.dwdao.query.pagination-by-object=false"};

    @Test
    void settingsCarryTheEnvironment() {
        try (ConfigurableApplicationContext context = DWHostTestSupport.start(CONFIGURED)) {
            DWDaoProperties properties = context.getBean("dw-dao-properties", DWDaoProperties.class);
            // The static default settings point at the same bean the context holds.
            assertThat(DWDaoProperties.getDefaultProperties()).isSameAs(properties);
            assertThat(properties.getDataSetProperties().isDwdaoInsertDefaultValueFromMetadata()).isTrue();
            // No argument sets the update flag, so it keeps false.
            assertThat(properties.getDataSetProperties().isDwdaoUpdateDefaultValueFromMetadata()).isFalse();
            assertThat(properties.getDataSetProperties().isQueryPaginationByObjectEnabled()).isFalse();
            // 'seq' comes from the defaults, since no argument names the field.
            assertThat(getField(properties.getDataSetProperties(), "dwdaoCalculateMaxSeqFieldName")).isEqualTo("seq");
            // The resolver name defaults to DWProfileManagementFieldResolver.
            assertThat(properties.getMgmtFieldProperties().getMgmtFieldResolver()).isEqualTo(DWProfileManagementFieldResolver.class.getName());
            assertThat(properties.getDaoSqlFilterProperties().getDataPermSqlFilter()).isEqualTo(TestSQLFilter.class.getName());
        }
        // With the multiple-app switch on, the merge variants replace the plain management-field
        // and data-source settings beans.
        try (ConfigurableApplicationContext context = DWHostTestSupport.start("--dap.multiple.app.env=true")) {
            assertThat(context.getBean("dw-mgmtFieldProperties")).isInstanceOf(DWDaoMultipleAppMgmtFieldProperties.class);
            assertThat(context.getBean("dw-datasource-properties")).isInstanceOf(DWDaoMultipleAppDataSourceProperties.class);
        }
    }

    @Test
    void daoHoldsDialectSettingsAndResultSetFilters() {
        try (ConfigurableApplicationContext context = DWHostTestSupport.start()) {
            // Without arguments the dialect is MySQL, and the result-set filter list is empty
            // rather than null.
            assertThat(context.getBean("dw-sqlDialect")).isInstanceOf(DWMySQLDialect.class);
            assertThat((List<?>) getField(getField(context.getBean("dw-dao"), "resultSetFilter"), "filters")).isEmpty();
        }
        try (ConfigurableApplicationContext context = DWHostTestSupport.start(CONFIGURED)) {
            DWDaoImpl dao = context.getBean("dw-dao", DWDaoImpl.class);
            // The DAO receives the same dialect bean, not a second instance.
            assertThat(getField(dao, "dialect")).isInstanceOf(TestDialect.class).isSameAs(context.getBean("dw-sqlDialect"));
            assertThat(getField(dao, "queryRunner")).isSameAs(context.getBean("dw-queryRunner"));
            assertThat(getField(dao, "properties")).isSameAs(context.getBean("dw-dao-properties"));
            // Compared with boxed values because getField returns the fields as Object.
            assertThat(getField(dao, "insertDefaultValueFromMetadata")).isEqualTo(true);
            assertThat(getField(dao, "queryPaginationByObjectEnabled")).isEqualTo(false);
            // The single configured class name yields exactly one filter.
            assertThat((List<?>) getField(getField(dao, "resultSetFilter"), "filters")).singleElement().isInstanceOf(TestResultSetFilter.class);
        }
    }

    @Test
    void generatorsAndSerializersAreRegistered() {
        try (ConfigurableApplicationContext context = DWHostTestSupport.start()) {
            DWFieldValueGeneratorFactory factory = context.getBean("dw-fieldValueGeneratorFactory", DWFieldValueGeneratorFactory.class);
            // The static instance is the factory bean itself.
            assertThat(getField(DWFieldValueGeneratorFactory.class, "instance")).isSameAs(factory);
            Map<?, ?> generators = (Map<?, ?>) getField(factory, "generators");
            // Five keys, one per enum value; the snowflake generator is not among them.
            assertThat(generators).hasSize(5);
            assertThat(generators.get(DWFieldValueGeneratorEnum.UUID.getValue())).isInstanceOf(DWUUIDValueGenerator.class);
            assertThat(generators.get(DWFieldValueGeneratorEnum.SQL_DATE.getValue())).isInstanceOf(DWSQLDateValueGenerator.class);
            assertThat(generators.get(DWFieldValueGeneratorEnum.SQL_TIME.getValue())).isInstanceOf(DWSQLTimeValueGenerator.class);
            assertThat(generators.get(DWFieldValueGeneratorEnum.SQL_TIMESTAMP.getValue())).isInstanceOf(DWSQLTimestampValueGenerator.class);
            assertThat(generators.get(DWFieldValueGeneratorEnum.TENANTSID.getValue())).isInstanceOf(DWTenantsidValueGenerator.class);
            // The serializers are registered under their simple class names.
            assertThat(context.containsBean("DWObjectSerializer") && context.containsBean("DWRowHashMapSerializer")
                    && context.containsBean("DWQueryElementDeserializer") && context.containsBean("DWDataSetSerializer")
                    && context.containsBean("DWDataSetDeserializer")).isTrue();
        }
    }

    @Test
    void sqlFilterChainOrder() {
        try (ConfigurableApplicationContext context = DWHostTestSupport.start()) {
            List<?> filters = filters(context);
            // The default chain is tenant isolation, then the injection check, then field values;
            // the management-field and pre-load filters appear only when switched on.
            assertThat(filters).extracting(Object::getClass).containsExactly(DWSQLTenantIsolationFilter.class, DWSQLInjectionCheckFilter.class, DWFieldValueFilter.class);
            // Injection checking is on by default.
            assertThat(getField(filters.get(1), "checkSqlInjection")).isEqualTo(true);
            // Without the fixed generator switch, no settings list is given.
            assertThat(getField(filters.get(2), "fixedFieldValueGeneratorSettings")).isNull();
        }
        try (ConfigurableApplicationContext context = DWHostTestSupport.start(CONFIGURED)) {
            List<?> filters = filters(context);
            // With everything on, the management-field filter comes first, the data-permission
            // filter follows the field-value filter, and metadata pre-loading comes last.
            assertThat(filters).extracting(Object::getClass).containsExactly(DWSQLManagementFieldFilter.class, DWSQLTenantIsolationFilter.class,
                    DWSQLInjectionCheckFilter.class, DWFieldValueFilter.class, TestSQLFilter.class, DWSQLPreLoadMetadataFilter.class);
            assertThat(getField(filters.get(0), "resolver")).isInstanceOf(DWProfileManagementFieldResolver.class);
            // check-sql-injection=false reaches the filter.
            assertThat(getField(filters.get(2), "checkSqlInjection")).isEqualTo(false);
            Object setting = ((List<?>) getField(filters.get(3), "fixedFieldValueGeneratorSettings")).get(0);
            // The fixed generator switch adds one setting, which fills '${primaryKey}' with a
            // snowflake value.
            assertThat(getField(setting, "fieldName")).isEqualTo("${primaryKey}");
            assertThat(getField(setting, "generator")).isInstanceOf(DWSnowFlakeValueGenerator.class);
        }
        // A custom chain replaces the defaults: the listed classes come in the listed order, and
        // the pre-load filter is still appended last.
        try (ConfigurableApplicationContext context = DWHostTestSupport.start("--dap.dwdao.metadata.pre-load-on-sql-filter=true",
                "--dwsqlFilterChianCustom=TRUE:" + TestSQLFilter.class.getName() + "," + DWSQLManagementFieldFilter.class.getName())) {
            List<?> filters = filters(context);
            assertThat(filters).extracting(Object::getClass).containsExactly(TestSQLFilter.class, DWSQLManagementFieldFilter.class, DWSQLPreLoadMetadataFilter.class);
            // The management-field filter still gets its resolver even though mgmtFieldEnabled was
            // not set.
            assertThat(getField(filters.get(1), "resolver")).isInstanceOf(DWProfileManagementFieldResolver.class);
        }
    }

    private static List<?> filters(ConfigurableApplicationContext context) {
        // Reads the private filter list of the dw-sqlFilterChain bean.
        return (List<?>) getField(context.getBean("dw-sqlFilterChain", DWSQLFilterChain.class), "filters");
    }
}
