package com.mob.jdbc.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

public class MysqlUtils extends JDBCUtils {
	/**
	 * The connection is static, so each new instance replaces the connection shared by all of
	 * them.
	 */
	static Connection connection;
	
	public MysqlUtils(String url, String userName, String password) {
		try {
			// A connection failure is only printed, and the connection keeps its previous value.
			connection = getConnection(url, userName, password);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int update(String sql) {
		Statement stm = null;
		int rs = -1;

		// The constructor has already printed why there is no connection.
		if (connection == null) {
			return rs;
		}

		try {
			stm = connection.createStatement();
			rs = stm.executeUpdate(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (stm != null) {
					stm.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return rs;
	}

	/**
	 * Parameters bind 1-based in array order. The result is the row count, or -1 on SQLException or
	 * without a connection.
	 */
	public int update(String sql, Object... params) {
		PreparedStatement pstm = null;
		int rs = -1;

		// The constructor has already printed why there is no connection.
		if (connection == null) {
			return rs;
		}

		try {
			pstm = connection.prepareStatement(sql);
			for (int i = 0; i < params.length; i++) {
				pstm.setObject(i + 1, params[i]);
			}
			rs = pstm.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (pstm != null) {
					pstm.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return rs;
	}

}
