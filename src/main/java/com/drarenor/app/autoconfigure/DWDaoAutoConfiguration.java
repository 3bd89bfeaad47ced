/*
 * Turns environment properties into configuration holders and wires the DAO stack from them. The
 * management-field holder is built first and passed into the DAO properties, and both end up in
 * the DAO bean. The data-source holder feeds a pooled data source, which is wrapped in a
 * transaction-aware proxy. The query runner and the transaction manager both work over that proxy,
 * so they share transactional connections. When no "dw-dataSource" bean exists, the proxy, runner
 * and transaction manager are skipped, and so is the DAO, which needs "dw-queryRunner". DAO
 * properties and the field value generator factory are also published through static setters.
 */
package com.drarenor.app.autoconfigure;

import com.obnenia.component.dao.api.DaoClassProvider;
import com.drarenor.app.autoconfigure.condition.DWDbEnableCondition;
import com.drarenor.app.autoconfigure.condition.DapMultipleAppEnvCondition;
import com.drarenor.app.dao.DWDaoImpl;
import com.drarenor.app.dao.dialect.DWMySQLDialect;
import com.drarenor.app.dao.dialect.DWSQLDialect;
import com.drarenor.app.dao.filter.DWResultSetFilterChain;
import com.drarenor.app.dao.filter.IDWResultSetFilter;
import com.drarenor.app.dao.properties.DWDaoDataSetProperties;
import com.drarenor.app.dao.properties.DWDaoDataSourceProperties;
import com.drarenor.app.dao.properties.DWDaoMgmtFieldProperties;
import com.drarenor.app.dao.properties.DWDaoProperties;
import com.drarenor.app.dao.properties.DWDaoResultSetFilterProperties;
import com.drarenor.app.dao.properties.DWDaoSqlFilterProperties;
import com.drarenor.app.dao.properties.merge.DWDaoMultipleAppDataSourceProperties;
import com.drarenor.app.dao.properties.merge.DWDaoMultipleAppMgmtFieldProperties;
import com.drarenor.app.dao.security.AESUtil;
import com.drarenor.app.data.generator.DWFieldValueGeneratorEnum;
import com.drarenor.app.data.generator.DWFieldValueGeneratorFactory;
import com.drarenor.app.data.generator.DWSQLDateValueGenerator;
import com.drarenor.app.data.generator.DWSQLTimeValueGenerator;
import com.drarenor.app.data.generator.DWSQLTimestampValueGenerator;
import com.drarenor.app.data.generator.DWTenantsidValueGenerator;
import com.drarenor.app.data.generator.DWUUIDValueGenerator;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.commons.dbcp2.DWBasicDataSource;
import org.apache.commons.dbutils.DWQueryTimeoutQueryRunner;
import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Conditional;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Primary;
import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.EnumerablePropertySource;
import org.springframework.core.env.Environment;
import org.springframework.core.env.PropertiesPropertySource;
import org.springframework.core.env.PropertySource;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.datasource.TransactionAwareDataSourceProxy;

/**
 * Ordered ahead of Spring Boot's DataSourceAutoConfiguration, so the "dw-" beans are defined first
 * and Boot's own data source setup can back off where it checks for existing beans. The listed
 * provider beans must be initialized before any bean here. Aspects use class-based proxies, which
 * lets a concrete class such as DWDaoImpl be proxied without an interface.
 */
@Configuration
@AutoConfigureBefore(DataSourceAutoConfiguration.class)
@Import({DWDaoDynamicDataSourceConfiguration.class})
@DependsOn({"daoUpdateTenantDataSource", "daoRequestContextProvider", "daoUpdateDataSource",
        "daoModuleNameProvider", "daoSpringContextProvider", "daoConfigProvider", "daoResourceBundleProvider",
        "daoClassProvider", "dw-spring-context-utils", "dw-json-config"})
@EnableAspectJAutoProxy(proxyTargetClass = true)
public class DWDaoAutoConfiguration {

