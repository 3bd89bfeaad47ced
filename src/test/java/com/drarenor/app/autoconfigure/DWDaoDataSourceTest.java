/*
 * Starts the host context with different arguments and checks the DAO's data-source beans. The
 * tests cover pool settings and URL assembly, password decoding, connection retries, transaction
 * joining, and the removal of the beans by dap.db.enabled=false. Try-with-resources closes each
 * context before the next one starts.
 */
package com.drarenor.app.autoconfigure;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import javax.sql.DataSource;

import org.apache.commons.dbcp2.BasicDataSource;
import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.handlers.ScalarHandler;
import org.junit.jupiter.api.Test;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.env.PropertiesPropertySource;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

class DWDaoDataSourceTest {

    /**
     * Password value used both with and without a decryption key.
     */
    private static final String AES_PLAIN = "zLKvgYFhvj7nACIUMLSCcA==";

    @Test
    void dbUrlAndPoolSettingsReachThePool() {
        // With no arguments, the pool gets the default H2 URL, sizes 3, 3, 20 and 20, and a 60000
        // ms wait.
        try (ConfigurableApplicationContext context = DWHostTestSupport.start()) {
            BasicDataSource pool = context.getBean("dw-dataSource", BasicDataSource.class);
            assertThat(pool.getUrl()).isEqualTo("jdbc:h2:mem:dwdao;DB_CLOSE_DELAY=-1");
            assertThat(new long[]{pool.getInitialSize(), pool.getMinIdle(), pool.getMaxIdle(), pool.getMaxTotal(), pool.getMaxWaitMillis()})
                    .containsExactly(3, 3, 20, 20, 60000);
        }
        // The arguments override each pool size, and the URL is built from its parts because dbUrl
        // is blank.
        try (ConfigurableApplicationContext context = startWithDbUrlParts("3306", "useSSL=false",
                "--dbConnectionInitialSize=5", "--dbConnectionMinIdle=4", "--dbConnectionMaxIdle=6",
                "--dbConnectionMaxTotal=10", "--dbConnectionMaxWaitMillis=1000", "--dbPassword=" + AES_PLAIN)) {
            BasicDataSource pool = context.getBean("dw-dataSource", BasicDataSource.class);
            assertThat(pool.getUrl()).isEqualTo("jdbc:mysql://db.local:3306/dw?useSSL=false");
            // The assembled URL is also written back to the environment as dbUrl.
            assertThat(context.getEnvironment().getProperty("dbUrl")).isEqualTo(pool.getUrl());
            assertThat(new long[]{pool.getInitialSize(), pool.getMinIdle(), pool.getMaxIdle(), pool.getMaxTotal(), pool.getMaxWaitMillis()})
                    .containsExactly(5, 4, 6, 10, 1000);
            // 无密钥时密码原样使用
            assertThat(pool.getPassword()).isEqualTo(AES_PLAIN);
        }
        // An empty port and empty args drop both the ':' part and the '?' part of the URL.
        try (ConfigurableApplicationContext context = startWithDbUrlParts("", "")) {
            assertThat(context.getBean("dw-dataSource", BasicDataSource.class).getUrl()).isEqualTo("jdbc:mysql://db.local/dw");
        }
    }

    /**
     * Puts the URL parts in a property source added first, so they win over other sources; the
     * blank dbUrl makes the URL come from the parts.
     */
    private static ConfigurableApplicationContext startWithDbUrlParts(String port, String args, String... more) {
        Properties properties = new Properties();
        properties.setProperty("dbUrl", "");
        properties.setProperty("dbUrlType", "mysql");
        properties.setProperty("dbUrlHost", "db.local");
        properties.setProperty("dbUrlPort", port);
        properties.setProperty("dbUrlDatabase", "dw");
        properties.setProperty("dbUrlArgs", args);
        return DWHostTestSupport.start(context -> context.getEnvironment().getPropertySources()
                .addFirst(new PropertiesPropertySource("dap-application-propertysource", properties)), more);
    }

    @Test
    void encryptedPasswordIsDecoded() throws Exception {
        String url = "jdbc:h2:mem:secret;DB_CLOSE_DELAY=-1";
        // Setting a key makes the password pass through decoding before the pool uses it.
        try (ConfigurableApplicationContext context = DWHostTestSupport.start("--dbUrl=" + url,
                "--dbPassword=" + AES_PLAIN, "--dbPasswordEncryptionKey=0123456789abcdef");
             Connection connection = context.getBean("dw-dataSource", DataSource.class).getConnection();
             Connection plain = DriverManager.getConnection(url, "sa", "plain")) {
            // The pool connection, opened first, creates the in-memory database; the direct
            // connection then has to be accepted by that database.
            assertThat(plain.isValid(1)).isTrue();
        }
    }

    @Test
    void unreachableDatabaseIsRetriedThenFails() {
        // IFEXISTS=TRUE keeps H2 from creating the database, so each attempt fails.
        try (ConfigurableApplicationContext context = DWHostTestSupport.start("--dbUrl=jdbc:h2:mem:none;IFEXISTS=TRUE",
                "--dap.db.connection.retryTimes=2", "--dap.db.connection.retryIntervalMillis=1000")) {
            DataSource dataSource = context.getBean("dw-dataSource", DataSource.class);
            long start = System.currentTimeMillis();
            assertThatThrownBy(dataSource::getConnection).isInstanceOf(SQLException.class);
            // Two retries with 1000 ms between them give three attempts and two waits. That takes
            // at least 2000 ms, and stays below 3000 ms because no wait follows the last failure.
            assertThat(System.currentTimeMillis() - start).isBetween(2000L, 2999L);
        }
    }

    @Test
    void queriesJoinTheTransactions() throws Exception {
        try (ConfigurableApplicationContext context = DWHostTestSupport.start()) {
            QueryRunner queryRunner = context.getBean("dw-queryRunner", QueryRunner.class);
            TransactionTemplate transaction = new TransactionTemplate(context.getBean("dw-transactionManager", PlatformTransactionManager.class));
            // Created outside any transaction, so the table remains whatever the rollbacks below
            // do.
            queryRunner.update("CREATE TABLE tx_test (id INT)");
            // This transaction commits, so row 1 stays.
            transaction.executeWithoutResult(status -> insert(queryRunner, 1));
            transaction.executeWithoutResult(status -> {
                insert(queryRunner, 2);
                // Marked for rollback, so row 2 is undone only if the runner's connection belongs
                // to this transaction; a count of 2 would mean the insert ran outside it.
                status.setRollbackOnly();
            });
            assertThat(queryRunner.query("SELECT COUNT(*) FROM tx_test", new ScalarHandler<Long>())).isEqualTo(1L);
        }
    }

    /**
     * Wraps the checked SQLException because the transaction callback cannot throw it; an
     * unchecked exception also makes TransactionTemplate roll back.
     */
    private static void insert(QueryRunner queryRunner, int id) {
        try {
            queryRunner.update("INSERT INTO tx_test (id) VALUES (?)", id);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    void disabledDatabaseLeavesOutTheDataSourceBeans() {
        // The condition on dap.db.enabled leaves out all five beans, from the pool up to the DAO.
        try (ConfigurableApplicationContext context = DWHostTestSupport.start("--dap.db.enabled=false")) {
            assertThat(context.containsBean("dw-dataSource")).isFalse();
            assertThat(context.containsBean("dw-proxyDataSource")).isFalse();
            assertThat(context.containsBean("dw-queryRunner")).isFalse();
            assertThat(context.containsBean("dw-transactionManager")).isFalse();
            assertThat(context.containsBean("dw-dao")).isFalse();
        }
    }
}
