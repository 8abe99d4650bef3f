/*
 * Holds the command-line options that args4j fills from -d, -t, -v and -c for TagUpdateTime.
 * Because -d and -t are required, parseArgument throws CmdLineException when either is absent.
 * Fields left unset stay null, and main checks for null to choose defaults.
 */
package com.mob.args;

import org.kohsuke.args4j.Option;

public class Args {

	@Option(required = true, name = "-d", usage = "database, 需要修改的数据库名")
	private String database;

	@Option(required = true, name = "-t", usage = "table, 需要修改的表名")
	private String table;

	@Option(required = false, name = "-v", usage = "version, 需要修改的版本号，如果不指定，默认为1000")
	private String version;

	/**
	 * Takes one comma-separated string that main splits into column names.
	 */
	@Option(required = false, name = "-c", usage = "columns, 需要修改的列，如果不指定，默认为全部更新")
	private String columns;

	public String getColumns() {
		return columns;
	}

	public void setColumns(String columns) {
		this.columns = columns;
	}

	public String getDatabase() {
		return database;
	}

	public void setDatabase(String database) {
		this.database = database;
	}

	public String getTable() {
		return table;
	}

	public void setTable(String table) {
		this.table = table;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
