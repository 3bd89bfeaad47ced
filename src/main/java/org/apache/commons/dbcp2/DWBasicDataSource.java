package org.apache.commons.dbcp2;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 连线失败时重试: the system properties dbRetryTimes and dbRetryIntervalMillis give how many more
 * tries are made and how long to wait between them.
 */
public class DWBasicDataSource extends BasicDataSource {

	@Override
	public Connection getConnection() throws SQLException {
		// Read on each call; a missing or unparsable value gives 0, meaning no retry.
		int retryTimes = Integer.getInteger("dbRetryTimes", 0);
		long retryIntervalMillis = Long.getLong("dbRetryIntervalMillis", 0L);
		for (int tried = 0; ; tried++) {
			try {
				return super.getConnection();
			} catch (SQLException e) {
				// A retryTimes of 2 gives three tries and two waits.
				if (tried >= retryTimes) {
					throw e;
				}
				try {
					Thread.sleep(retryIntervalMillis);
				} catch (InterruptedException interrupted) {
					// Keeps the interrupt flag and rethrows the last SQL error.
					Thread.currentThread().interrupt();
					throw e;
				}
			}
		}
	}
}
