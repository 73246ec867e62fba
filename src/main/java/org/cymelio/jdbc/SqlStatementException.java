/*
 * Unchecked exception, with an optional message, thrown when SQL lacks the expected leading
 * keyword.
 */
package org.cymelio.jdbc;

public class SqlStatementException extends RuntimeException {
	/**
	 * 自定义SQL语句异常
	 */
	private static final long serialVersionUID = 503421851500896036L;

	public SqlStatementException() {
		super();
	}

	public SqlStatementException(String msg) {
		super(msg);
	}
}