	// Default text for boolean flags, so that Boolean.parseBoolean yields false when a key is
	// absent.
	private static final String KEY_FALSE = "false";
	// Shared by the @Bean name below and by the @DependsOn and @Qualifier of daoProperties, so a
	// rename must keep them in step.
	private static final String BEAN_NAME_MGMT_FIELD_PROPERTIES = "dw-mgmtFieldProperties";

	// Set as a side effect of the daoProperties bean method; no other method of this class reads
	// it.
	DWDaoProperties daoProperties;

	// Chooses the multi-app subclass when DapMultipleAppEnvCondition reports a microservice
	// environment, otherwise the plain holder, then fills both from the same keys.
	@Bean(BEAN_NAME_MGMT_FIELD_PROPERTIES)
	public DWDaoMgmtFieldProperties dwDaoMgmtFieldProperties(Environment environment) {
		DWDaoMgmtFieldProperties mgmtFieldProperties = null;
		//判断是否为微服务环境
		if(DapMultipleAppEnvCondition.isMultipleAppEnv(environment)) {
			//为微服务环境 使用多应用的配置
			mgmtFieldProperties = new DWDaoMultipleAppMgmtFieldProperties(Boolean.TRUE);
		} else {
			mgmtFieldProperties = new DWDaoMgmtFieldProperties();
		}
		// Defaults when a key is absent: the alias is an empty string, enabled is false, ignoring
		// custom values is true, and the resolver is the named profile resolver class.
		mgmtFieldProperties.setMgmtFieldAliasName(environment.getProperty("mgmtFieldAliasName", ""));
		mgmtFieldProperties.setMgmtFieldEnabled(Boolean.parseBoolean(environment.getProperty("mgmtFieldEnabled", KEY_FALSE)));
		mgmtFieldProperties.setMgmtFieldIgnoreCustomValue(Boolean.parseBoolean(environment.getProperty("mgmtFieldIgnoreCustomValue", "true")));
		mgmtFieldProperties.setMgmtFieldResolver(environment.getProperty("mgmtFieldResolver", "com.drarenor.app.dao.filter.DWProfileManagementFieldResolver"));
		// The mapping keys have no default, so an absent key stores null.
		mgmtFieldProperties.setMgmtFieldUpdateMappings(environment.getProperty("mgmtFieldUpdateMappings"));
		mgmtFieldProperties.setMgmtFieldInsertMappings(environment.getProperty("mgmtFieldInsertMappings"));
		return mgmtFieldProperties;
	}

