package org.cymelio.jdbc;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Properties;

/**
 * JDBC模板: 打开连接, 预编译SQL, 按顺序绑定参数, 由子类执行语句, 最后关闭语句和连接
 * The connection settings (url, user, password) are read from jdbc.properties on the classpath.
 */
public abstract class JDBCTemplate {
	private static final Properties settings = new Properties();

	static {
		try (InputStream in = JDBCTemplate.class.getResourceAsStream("/jdbc.properties")) {
			settings.load(in);
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	/**
	 * 执行一次JDBC调用
	 * @param sql SQL语句
	 * @param params 参数集合, 依次绑定到?
	 * @return executeStatement的返回值
	 */
	public Object execute(String sql, Object[] params) {
		// All of jdbc.properties goes to the driver as connection properties, so user and password
		// are taken from it.
		try (Connection conn = DriverManager.getConnection(settings.getProperty("url"), settings);
				PreparedStatement stmt = conn.prepareStatement(sql)) {
			// params must not be null; JDBC parameter indices start at 1.
			for(int i = 0; i < params.length; i++)
				stmt.setObject(i + 1, params[i]);
			// Statement and connection close once this returns, so the result must not be a live
			// ResultSet.
			return executeStatement(stmt);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 执行语句
	 * @param stmt 已绑定参数的语句
	 * @return 执行结果
	 */
	protected abstract Object executeStatement(PreparedStatement stmt) throws SQLException;
}
