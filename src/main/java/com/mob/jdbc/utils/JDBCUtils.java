/*
 * Base for database helpers: connections come straight from DriverManager, and subclasses decide
 * how a SQL string is executed.
 */
package com.mob.jdbc.utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public abstract class JDBCUtils {

	public Connection getConnection(String url, String userName, String password) throws SQLException {
		return DriverManager.getConnection(url, userName, password);
	}

	public abstract int update(String sql);

}