	// Builds the data-set, SQL-filter and result-set-filter holders from the environment and
	// attaches the management-field holder injected above. @DependsOn makes sure that holder
	// already exists.
	@Bean("dw-dao-properties")
	@DependsOn(BEAN_NAME_MGMT_FIELD_PROPERTIES)
	public DWDaoProperties daoProperties(Environment environment, @Qualifier(BEAN_NAME_MGMT_FIELD_PROPERTIES) DWDaoMgmtFieldProperties mgmtFieldProperties) {
		daoProperties = new DWDaoProperties();
		DWDaoDataSetProperties dataSetProperties = new DWDaoDataSetProperties();
		DWDaoSqlFilterProperties daoSqlFilterProperties = new DWDaoSqlFilterProperties();
		DWDaoResultSetFilterProperties daoResultSetFilterProperties = new DWDaoResultSetFilterProperties();

		/**
		 * 是否需要自动计算最大编号
		 */
		dataSetProperties.setDwdaoCalculateMaxSeqEnabled(Boolean.parseBoolean(environment.getProperty("dwdaoCalculateMaxSeqEnabled", KEY_FALSE)));
		/**
		 * 编号字段名
		 */
		dataSetProperties.setDwdaoCalculateMaxSeqFieldName(environment.getProperty("dwdaoCalculateMaxSeqFieldName", "seq"));
		/**
		 * 是否需要将版本字段作为安全变量查询出来
		 */
		dataSetProperties.setDwdaoSelectVersionFieldEnabled(Boolean.parseBoolean(environment.getProperty("dwdaoSelectVersionFieldEnabled", KEY_FALSE)));

		// The key is split over two literals joined with +, so the key actually read is
		// "dap.dwdao.insert.default-value-from-metadata"; the update flag below follows the same
		// pattern.
		dataSetProperties.setDwdaoInsertDefaultValueFromMetadata(Boolean.parseBoolean(environment.getProperty("dap.dwdao.insert.default" +
				"-value-from-metadata", KEY_FALSE)));
		dataSetProperties.setDwdaoUpdateDefaultValueFromMetadata(Boolean.parseBoolean(environment.getProperty("dap.dwdao.update.default" +
				"-value-from-metadata", KEY_FALSE)));

		// Unlike the other data-set flags, pagination by object defaults to true when the key is
		// absent.
		dataSetProperties.setQueryPaginationByObjectEnabled(Boolean.parseBoolean(environment.getProperty("dap.dwdao.query.pagination" +
				"-by-object", "true")));

		// No default is given, so the execution order type is null when unset.
		dataSetProperties.setSqlOrderTypeOfExecution(environment.getProperty("dap.dwdao.sql.execute.order.type"));

		dataSetProperties.setDwdaoExceptionSQLMask(Boolean.parseBoolean(environment.getProperty("dap.dwdao.exception.sql.mask", KEY_FALSE)));

		// Both SQL filter settings are stored as raw strings, with null when absent.
		daoSqlFilterProperties.setDataPermSqlFilter(environment.getProperty("dataPermSqlFilter"));
		daoSqlFilterProperties.setDwsqlFilterChianCustom(environment.getProperty("dwsqlFilterChianCustom"));

		// A comma-separated list of class names; dwDaoImpl splits it and instantiates one
		// result-set filter per entry.
		daoResultSetFilterProperties.setResultSetFilterClassNames(environment.getProperty("dap.dwdao.resultset.filter.class.names"));
		daoProperties.setMgmtFieldProperties(mgmtFieldProperties);
		daoProperties.setDataSetProperties(dataSetProperties);
		daoProperties.setDaoSqlFilterProperties(daoSqlFilterProperties);
		daoProperties.setDaoResultSetFilterProperties(daoResultSetFilterProperties);
		// Published statically so that code outside the bean container can reach the same
		// instance; calling this method again replaces it.
		DWDaoProperties.setDefaultDaoProperties(daoProperties);

		return daoProperties;
	}


