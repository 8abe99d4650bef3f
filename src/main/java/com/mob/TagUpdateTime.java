/*
 * Stamps the current date from DateUtils into data_updatetime for the rows of the configured table
 * that match a profile database, table and version given on the command line, either for the whole
 * version or once per listed column. Connection settings come from the Typesafe config when the
 * class loads, and the static initializer opens the MysqlUtils connection before main runs. Main
 * parses the options into Args, builds one parameterized UPDATE and a set of parameter lists, then
 * runs each list through update, which prints the outcome.
 */
package com.mob;

import com.mob.args.Args;
import com.mob.jdbc.utils.DateUtils;
import com.mob.jdbc.utils.JDBCUtils;
import com.mob.jdbc.utils.MysqlUtils;
import com.typesafe.config.Config;
import com.typesafe.config.ConfigFactory;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.kohsuke.args4j.CmdLineException;
import org.kohsuke.args4j.CmdLineParser;

public class TagUpdateTime {

	/**
	 * Every key below is read at class load, so a missing key makes getString throw and the class
	 * fails to initialize.
	 */
	private static Config conf = ConfigFactory.load();
	private static String ip = conf.getString("ip");
	private static String port = conf.getString("port");
	private static String userName = conf.getString("username");
	private static String password = conf.getString("password");
	private static String dataBase = conf.getString("database");
	/**
	 * The table name is spliced into the SQL text because JDBC placeholders can bind only values,
	 * not identifiers.
	 */
	private static String table = conf.getString("table");

	private static JDBCUtils utils;
	static {
		// If the connection fails, MysqlUtils prints the exception and leaves its static
		// connection null, so each later update returns -1 and prints UPDATE FAILED.
		utils = new MysqlUtils("jdbc:mysql://" + ip + ":" + port + "/" + dataBase, userName, password);
	}

	public static void main(String[] args) {
		// 待执行的SQL语句的参数
		Set<List<String>> paramSet = new HashSet<>();

		Args myArgs = new Args();
		CmdLineParser parser = new CmdLineParser(myArgs);
		// With no arguments or a leading -h, usage is printed instead of parsing, so a missing
		// required -d or -t is reported only by the CmdLineException from parseArgument.
		if (args.length == 0 || args[0].trim().equals("-h")) {
			System.out.println("Usage descrition. options: ");
			parser.printUsage(System.out);
			return;
		}

		try {
			parser.parseArgument(args);

			String profileDatabase = myArgs.getDatabase();
			String profileTable = myArgs.getTable();
			String version;
			if (myArgs.getVersion() == null) {
				// This default matches the one the -v usage text promises.
				version = "1000";
			} else {
				version = myArgs.getVersion();
			}
			String columns = myArgs.getColumns();
			String updateTime = DateUtils.getDate();

			String sql;
			if (columns == null) {
				sql = "update " + table + " set data_updatetime=? where profile_database=?"
						+ " and profile_table=? and profile_version_id=?";
				paramSet.add(Arrays.asList(updateTime, profileDatabase, profileTable, version));
			} else {
				sql = "update " + table + " set data_updatetime=? where profile_database=?"
						+ " and profile_table=? and profile_version_id=? and profile_column=?";
				// For example, -c a,b yields two parameter lists ending in a and b, and the Set
				// drops a repeated column such as a,a.
				for (String column : columns.split(",")) {
					paramSet.add(Arrays.asList(updateTime, profileDatabase, profileTable, version, column));
				}
			}

			// HashSet order is unspecified, so the per-column statements may run in any order.
			for (List<String> params : paramSet) {
				System.out.println(sql + " " + params);
				// The Object array fills the varargs slot directly and binds in list order to
				// placeholders 1 to n.
				update(sql, params.toArray());
			}

		} catch (CmdLineException e) {
			System.out.println(e.getMessage());
			parser.printUsage(System.out);
		}
	}

	private static void update(String sql) {
		// Binds nothing, so the SQL must contain no placeholders.
		update(sql, new Object[0]);
	}

	private static void update(String sql, Object... params) {
		int rs = ((MysqlUtils) utils).update(sql, params);
		// A result of -1 means the statement raised an SQLException or there is no connection.
		if (rs >= 1) {
			System.out.println("UPDATE SUCCESS!");
		} else if (rs == 0) {
			System.out.println("NO RECORD UPDATE!");
		} else {
			System.out.println("UPDATE FAILED!");
		}
	}

}
