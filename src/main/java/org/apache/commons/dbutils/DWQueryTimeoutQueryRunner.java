/*
 * QueryRunner subclass whose only addition is a constructor that passes the DataSource straight to
 * its parent.
 */
package org.apache.commons.dbutils;

import javax.sql.DataSource;

public class DWQueryTimeoutQueryRunner extends QueryRunner {

	public DWQueryTimeoutQueryRunner(DataSource dataSource) {
		super(dataSource);
	}
}