	// Skipped when any bean of type DWDaoDataSourceProperties already exists, so an application
	// can supply its own holder.
	@Bean("dw-datasource-properties")
	@ConditionalOnMissingBean
	public DWDaoDataSourceProperties dataSourceProperties(Environment environment) {
		DWDaoDataSourceProperties dataSourceProperties = null;
		//判断是否为微服务环境
		if(DapMultipleAppEnvCondition.isMultipleAppEnv(environment)) {
			//为微服务环境 使用多应用的配置
			dataSourceProperties = new DWDaoMultipleAppDataSourceProperties(Boolean.TRUE);
		} else {
			dataSourceProperties = new DWDaoDataSourceProperties();
		}
		// Pool defaults are: initial 3, max total 20, wait 60000 ms, min idle 3. Integer.parseInt
		// throws NumberFormatException on non-numeric text, which aborts bean creation.
		dataSourceProperties.setDbConnectionInitialSize(Integer.parseInt(environment.getProperty("dbConnectionInitialSize", "3")));
		// Max idle stays null when unset; basicDataSource then falls back to max total.
		dataSourceProperties.setDbConnectionMaxIdle(environment.getProperty("dbConnectionMaxIdle") == null ? null : Integer.parseInt(environment.getProperty("dbConnectionMaxIdle")));
		dataSourceProperties.setDbConnectionMaxTotal(Integer.parseInt(environment.getProperty("dbConnectionMaxTotal", "20")));
		dataSourceProperties.setDbConnectionMaxWaitMillis(Integer.parseInt(environment.getProperty("dbConnectionMaxWaitMillis", "60000")));
		dataSourceProperties.setDbConnectionMinIdle(Integer.parseInt(environment.getProperty("dbConnectionMinIdle", "3")));
		dataSourceProperties.setDbPassword(environment.getProperty("dbPassword"));
		dataSourceProperties.setDbPasswordEncryptionKey(environment.getProperty("dbPasswordEncryptionKey"));

		// An explicit non-blank dbUrl wins; otherwise the URL is assembled from its parts.
		String dbUrl = environment.getProperty("dbUrl");
		if(StringUtils.isNotBlank(dbUrl)) {
			dataSourceProperties.setDbUrl(dbUrl);
		}else{
			String dbUrlType = environment.getProperty("dbUrlType");
			String dbUrlHost = environment.getProperty("dbUrlHost");
			String dbUrlPort = environment.getProperty("dbUrlPort");
			String dbUrlDatabase = environment.getProperty("dbUrlDatabase");
			String dbUrlArgs = environment.getProperty("dbUrlArgs");

			StringBuilder dbUrlCombination = new StringBuilder();
			dbUrlCombination.append("jdbc:" + dbUrlType + "://" + dbUrlHost);
			if(StringUtils.isNotEmpty(dbUrlPort)){
				dbUrlCombination.append(":" + dbUrlPort);
			}
			dbUrlCombination.append("/" + dbUrlDatabase);
			if(StringUtils.isNotEmpty(dbUrlArgs)){
				dbUrlCombination.append("?" + dbUrlArgs);
			}
			// The assembled URL is written back into the "dap-application-propertysource" source
			// so later lookups of dbUrl see it. If that source is absent, get returns null, both
			// instanceof tests fail and nothing is written.
			PropertySource propertySource = ((ConfigurableEnvironment) environment).getPropertySources().get("dap-application-propertysource");
			if (propertySource instanceof PropertiesPropertySource) {
				PropertiesPropertySource propertiesPropertySource = (PropertiesPropertySource) propertySource;
				propertiesPropertySource.getSource().put("dbUrl", dbUrlCombination.toString());

			}
			// PropertiesPropertySource is itself an EnumerablePropertySource, so for it both
			// blocks run and store the same value. This block also covers other enumerable sources
			// whose backing object is a Properties.
			if (propertySource instanceof EnumerablePropertySource) {
				EnumerablePropertySource enumerablePropertySource = (EnumerablePropertySource) propertySource;
				Properties properties = (Properties) enumerablePropertySource.getSource();
				properties.setProperty("dbUrl",dbUrlCombination.toString());
			}

			dataSourceProperties.setDbUrl(dbUrlCombination.toString());
		}

		dataSourceProperties.setDbUsername(environment.getProperty("dbUsername"));
		// Underscore-to-camel-case mapping defaults to true.
		dataSourceProperties.setDwDaoUnderScoreToCamelCase(Boolean.parseBoolean(environment.getProperty("dwDaoUnderScoreToCamelCase", "true")));
		dataSourceProperties.setJdbcDriverClassName(environment.getProperty("jdbcDriverClassName"));
		//database connection retry settings
		System.setProperty("dbRetryTimes", environment.getProperty("dap.db.connection.retryTimes", "3"));
		System.setProperty("dbRetryIntervalMillis", environment.getProperty("dap.db.connection.retryIntervalMillis", "2000"));

		return dataSourceProperties;
	}

