/*
 * Checks TagUpdateTime end to end: each test resets the table to six known rows, runs main with
 * command-line options, then checks what it printed and which rows got a fresh data_updatetime.
 * Output is captured by swapping System.out; rows are read back over a separate JDBC connection.
 */
package com.mob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mob.jdbc.utils.MysqlUtils;
import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

/**
 * Runs against the MariaDB that setup-db.sh prepares, with the settings of application.conf.
 */
public class TagUpdateTimeTest {

	private static Config conf = ConfigFactory.load();
	private static String url = "jdbc:mysql://" + conf.getString("ip") + ":" + conf.getString("port") + "/"
			+ conf.getString("database");
	private static String userName = conf.getString("username");
	private static String password = conf.getString("password");
	private static String table = conf.getString("table");
	private static MysqlUtils utils = new MysqlUtils(url, userName, password);

	@Before
	public void setUp() {
		// Every test starts from the same six rows.
		utils.update("delete from " + table);
		for (String row : new String[] { "db1.t1.1000.a", "db1.t1.1000.b", "db1.t1.1000.c", "db1.t1.7.a",
				"db1.t2.1000.a", "db2.t1.1000.a" }) {
			// Each string splits on dots into database, table, version and column, e.g. db1.t1.7.a
			// gives version 7.
			utils.update("insert into " + table + " (profile_database, profile_table, profile_version_id,"
					+ " profile_column) values (?, ?, ?, ?)", (Object[]) row.split("\\."));
		}
	}

	private static String run(String... args) {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// The finally restores the real stream even if main throws, so later output isn't
		// swallowed.
		System.setOut(new PrintStream(buffer));
		try {
			TagUpdateTime.main(args);
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}

	/**
	 * The rows whose data_updatetime is the current time, checked to hold a single timestamp.
	 */
	private static Set<String> updatedRows() throws Exception {
		Set<String> rows = new HashSet<>();
		// Rows are keyed database.table.version.column, as in setUp, and count as updated only if
		// stamped within the last minute.
		try (Connection connection = DriverManager.getConnection(url, userName, password);
				ResultSet rs = connection.createStatement().executeQuery("select concat_ws('.', profile_database,"
						+ " profile_table, profile_version_id, profile_column), data_updatetime from " + table
						+ " where data_updatetime between now() - interval 1 minute and now()")) {
			Set<Object> times = new HashSet<>();
			while (rs.next()) {
				rows.add(rs.getString(1));
				times.add(rs.getObject(2));
			}
			// A run stamps all its rows with one time; no rows is allowed.
			assertTrue("one timestamp per run", times.size() <= 1);
		}
		return rows;
	}

	private static Set<String> set(String... rows) {
		return new HashSet<>(Arrays.asList(rows));
	}

	@Test
	public void updatesTheTableVersionDefaultingTo1000() throws Exception {
		String out = run("-d", "db1", "-t", "t1");
		assertTrue(out, out.contains("profile_version_id=? [")
				&& out.contains(", db1, t1, 1000]\nUPDATE SUCCESS!"));
		assertEquals(set("db1.t1.1000.a", "db1.t1.1000.b", "db1.t1.1000.c"), updatedRows());

		// Reset so rows stamped by the first run don't appear in the next check.
		setUp();
		out = run("-d", "db1", "-t", "t1", "-v", "7");
		assertTrue(out, out.contains(", db1, t1, 7]\nUPDATE SUCCESS!"));
		assertEquals(set("db1.t1.7.a"), updatedRows());

		setUp();
		// db3 has no rows, so nothing is stamped.
		out = run("-d", "db3", "-t", "t1");
		assertTrue(out, out.contains("NO RECORD UPDATE!"));
		assertEquals(set(), updatedRows());
	}

	@Test
	public void updatesEachDistinctListedColumnOnce() throws Exception {
		// a,c,a,zz has three distinct columns, so three statements run: a and c match rows, zz
		// matches none.
		String out = run("-d", "db1", "-t", "t1", "-c", "a,c,a,zz");
		assertEquals(out, 3, out.split("and profile_column=\\?").length - 1);
		assertEquals(out, 2, out.split("UPDATE SUCCESS!").length - 1);
		assertTrue(out, out.contains(", db1, t1, 1000, zz]\nNO RECORD UPDATE!"));
		assertEquals(set("db1.t1.1000.a", "db1.t1.1000.c"), updatedRows());
	}

	@Test
	public void printsUsageAndChangesNothingWithoutRequiredOptions() throws Exception {
		// Without -d and -t nothing runs; the tool names the missing option before the usage text.
		assertTrue(run().startsWith("Usage descrition. options: \n -c VAL"));
		assertTrue(run("-h").contains(" -v VAL : version"));
		String out = run("-d", "db1");
		assertTrue(out, out.startsWith("Option \"-t\" is required\n -c VAL"));
		assertEquals(set(), updatedRows());
	}

	@Test
	public void failingStatementGivesMinusOne() {
		// A failing statement is expected to yield -1 rather than throw.
		assertEquals(-1, utils.update("update no_such_table set data_updatetime=?", "2026-01-01 00:00:00"));
	}

}