	// Runs only when DWDbEnableCondition matches and no "dw-dataSource" bean exists. Every later
	// data-access bean in this class hinges on this one being present.
	@Deprecated
	@Bean(name = "dw-dataSource")
	@ConditionalOnMissingBean(name = "dw-dataSource")
	@Conditional(DWDbEnableCondition.class)
	public DataSource basicDataSource(@Qualifier("dw-datasource-properties") DWDaoDataSourceProperties dataSourceProperties) {

		String driverClassName = dataSourceProperties.getJdbcDriverClassName();
		String dbUrl = dataSourceProperties.getDbUrl();
		String dbUsername = dataSourceProperties.getDbUsername();
		String dbPassword = dataSourceProperties.getDbPassword();
		String dbPasswordEncryptionKey = dataSourceProperties.getDbPasswordEncryptionKey();
		// The password is decoded with AESUtil only when a non-blank key is configured; a null or
		// whitespace-only key leaves the configured password as is.
		if(dbPasswordEncryptionKey != null && !"".equals(dbPasswordEncryptionKey.trim())){
			dbPassword = AESUtil.decode(dbPassword, dbPasswordEncryptionKey);
		}
		int dbConnectionInitialSize = dataSourceProperties.getDbConnectionInitialSize();
		int dbConnectionMinIdle = dataSourceProperties.getDbConnectionMinIdle();
		Integer dbConnectionMaxIdle = dataSourceProperties.getDbConnectionMaxIdle();
		int dbConnectionMaxTotal = dataSourceProperties.getDbConnectionMaxTotal();
		int dbConnectionMaxWaitMillis = dataSourceProperties.getDbConnectionMaxWaitMillis();

		DWBasicDataSource basicDataSource = new DWBasicDataSource();
		basicDataSource.setDriverClassName(driverClassName);
		basicDataSource.setUrl(dbUrl);
		basicDataSource.setUsername(dbUsername);
		basicDataSource.setPassword(dbPassword);
		/**
		 * 初始連線數
		 */
		basicDataSource.setInitialSize(dbConnectionInitialSize);

		/**
		 * 最小閒置數
		 */
		basicDataSource.setMinIdle(dbConnectionMinIdle);

		/**
		 * 最大閒置數
		 */
		if(dbConnectionMaxIdle != null){
			basicDataSource.setMaxIdle(dbConnectionMaxIdle);
		}else{
			// With no max idle configured, the idle cap equals the pool cap, e.g. 20 with
			// defaults, so all idle connections up to the pool size can be kept.
			basicDataSource.setMaxIdle(dbConnectionMaxTotal);
		}

		/**
		 * 最大連線數量
		 */
		basicDataSource.setMaxTotal(dbConnectionMaxTotal);
		/**
		 * 最大等待時間
		 */
		basicDataSource.setMaxWaitMillis(dbConnectionMaxWaitMillis);

		return basicDataSource;
	}

	// @Primary makes this proxy the DataSource injected by type. Connections obtained through it
	// while a Spring-managed transaction is active are that transaction's bound connection.
	@Bean(name = "dw-proxyDataSource")
	@Primary
	@ConditionalOnMissingBean(name = "dw-proxyDataSource")
	@ConditionalOnBean(name = "dw-dataSource")
	public TransactionAwareDataSourceProxy transactionAwareDataSourceProxy(
			@Qualifier("dw-dataSource") DataSource dataSource,
			@Qualifier("dw-datasource-properties") DWDaoDataSourceProperties dataSourceProperties) {
		return new TransactionAwareDataSourceProxy(dataSource);
	}


	// Runs over the proxy rather than the raw pool, so its statements take part in transactions
	// run by dw-transactionManager.
	@Bean(name = "dw-queryRunner")
	@Primary
	@ConditionalOnBean(name = "dw-dataSource")
	public QueryRunner queryRunner(@Qualifier("dw-proxyDataSource") DataSource dataSourceProxy) {
		return new DWQueryTimeoutQueryRunner(dataSourceProxy);
	}

	// Falls back to the MySQL dialect when no class is configured. Otherwise it loads the named
	// class with this class's loader and calls its no-arg constructor. A missing class or a type
	// that is not a DWSQLDialect fails startup with the thrown exception.
	@Bean(name = "dw-sqlDialect")
	@ConditionalOnMissingBean(DWSQLDialect.class)
	public DWSQLDialect dwSqlDialect(Environment environment) throws Exception {
		DWSQLDialect dialect = null;
		String dialectClassName = environment.getProperty("dap.dwdao.default.dialect.class");
		if (dialectClassName == null) {
			dialect = new DWMySQLDialect();
		} else {
			Class<?> dialectClass = this.getClass().getClassLoader().loadClass(dialectClassName);
			dialect = (DWSQLDialect) dialectClass.newInstance();
		}
		return dialect;
	}

	// Created only when "dw-queryRunner" exists. Three data-set flags are copied onto the DAO
	// directly, besides being reachable through the properties object.
	@Primary
	@Bean(name = "dw-dao")
	@ConditionalOnBean(name = "dw-queryRunner")
	public DWDaoImpl dwDaoImpl(@Qualifier("daoClassProvider") DaoClassProvider daoClassProvider,
							   @Qualifier("dw-queryRunner") QueryRunner queryRunner,
							   @Qualifier("dw-datasource-properties") DWDaoDataSourceProperties dataSourceProperties,
							   @Qualifier("dw-sqlDialect") DWSQLDialect dialect,
							   @Qualifier("dw-dao-properties") DWDaoProperties daoProperties)
			throws Exception {
		DWDaoImpl dao = new DWDaoImpl(queryRunner);
		dao.setDialect(dialect);
		dao.setProperties(daoProperties);

		dao.setInsertDefaultValueFromMetadata(daoProperties.getDataSetProperties().isDwdaoInsertDefaultValueFromMetadata());
		dao.setUpdateDefaultValueFromMetadata(daoProperties.getDataSetProperties().isDwdaoUpdateDefaultValueFromMetadata());
		dao.setQueryPaginationByObjectEnabled(daoProperties.getDataSetProperties().isQueryPaginationByObjectEnabled());

		List<IDWResultSetFilter> resultSetFilters = new ArrayList<>();
		String resultSetFilterClassNames = daoProperties.getDaoResultSetFilterProperties().getResultSetFilterClassNames();
		// A null or empty list yields an empty chain. Otherwise, for example, "a.F1,b.F2"
		// instantiates a.F1 and then b.F2 in that order, each through its no-arg constructor.
		if (!(resultSetFilterClassNames == null || "".equals(resultSetFilterClassNames))) {
			String[] classNames = resultSetFilterClassNames.split(",");
			for (String className : classNames) {
				//在应用层加载
				Class<?> resultSetFilterClass = daoClassProvider.loadApplicationLayerClass(className);
				resultSetFilters.add((IDWResultSetFilter) resultSetFilterClass.newInstance());
			}
		}
		// The chain is installed even when it has no filters, so the DAO always has a filter
		// object set.
		DWResultSetFilterChain resultSetFilterChain = new DWResultSetFilterChain(resultSetFilters);
		dao.setDWResultSetFilter(resultSetFilterChain);
		return dao;
	}

	// Bound to the same proxy as the query runner, so transactions begun here cover the runner's
	// statements.
	@Bean(name = "dw-transactionManager")
	@Primary
	@ConditionalOnBean(name = "dw-dataSource")
	public DataSourceTransactionManager dataSourceTransactionManager(@Qualifier("dw-proxyDataSource") DataSource dataSourceProxy) {
		/**
		 * Transaction 半自動化
		 */
		DataSourceTransactionManager dataSourceTransactionManager = new DataSourceTransactionManager();
		dataSourceTransactionManager.setDataSource(dataSourceProxy);
		return dataSourceTransactionManager;
	}


	// Registers five generators under their enum values: UUID, SQL date, time, timestamp and
	// tenant id.
	@Bean(name = "dw-fieldValueGeneratorFactory")
	public DWFieldValueGeneratorFactory fieldValueGeneratorFactory() {
		DWFieldValueGeneratorFactory factory = new DWFieldValueGeneratorFactory();
		factory.addGenerator(DWFieldValueGeneratorEnum.UUID.getValue(), new DWUUIDValueGenerator());
		factory.addGenerator(DWFieldValueGeneratorEnum.SQL_DATE.getValue(), new DWSQLDateValueGenerator());
		factory.addGenerator(DWFieldValueGeneratorEnum.SQL_TIME.getValue(), new DWSQLTimeValueGenerator());
		factory.addGenerator(DWFieldValueGeneratorEnum.SQL_TIMESTAMP.getValue(), new DWSQLTimestampValueGenerator());
		factory.addGenerator(DWFieldValueGeneratorEnum.TENANTSID.getValue(), new DWTenantsidValueGenerator());
		// Published statically so that callers outside the container get this same populated
		// factory.
		DWFieldValueGeneratorFactory.setInstance(factory);
		return factory;
	}
}
